/*
 * Supplies grid cells from a list of AppInfo entries, reusing the cell view the grid hands back
 * when there is one and inflating app_item otherwise. Each cell shows either a remote icon loaded
 * through BitmapLoadTask or a bundled image resource, depending on the entry.
 */
package unnamed;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.view.AppInfo;

import java.util.ArrayList;

/**
 * 
 * grideView 的适配器
 * 
 * 
 * */
public class AppGridAdapter extends BaseAdapter {
	/**
	 * Raw list whose elements must all be AppInfo objects, because getView casts each one.
	 */
	private ArrayList items;// 信息集合
	
	public AppGridAdapter(ArrayList items) {
		super();
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view; // 返回的视图
		if (convertView == null) {
			view = LayoutInflater.from(DsmApp.getResourceContext()).inflate(R.layout.app_item, null);
		}else {
			view = convertView;
		}
		ImageView item_image = (ImageView) view.findViewById(R.id.item_image); // 应用头像
		TextView item_text = (TextView) view.findViewById(R.id.item_text); // 应用名称
		AppInfo app = (AppInfo) items.get(position);
		// An entry with no resource id but with an icon URL takes the remote path and shows name.
		// Every other entry shows the resource imageID with itemText.
		if (app.imageID == 0&&app.icon_url != null) {
			item_text.setText(app.name);
			// A reused cell may still hold another entry's icon, so the image is cleared before
			// the new one is requested.
			item_image.setImageDrawable(null); // 先清空
			Log.d("GridViewAdapter", "icon url = "+app.icon_url); 
			BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(
					app.icon_url, "appIcon", ".png", item_image);
			bitmapLoadTask.run();
		}else{
			item_image.setImageResource(app.imageID);
			item_text.setText(app.itemText);
		}
		return view;

	}

}
