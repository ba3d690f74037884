/*
 * Fetches one number's friend profile, stores its display name, alias and details in the settings
 * store, then tells the message adapter that friend data changed.
 */
package unnamed;

import android.text.TextUtils;

final class FriendRefreshThread extends Thread {
	private final SettingsStore callback;
	private final String number;

	FriendRefreshThread(SettingsStore callback, String number) {
		this.callback = callback;
		this.number = number;
	}

	@Override
	public void run() {
		// A null store or an empty number makes the thread end without fetching.
		if (callback != null && !TextUtils.isEmpty(number)) {
			FriendProfileData profile = HttpFetcher.fetch(number);
			String nickname = profile.getNickname();
			// The nickname wins, and a null or empty nickname falls back to the profile name.
			String displayName = TextUtils.isEmpty(nickname) ? profile.getName() : nickname;
			callback.putSecureString(number, displayName);
			callback.putStringAlias(number, profile.getAlias());
			callback.putString(number, profile.getDetails());
			if (MessageManager.getInstance().adapter != null) {
				MessageManager.getInstance().adapter.notifyFriendDataChange(0);
			}
		}
	}
}
