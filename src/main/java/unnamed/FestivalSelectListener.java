/*
 * Switches the displayed festival when an entry in the festival type list is tapped. It sets the
 * title label and the current key, then starts loading that key's cards, and finally closes the
 * selection panel.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.FestivalActivity;

/**
 * Description：选择监听器
 *
 * 
 */
public class FestivalSelectListener implements AdapterView.OnItemClickListener {

	final FestivalActivity activity;

	public FestivalSelectListener(FestivalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// 列表为空或位置越界，则返回
		if (FestivalActivity.getTypeItems(activity) == null
				|| position >= FestivalActivity.getTypeItems(activity).size()) {
			return;
		}

		// INVISIBLE keeps the loading view's space in the layout, unlike the GONE used elsewhere.
		if (FestivalActivity.getLoadingView(activity).getVisibility() == View.VISIBLE) {
			FestivalActivity.getLoadingView(activity).setVisibility(View.INVISIBLE);
		}

		// Each title uses a fixed slot of getFestivalKeys(): christmas 0, newyear 1, spring 2,
		// lantern 3, lover 4. Reordering that array changes which festival loads, and a title
		// matching no case changes nothing here.
		switch (((FestivalType) FestivalActivity.getTypeItems(activity).get(position)).getTitleResId()) {
		// 若点击圣诞节
		case R.string.christmas:
			// In each case the key is set before loadFestivalCards, so the load runs with the new
			// key already in place.
			FestivalActivity.getFestivalName(activity).setText(R.string.christmas);
			FestivalActivity.setCurrentKey(activity, FestivalActivity.getFestivalKeys()[0]);
			FestivalActivity.loadFestivalCards(activity);
			break;
		// 若点击元旦
		case R.string.newyear:
			FestivalActivity.getFestivalName(activity).setText(R.string.newyear);
			FestivalActivity.setCurrentKey(activity, FestivalActivity.getFestivalKeys()[1]);
			FestivalActivity.loadFestivalCards(activity);
			break;
		// 若点击春节
		case R.string.spring:
			FestivalActivity.getFestivalName(activity).setText(R.string.spring);
			FestivalActivity.setCurrentKey(activity, FestivalActivity.getFestivalKeys()[2]);
			FestivalActivity.loadFestivalCards(activity);
			break;

		case R.string.lantern: // 元宵节
			FestivalActivity.getFestivalName(activity).setText(R.string.lantern);
			FestivalActivity.setCurrentKey(activity, FestivalActivity.getFestivalKeys()[3]);
			FestivalActivity.loadFestivalCards(activity);
			break;
		case R.string.lover: // 情人节
			FestivalActivity.getFestivalName(activity).setText(R.string.lover);
			FestivalActivity.setCurrentKey(activity, FestivalActivity.getFestivalKeys()[4]);
			FestivalActivity.loadFestivalCards(activity);
			break;
		}

		// Runs after any tap, even one whose title matched no case, and leaves the same closed
		// look that FestivalToggleListener sets.
		FestivalActivity.getFestivalLayout(activity).setVisibility(View.GONE);
		FestivalActivity.getSelectedImage(activity).setBackgroundResource(R.drawable.hekaselect);
	}

}
