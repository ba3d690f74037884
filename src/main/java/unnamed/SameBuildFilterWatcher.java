/*
 * Filters the same-building address list as the user types. Each change rebuilds the shown list
 * from the full geocode results, then drops entries whose address lacks the typed text. The shared
 * list changes in place and the adapter is notified afterwards.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.huawei.dsm.messenger.ui.search.SameBuildMapActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class SameBuildFilterWatcher implements TextWatcher {

	final SameBuildMapActivity activity;

	public SameBuildFilterWatcher(SameBuildMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int i;
		String text = s.toString();
		// Refilling from the full results on every change lets a shorter query bring back entries
		// removed before.
		SameBuildMapActivity.getAddressList(activity).clear();
		ArrayList<GeocodeResult> resultList = (ArrayList<GeocodeResult>) SameBuildMapActivity
				.getResultList(activity);
		Iterator<GeocodeResult> iterator = resultList.iterator();
		while (iterator.hasNext()) {
			GeocodeResult geocodeResult = iterator.next();
			SameBuildMapActivity.getAddressList(activity).add(geocodeResult);
		}
		int size = SameBuildMapActivity.getAddressList(activity).size();
		for (i = 0; i < size; i++) {
			GeocodeResult geocodeResult = (GeocodeResult) SameBuildMapActivity.getAddressList(
					activity).get(i);
			String linkman = geocodeResult.getAddress();
			// The match is a case-sensitive substring check; empty text keeps every entry. With
			// "Road", "A Road" stays and "B Street" goes.
			if (!linkman.contains(text)) {
				SameBuildMapActivity.getAddressList(activity).remove(i);
				size--;
				// The next element moved to index i
				i--;
			}
		}
		// Without an adapter the list is still filtered, but nothing is redrawn.
		if (SameBuildMapActivity.getAdapter(activity) == null)
			return;
		SameBuildMapActivity.getAdapter(activity).notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
