/*
 * Handles the messages that drive the place picker on a GPSActivity. These start a category search
 * around the current position, return a picked address to the caller, or show or fill search
 * results. They also quit when no position is found and refresh the list. The state it reads and
 * sets lives in the activity and is reached mostly through GPSActivity's static accessors.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.GPSActivity;

import java.util.ArrayList;

/**
 * 处理GPSActivity定位相关消息的Handler
 * 
 */
public class GpsHandler extends Handler {
	final GPSActivity activity;

	public GpsHandler(GPSActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void handleMessage(Message message) {

		switch (message.what) {
		case 4:// 按所选分类搜索附近地点

			/* 经纬度均为0时不搜索 */
			if (GPSActivity.getLatitude(activity) != 0 || GPSActivity.getLongitude(activity) != 0) {

				GPSActivity.getLoadingImage(activity).start();
				GPSActivity.getLoadingImage(activity).setVisibility(View.VISIBLE);

				PublishBlogTask task = new PublishBlogTask();
				String lang = activity.getResources().getConfiguration().locale.getLanguage();
				/* 根据用户选择的排序去从服务器端获取相关的信息 */
				String[] placesType = activity.getResources().getStringArray(R.array.imagehandle_sort);

				// arg1 carries the sort mode and arg2 the image resource shown on the category
				// button.
				int sortModeId = message.arg1;
				int imageId = message.arg2;

				GPSActivity.setSortMode(activity, sortModeId);

				GPSActivity.getSpecificSortButton(activity).setImageResource(imageId);
				String data = null;
				// A mode n above 0 selects placesType[n - 1], so mode 2 searches within 3000 m for
				// the second entry of R.array.imagehandle_sort. A mode past the array's end leaves
				// data null.
				if (GPSActivity.getSortMode(activity) > 0) {
					/* 按照具体的要求去搜索地点 */

					int i = GPSActivity.getSortMode(activity) - 1;
					if (i > -1 && i < placesType.length) {
						GPSActivity.setPlaceType(activity, placesType[i]);
						data = String
								.format(PlaceSearchRequest.mapsBase() + "maps/api/place/search/json?location=%s,%s&radius=3000&language=%s&types=%s&sensor=true&key=YOUR_API_KEY",
										GPSActivity.getLatitude(activity),
										GPSActivity.getLongitude(activity),
										lang,
										GPSActivity.getPlaceType(activity));
					}
				} else {/* 未选择分类时不限定地点类型 */

					data = String.format(PlaceSearchRequest.mapsBase() + "maps/api/place/search/json?location=%s,%s&radius=3000&language=%s&sensor=true&key=YOUR_API_KEY",
							GPSActivity.getLatitude(activity),
							GPSActivity.getLongitude(activity), lang);

				}

				// The request text and this handler go to the task, which then runs through
				// TaskManager.runTaskB.
				task.prepareDownload(this, data);
				TaskManager.getInstance().runTaskB(task);

			}
			break;
		// For message 5, obj must be a non-null list of GeocodeResult. The first address is put
		// before the typed text. Coordinates and text are then returned with result code 1, and
		// the activity finishes.
		case 5: {

			ArrayList<GeocodeResult> items = (ArrayList<GeocodeResult>) message
					.obj;
			if (items.size() > 0) {
				GeocodeResult item = items.get(0);
				if (item != null) {
					String input = GPSActivity.getAddressInput(activity)
							.getText().toString().trim();
					GPSActivity.getAddressInput(activity).setText(
							item.getAddress() + input);
				}
			}
			Intent intent = activity.getIntent();

			intent.putExtra("latitude", GPSActivity.getLatitude(activity) + "");
			intent.putExtra("longitude", GPSActivity.getLongitude(activity) + "");
			String text = GPSActivity.getAddressInput(activity).getText()
					.toString().trim();
			intent.putExtra("gps", text);
			activity.setResult(1, intent);
			GPSActivity.saveAddress(activity,text);
			activity.finish();
		}

			break;
		case 6:
			GPSActivity.showSearchResults(activity, GPSActivity.getResultItems(activity));
			break;
		case 22: {
			// keepResults is true while the new results are put in place and the map is redrawn,
			// and is set back to false afterwards.
			GPSActivity.setKeepResults(activity, true);
			ArrayList<GeocodeResult> items = (ArrayList<GeocodeResult>) message.obj;
			if (items != null && items.size() > 0) {

				GPSActivity.populateResults(activity, items);
				GPSActivity.refreshMap(activity);
			} else {
				GPSActivity.showToast(activity,R.string.gps_no_result);
				
			}
			// The loading indicator is stopped and hidden whether or not results arrived.
			if (GPSActivity.getLoadingImage(activity)!= null) {
				GPSActivity.getLoadingImage(activity).stop();
				GPSActivity.getLoadingImage(activity).setVisibility(View.INVISIBLE);
			}
			GPSActivity.setKeepResults(activity, false);

		}
			break;
			/* 定位不到的时候直接退出当前的页面 */
		case 1:
			GPSActivity.showToast(activity, R.string.gps_unavilable);
			activity.finish();
			break;
		case 3:
			/* 利用handler里面的发送信息通知ui界面更新所有的信息 */
			GPSActivity.getAdapter(activity).notifyDataSetChanged();
			break;
		}
	}
}
