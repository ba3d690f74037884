/*
 * Session-level controller that owns one FriendListManager and one FriendNameCache, posts the
 * friend-reading, sync and refresh tasks to TaskManager, and passes position changes on to
 * registered FriendDataListeners. setListMode() posts a ReadFriendsTask with the given bits,
 * setEditable() posts a SyncNotifyTask, and clearSelection() replaces any pending RefreshTask.
 * release() clears the listeners, the pending refresh, the friend lists and the name cache.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FriendManagerImpl implements FriendPageController, PositionCallback {
	
	private TaskHandle refreshTask;
	private int currentVersion ;
	private FriendListManager friendList;
	private SettingsStore contactInfoCache;
	private List listeners;
	
	FriendManagerImpl() {
		// release() restores this starting value.
		currentVersion = 123;
		 friendList = new FriendListManager();
		listeners = new ArrayList();
		contactInfoCache = new FriendNameCache();
	}
	
	private void postReloadEvent(boolean notify) {
		TaskManager.getInstance().runTaskE(new SyncNotifyTask(notify));
	}
	
	private void postReadEvent(int m) {
		TaskManager.getInstance().runTaskF(new ReadFriendsTask(m));
	}

	@Override
	public FriendListDataSource getFriendDataSource() {
		return friendList;
	}


	@Override
	public void setListMode(int m) {
		postReadEvent(m);
	}

	@Override
	public synchronized void addDataListener(FriendDataListener listener) {
		// Null and duplicate listeners are ignored.
		if (listener != null) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	@Override
	public void setEditable(boolean editable) {
		postReloadEvent(editable);
	}

	@Override
	public FriendPresenter getFriendPresenter() {
		return friendList;
	}

	@Override
	public synchronized void setPosition(int pos) {
		FriendDataListener listener;
		// Each listener is notified on the caller's thread while the lock is held.
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			listener  = (FriendDataListener) it.next();
			listener.notifyFriendDataChange(pos);
		}
	}

	@Override
	public synchronized void removeDataListener(FriendDataListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}

	}

	@Override
	public SettingsStore getSettingsStore() {
		return contactInfoCache;
	}

	@Override
	public boolean isModeEnabled(int m) {
		// Stores m as the current list mode and returns true only if it differed; with mode 123, a
		// call with 1 returns true, and a second call with 1 returns false.
		boolean changed = false;
		if (currentVersion != m) {
			changed = true;
			currentVersion = m;
		}
		return changed;
	}

	@Override
	public synchronized void refreshList() {
		// Only removes all listeners.
		listeners.clear();
	}

	@Override
	public void startLoading() {
		new ServerRequestTask(0,AppConfig.userId,AppConfig.userId).run();
	}

	@Override
	public void stopLoading() {
		setEditable(false);
	}

	@Override
	public synchronized void clearSelection() {
		// Cancels the previously scheduled RefreshTask before scheduling a new one and keeping its
		// handle.
		TaskManager.cancelHandle(refreshTask);
		RefreshTask refreshTask2 = new RefreshTask();
		refreshTask = TaskManager.getInstance().runTaskD(refreshTask2);
	}

	@Override
	public PositionCallback getPositionCallback() {
		return this;
	}

	@Override
	public int getListMode() {
		return currentVersion;
	}

	@Override
	public int getCount() {
		// FriendListManager.clearAll() reads this as its mode bits; 33 selects bits 1 and 32.
		return 33;
	}

	@Override
	public void release() {
		refreshList();
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		if (friendList != null) {
			// Cancelling before clearAll2() makes a running refresh() return early, so clearAll2()
			// gets the lock sooner.
			friendList.cancelLoading();
			friendList.clearAll2();
		}
		if (contactInfoCache != null) {
			contactInfoCache.reset();
		}
		currentVersion = 123;
	}

}
