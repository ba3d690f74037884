/*
 * A category picker dialog built on ItemSelectDialog. It lists ten categories whose operation
 * codes run from 0 (all) to 9 (business). Choosing one sends a message to the handler set by
 * setTarget and then closes the dialog. The backgrounds and list width are set in the constructor,
 * before onCreate reads them when the dialog is first shown.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.R;

import java.util.ArrayList;
import java.util.List;

public class ImageHandleDialog extends ItemSelectDialog {
	private Handler handler;
	private int messageWhat;

	public ImageHandleDialog(Context context) {
		super(context);
		setBackgrounds(R.drawable.imagehandle_dialog_title_bg, R.drawable.imagehandle_dialog_bottom_bg);
		// The list width is taken from the intrinsic width of the title background, so the list
		// lines up with the header image.
		setListWidth(context.getResources().getDrawable(R.drawable.imagehandle_dialog_title_bg).getIntrinsicWidth());
	}

	@Override
	List buildItems() {
		List data = new ArrayList();
		DialogItem all = new DialogItem(R.drawable.gps_sort_service, R.string.imagehandle_sort_all, 0);
		DialogItem food = new DialogItem(R.drawable.gps_sort_food, R.string.imagehandle_sort_food, 1);
		DialogItem shop = new DialogItem(R.drawable.gps_sort_shop, R.string.imagehandle_sort_shop, 2);
		DialogItem hotel = new DialogItem(R.drawable.gps_sort_hotel, R.string.imagehandle_sort_hotel, 3);
		DialogItem outing = new DialogItem(R.drawable.gps_sort_outing, R.string.imagehandle_sort_outing, 4);
		DialogItem entertainment = new DialogItem(R.drawable.gps_sort_entertainment,
				R.string.imagehandle_sort_entertainment, 5);
		DialogItem service = new DialogItem(R.drawable.gps_sort_service, R.string.imagehandle_sort_service, 6);
		DialogItem education = new DialogItem(R.drawable.gps_sort_education, R.string.imagehandle_sort_education, 7);
		DialogItem health = new DialogItem(R.drawable.gps_sort_health, R.string.imagehandle_sort_health, 8);
		DialogItem business = new DialogItem(R.drawable.gps_sort_business, R.string.imagehandle_sort_business, 9);
		data.add(all);
		data.add(food);
		data.add(shop);
		data.add(hotel);
		data.add(outing);
		data.add(entertainment);
		data.add(service);
		data.add(education);
		data.add(health);
		data.add(business);
		return data;
	}

	/**
	 * Must be called before a selection is made. Otherwise onItemSelected sends nothing and only
	 * dismisses.
	 */
	public void setTarget(Handler handler, int what) {
		this.handler = handler;
		messageWhat = what;
	}

	@Override
	void onItemSelected(DialogItem item) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = messageWhat;
			// arg1 carries the category code (0 to 9), and arg2 the icon resource id, so the
			// receiver can show the chosen icon.
			msg.arg1 = item.getOperateId();
			msg.arg2 = item.getImageId();
			handler.sendMessage(msg);
		}
		this.dismiss();
	}

	@Override
	int getTitleResId() {
		return R.string.imagehandle_dialog_title;
	}
}
