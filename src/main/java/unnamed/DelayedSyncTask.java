/*
 * Waits for friend-list changes to go quiet before acting. onCancel loops while pending, clearing
 * the flag and sleeping two seconds each round, so any setPending(true) from FriendCache during a
 * sleep adds another round. After a quiet round it resets the session status to 0, reloads state
 * and empties the owner's add or remove slot under the matching lock.
 */
package unnamed;

class DelayedSyncTask extends AbstractTask{
	
	private boolean pending=true;
	final FriendCache owner;
	private boolean addMode;
	
	DelayedSyncTask(FriendCache owner,boolean addMode){
		this.owner=owner;
		this.addMode=addMode;
	}
	
	public void setPending(boolean pending){
		this.pending=pending;
	}

	@Override
	protected void onExecute() {
	}

	@Override
	protected void onCancel() {
		// Wait until no further change has been reported for 2 seconds
		while(pending){
			try{
				pending=false;
				Thread.sleep(2000);
			}catch (Exception e) {
				pending=false;
			}
		}
		AppHelper.getSessionCache().setStatus(0);
		AppHelper.getSessionCache().reloadState();
		if(addMode){
			synchronized(FriendCache.addLock){
				owner.addTask=null;
			}
		}else{
			synchronized(FriendCache.removeLock){
				owner.removeTask=null;
			}
		}
	}

}
