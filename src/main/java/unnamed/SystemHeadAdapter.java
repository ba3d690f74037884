/*
 * Grid adapter over the system head images. Count, items and drawn images all come from getHeadIds
 * on each call. Cells are square, sized by the activity's column width.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileSystemHeadActicity;

public class SystemHeadAdapter extends BaseAdapter {

	final MyProfileSystemHeadActicity activity;

	private Context context;

	public SystemHeadAdapter(MyProfileSystemHeadActicity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return MyProfileSystemHeadActicity.getHeadIds(activity).length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource id at position, boxed. A position outside the array throws.
		return MyProfileSystemHeadActicity.getHeadIds(activity)[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ImageView view;
		// Only a new cell gets its size, crop and 6-pixel padding. A recycled cell already has
		// them, so only its image changes.
		if (contentView == null) {
			view = new ImageView(context);
			view.setLayoutParams(new AbsListView.LayoutParams(
					MyProfileSystemHeadActicity.getColumnWidth(activity), MyProfileSystemHeadActicity.getColumnWidth(activity)));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setPadding(6, 6, 6, 6);
		} else {
			view = (ImageView) contentView;
		}
		// The image is set on every call, which keeps a recycled cell from showing the picture of
		// its old position.
		view.setImageResource(MyProfileSystemHeadActicity.getHeadIds(activity)[position]);
		return view;
	}

}
