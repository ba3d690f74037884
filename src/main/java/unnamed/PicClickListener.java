/*
 * Opens a dialog for one picture: a click sets the dialog layout, hands the URL, image view and
 * spinner to TrendImageLoader, starts the spinner and the load, then shows the dialog.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.MyImage;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

class PicClickListener implements View.OnClickListener{

	final TrendsAdapter2 adapter;
	private String imageUrl;
	public PicClickListener(TrendsAdapter2 adapter, String imageUrl) {
		this.adapter = adapter;
		this.imageUrl = imageUrl;
	}
	@Override
	public void onClick(View view) {
		PicDialog dialog = new PicDialog(AppConfig.context);
		// The layout must be set before the findViewById calls below, or they find no views.
		dialog.getWindow().setContentView(R.layout.trends_pic_dialog);
		View progress;
		MyImage image = (MyImage) dialog.findViewById(R.id.pic);
		progress = dialog.findViewById(R.id.image_progress);
		TrendImageLoader downloader
		= new TrendImageLoader(imageUrl, image, 1);
		downloader.setImageView((RotateImageView) progress);
		((RotateImageView) progress).start();
		downloader.load();
		dialog.setOnDismissListener(new BlogPicDismissListener(this, image));
		dialog.show();
	}
	

}
