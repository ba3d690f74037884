/*
 * Turns the result codes from a suggestion load into updates of the suggest view. Code 1 shows the
 * loaded list, code 2 shows a failure toast, and code 3 shows a first-time hint when the stored
 * firstSuggest flag is true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.friendslist.FriendSuggestView;
import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;

/**
 * 智能匹配消息处理器。
 */
public class SuggestHandler extends Handler {

	final FriendSuggestView suggestView;

	public SuggestHandler(FriendSuggestView suggestViewParam) {
		suggestView = suggestViewParam;
	}

	public void handleMessage(Message msg) {
		int what = msg.what;
		// The loading view is hidden for every code, including unknown ones.
		suggestView.listener.hideWaitView();
		switch (what) {
		case 1:
			// The adapter is created and attached only once; later results just replace its list.
			if (suggestView.callback == null) {
				suggestView.callback = new SuggestAdapter();
				suggestView.setAdapter(suggestView.callback);
			}
			suggestView.callback.setSuggestions(suggestView.suggestList);
			break;
		case 3: {
			SharedPreferences sp = DsmApp.getContext().getSharedPreferences(SettingInfoActivity.PREFERENCES_REG_FIRST,
					Context.MODE_PRIVATE);
			boolean isFirstSuggest = sp.getBoolean("firstSuggest", false);
			if (isFirstSuggest) {
				suggestView.writeFirstSuggestFlag(sp);
				suggestView.showFirstClickHint();
			}
		}
			break;
		case 2:
			UiSettings.showToast(R.string.friend_suggest_fail);
		}
	}
}
