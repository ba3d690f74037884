package unnamed;

class RefreshTask extends AbstractTask{

	@Override
	protected void onExecute() {
	}

	/**
	 * All of this task's work lives in onCancel; onExecute does nothing.
	 */
	@Override
	protected void onCancel() {
		AppHelper.getSessionCache().getFriendCache().refresh();
		AppHelper.getSessionCache().getStatusRefresher().setStatus(4);
	}

}
