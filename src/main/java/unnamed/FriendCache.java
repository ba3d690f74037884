/*
 * Keeps the friend map, keyed by user name, and turns friend update and removal events into
 * delayed session reloads. Map access is synchronized on the instance, while the addTask and
 * removeTask slots are guarded by the static addLock and removeLock. Each slot holds at most one
 * DelayedSyncTask, which empties the slot when it finishes; further events only mark that task
 * pending again.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.logic.im.bean.ThirdPartyIMFriend;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Friend list model.
 */
class FriendCache implements FriendListener{
	
	static Object addLock=new Object();
	static Object removeLock=new Object();
	// key: user name, value: ThirdPartyIMFriend
	private Map friends=new HashMap();
	
	synchronized List getFriends() {
		// Returns a copy, so callers can iterate it without holding the lock, and changes to the
		// copy do not touch the map.
		return new LinkedList(friends.values());
	}

	synchronized void addFriendIfAbsent(ThirdPartyIMFriend user) {
		// If a friend is already stored under the same name, that entry is kept and the new object
		// is dropped.
		ThirdPartyIMFriend existed=(ThirdPartyIMFriend)friends.get(user.getUserName());
		if(null==existed){
			friends.put(user.getUserName(),user);
		}
	}

	synchronized boolean containsFriend(String user) {
		return friends.containsKey(user);
	}

	synchronized void clearFriends() {
		friends.clear();
	}

	@Override
	public void onFriendUpdated(ThirdPartyIMFriend user) {
		if(null!=user){
			// Only users whose type is above 0 are stored and scheduled; all other users are
			// ignored.
			if(user.getType()>0){
				synchronized (this) {
					friends.put(user.getUserName(),user);
				}
				new ClearCacheTask(user.getUserName()).run();
				synchronized (addLock) {
					if(addTask==null){
						addTask=new DelayedSyncTask(this,true/*Add, not remove*/);
						TaskManager.getInstance().runAsync(addTask);
					}
					// Runs for a new task and an existing one alike, and restarts the two-second
					// quiet wait.
					addTask.setPending(true);
				}
			}
		}
	}

	@Override
	public void onFriendsLoaded() {
		
	}

	DelayedSyncTask addTask;
	DelayedSyncTask removeTask;
	@Override
	public void onFriendRemoved(ThirdPartyIMFriend user) {
		Log.e("devtag", "onThirdIMFriendsRemoved="+user.getUserName());
		synchronized (this) {
			friends.remove(user.getUserName());
		}
		synchronized(removeLock){
			if(removeTask==null){
				removeTask=new DelayedSyncTask(this,false/*Removed*/);
				TaskManager.getInstance().runAsync(removeTask);
			}
			removeTask.setPending(true);
		}
	}

	@Override
	public void onFriendsCleared() {
	}
}
