/*
 * Lazily created singleton that supplies the friend list view and options menu through
 * MenuControl. It owns a FriendsListPanel built on the first getView. destroyInstance pauses and
 * drops the panel and clears the singleton, so the next getInstance starts fresh.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

public class FriendListFragment implements MenuControl {
	private static FriendListFragment instance;

	public FriendsListPanel page;

	private FriendListFragment() {
	}

	public static FriendListFragment getInstance() {
		if (instance == null) {
			instance = new FriendListFragment();
		}
		return instance;
	}

	public static void destroyInstance() {
		if (instance != null) {
			instance.release();
		}
	}

	@Override
	public boolean onPrepareMenu(Menu menu) {
		// Both menu resources are inflated into the same menu on every call.
		MenuInflater except = AppConfig.mainActivity
				.getMenuInflater();
		except.inflate(R.menu.menu_friendlist, menu);
		except.inflate(R.menu.menu_common, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.message_first_view_add_contacts:
			FriendHelper.addContact();
			break;
		case R.id.dynamic_first_view_reflush:
			// The session cache is invalidated before refresh so the reload does not reuse stale
			// entries.
			AppHelper.getSessionCache().invalidate();
			AppHelper.getSessionCache().refresh();
			break;
		case R.id.dynamic_first_view_backup:
			// Shows backup, recovery and sync as a list; OptionClickListener receives this
			// fragment to act on the choice.
			new AlertDialog.Builder(DsmApp.getContext())
					.setItems(
							new String[] {
									DsmApp.getContext().getResources()
											.getString(R.string.friend_backup),
									DsmApp.getContext()
											.getResources()
											.getString(R.string.friend_recovery),
									DsmApp.getContext().getResources()
											.getString(R.string.friend_syncml), },
							new OptionClickListener(this)).show();
			break;
		default:
			// Unknown items return false so other handlers can take them.
			handled = false;
		}
		return handled;
	}

	public void release() {
		if (page != null) {
			page.onPause();
			page = null;
		}
		instance = null;
	}

	@Override
	public void dismiss() {
		if (page != null) {
			page.clearSearchFocus();
		}
	}

	@Override
	public View getView() {
		if (null == page)
			page = new FriendsListPanel();
		View v = page.getRoot();
		// Each call refreshes the current tab, so the returned view shows current data even when
		// the panel is reused.
		page.refreshCurrentTab();
		return v;
	}
}
