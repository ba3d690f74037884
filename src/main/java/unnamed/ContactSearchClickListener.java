/*
 * Starts a contact search with whatever text the panel's search field holds when clicked.
 */
package unnamed;

import android.view.View;

class ContactSearchClickListener implements View.OnClickListener {
	final FriendsListPanel panel;

	ContactSearchClickListener(FriendsListPanel panelParam) {
		panel = panelParam;
	}

	public void onClick(View v) {
		FriendHelper.searchContacts(panel.searchInput.getText().toString());
	}
}
