/*
 * Backs a list of festival items. updateFestivals swaps in a new list and hides a spinner view.
 * getView fills each row with the item's caption and an image loaded from the server host plus the
 * item's small image path.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.model.AppItemFestival;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import java.util.ArrayList;
import java.util.List;

public class FestivalAdapter extends BaseAdapter {

	private List festivals = new ArrayList();
	/**
	 * A null list is ignored, leaving the current items and the spinner as they were; otherwise
	 * the list is kept by reference and the view is refreshed.
	 */
	public void updateFestivals(List item, RotateImageView rotateimageview)
	{
		if(item != null)
		{
			festivals = item;
			notifyDataSetChanged();
			rotateimageview.setVisibility(View.INVISIBLE);
		}
	}

	public int getCount()
	{
		return festivals.size();
	}

	public Object getItem(int position)
	{
		return festivals.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View view, ViewGroup viewgroup)
	{
		// Rows are inflated only when no recycled view is passed in; a recycled row has its image
		// and text overwritten.
		if(view == null)
		{
			view = LayoutInflater.from(DsmApp.getResourceContext()).inflate(R.layout.app_item_festival, null);
		}
		ImageView iv_display = (ImageView) view.findViewById(R.id.item_image);
		TextView iv_caption = (TextView) view.findViewById(R.id.item_text);
		AppItemFestival item = (AppItemFestival) festivals.get(position);
		// run() is called directly: it reads the cache here and hands a download to the task
		// pool. The URL is serverHost followed by the item's small image path.
		new BitmapLoadTask((new StringBuilder(String.valueOf(AppConstants.serverHost))).append(item.getSmImgUrl()).toString(), iv_display).run();
		iv_caption.setText(item.getCaption());
		iv_caption.setTextColor(-12434878);
		return view;
	}
}
