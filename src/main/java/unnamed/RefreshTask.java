package unnamed;

class RefreshTask extends AbstractTask{

	@Override
	protected void onExecute() {
	}

	/**
	 * All of this task's work lives in onCancel; onExecute does nothing. It rebuilds the list
	 * grouped by state, which code 4 tells the lists to show.
	 */
	@Override
	protected void onCancel() {
		AppHelper.getSessionCache().getFriendCache().clearAll();
		AppHelper.getSessionCache().getStatusRefresher().setStatus(4);
	}

}
