/*
 * Task that, when run, posts a ClearCacheJob for its number; its result callback does nothing.
 */
package unnamed;

public class ClearCacheTask extends CallbackTask {
	
	String number;

	@Override
	public void onResult(Object result) {
		
	}

	public ClearCacheTask(String number) {
		this.number = number;
	}

	@Override
	public void run() {
		TaskManager.getInstance().postTask(new ClearCacheJob(this));
	}
}
