package unnamed;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.BigImageActivity;

import java.io.IOException;

/**
 * Editor of the single picture on the viewer: shows it with a rotate and a crop button. Rotating
 * turns the viewer's bitmap by 90 degrees; cropping starts the system crop screen, whose result
 * BigImageActivity hands back through onCropFinished and updateBitmap.
 */
public class BigPictureDialog extends Dialog implements View.OnClickListener {
    private final BigImageActivity activity;
    private final ImageView preview;
    private final Button rotateButton;
    private final Button cropButton;

    public BigPictureDialog(BigImageActivity activity) {
        super(activity);
        this.activity = activity;
        setTitle(R.string.trends_bigimage_save_operate);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new ImageView(activity);
        preview.setAdjustViewBounds(true);
        preview.setMaxHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
        layout.addView(preview);
        LinearLayout buttons = new LinearLayout(activity);
        rotateButton = new Button(activity);
        rotateButton.setText(R.string.trends_bigimage_rotate);
        rotateButton.setOnClickListener(this);
        buttons.addView(rotateButton, new LinearLayout.LayoutParams(0, -2, 1));
        cropButton = new Button(activity);
        cropButton.setText(R.string.trends_bigimage_crop);
        cropButton.setOnClickListener(this);
        buttons.addView(cropButton, new LinearLayout.LayoutParams(0, -2, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap = BigImageActivity.getBitmap(activity);
        if (bitmap == null) {
            return;
        }
        if (v == rotateButton) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            BigImageActivity.setBitmap(activity, rotated);
            BigImageActivity.getTouchView(activity).setImageBitmap(rotated);
            updateBitmap(rotated);
        } else if (v == cropButton) {
            try {
                BigImageActivity.setCropUri(activity,
                        ImageHandle.startCropActivity(activity, BigImageActivity.REQUEST_PIC_CROP, bitmap));
                // Only one crop at a time; onCropFinished enables the button again.
                cropButton.setEnabled(false);
            } catch (IOException e) {
                e.printStackTrace();
                BigImageActivity.showToast(activity, R.string.sd_Unavailable);
            }
        }
    }

    /** The crop screen has returned. */
    public void onCropFinished() {
        cropButton.setEnabled(true);
    }

    /** Shows the viewer's current bitmap. */
    public void updateBitmap(Bitmap bitmap) {
        preview.setImageBitmap(bitmap);
    }
}
