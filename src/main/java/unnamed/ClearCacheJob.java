/*
 * Job whose cancel hook requests room info for the number held by its ClearCacheTask.
 */
package unnamed;

class ClearCacheJob extends AbstractTask {

	final ClearCacheTask outer;

	ClearCacheJob(ClearCacheTask task) {
		outer = task;
	}

	@Override
	protected void onExecute() {
	}

	@Override
	protected void onCancel() {
		ThirdPartyImManager.getInstance().requestRoomInfo(outer.number);
	}
}
