/*
 * Switches the friends panel to the suggestions tab when this tab button is clicked.
 */
package unnamed;

import android.view.View;

class SuggestTabClickListener implements View.OnClickListener {

	final FriendsListPanel panel;

	SuggestTabClickListener(FriendsListPanel panelParam) {
		panel = panelParam;
	}

	public void onClick(View v) {
		panel.showSuggest();
	}
}
