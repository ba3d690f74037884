/*
 * Confirm button for the system head picker. A selected index of -1 means nothing was chosen, so
 * the activity closes with no result. Otherwise the chosen resource is decoded and returned.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileSystemHeadActicity;

public class SystemHeadConfirmClickListener implements View.OnClickListener{

	final MyProfileSystemHeadActicity activity;

	public SystemHeadConfirmClickListener(MyProfileSystemHeadActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (MyProfileSystemHeadActicity.getSelectedIndex(activity) == -1) {
			//未选中图片，不保存更改直接退出选择页面
			activity.finish();
		} else {
			// The selected index picks the resource id from getHeadIds.
			Bitmap bitmap = BitmapFactory.decodeResource(MyProfileSystemHeadActicity.getHeadResources(activity),
					MyProfileSystemHeadActicity.getHeadIds(activity)[MyProfileSystemHeadActicity.getSelectedIndex(activity)]);
			Intent intent = new Intent();
			intent.putExtra("data", bitmap);
			// The bitmap travels under the extra "data" with result code 4.
			activity.setResult(4, intent);
			activity.finish();
		}
	}

}
