/*
 * When the dialog is dismissed, calls destroyBitmap on the MyImage it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.trends.MyImage;

class BlogPicDismissListener implements DialogInterface.OnDismissListener {


	final PicClickListener parent;
	final MyImage image;

	BlogPicDismissListener(PicClickListener parent, MyImage image) {
		this.parent = parent;
		this.image = image;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A null image leaves nothing to release.
		if (image != null) {
			image.destroyBitmap();
		}

	}

}
