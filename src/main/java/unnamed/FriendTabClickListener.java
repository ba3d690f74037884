/*
 * Switches the friends panel to the friend list tab when this tab button is clicked.
 */
package unnamed;

import android.view.View;

class FriendTabClickListener implements View.OnClickListener {
	final FriendsListPanel panel;

	FriendTabClickListener(FriendsListPanel panelParam) {
		panel = panelParam;
	}

	public void onClick(View view) {
		panel.showFriends();
	}
}
