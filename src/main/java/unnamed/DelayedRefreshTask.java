/*
 * Merges presence-driven refresh and reload requests into one delayed pass. Requests only set
 * flags. onCancel waits two seconds, applies whichever flags are set, and then clears the shared
 * PresenceHandler.refreshTask slot under its lock, so the next presence change starts a new task.
 */
package unnamed;

class DelayedRefreshTask extends AbstractTask {

	private boolean refreshRequested=false;
	private boolean reloadRequested=false;
	final PresenceHandler owner;
	
	DelayedRefreshTask(PresenceHandler owner){
		this.owner=owner;
	}
	
	final void requestRefresh(){
		refreshRequested=true;
	}
	
	final void requestReload(){
		reloadRequested=true;
	}
	
	private void applyRequests(){
		if(reloadRequested){
			AppHelper.getSessionCache().reloadState();
		}
		if(refreshRequested){
			AppHelper.getSessionCache().getStatusRefresher().setStatus(3);
		}
	}

	@Override
	protected void onExecute() {
		// Do nothing
	}

	@Override
	protected void onCancel() {
		try{
			Thread.sleep(2000);
			applyRequests();
		}catch (Exception e) {
		}
		synchronized (PresenceHandler.refreshLock) {
			PresenceHandler.refreshTask=null;
		}
	}

}
