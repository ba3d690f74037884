/*
 * Switches the friends panel to the all-contacts tab when this tab button is clicked.
 */
package unnamed;

import android.view.View;

class AllTabClickListener implements View.OnClickListener {
	final FriendsListPanel panel;

	AllTabClickListener(FriendsListPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		panel.showAll();
	}
}
