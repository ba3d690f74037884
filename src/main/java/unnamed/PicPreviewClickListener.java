/*
 * Opens a dialog that loads the picture at imageUrl into its image view while a spinning progress
 * view runs. PicDismissListener frees the bitmap once the dialog closes.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.MyImage;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

class PicPreviewClickListener implements View.OnClickListener {
    private String imageUrl;
    final TrendsAdapter owner;

    public PicPreviewClickListener(TrendsAdapter owner, String imageUrl) {
        this.owner = owner;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        PicDialog dialog = new PicDialog(AppConfig.context);
        dialog.getWindow().setContentView(R.layout.trends_pic_dialog);
        MyImage result = (MyImage)dialog.findViewById(R.id.pic);
        RotateImageView waterCircle = (RotateImageView)dialog.findViewById(R.id.image_progress);
        TrendImageLoader id = new TrendImageLoader(imageUrl, result, 1);
        id.setImageView(waterCircle);
        // start is called before load, so the progress view is already turning when loading
        // begins.
        waterCircle.start();
        id.load();
        dialog.setOnDismissListener(new PicDismissListener(this, result));
        dialog.show();
    }
}
