/*
 * Base Task whose execute() forwards to onExecute() and whose run() forwards to onCancel(); the
 * other lifecycle callbacks are empty, so subclasses supply just those two hooks.
 */
package unnamed;

import java.util.TimerTask;

public abstract class AbstractTask implements Task {

	/**此线程是否在运行*/
	private boolean running = false;

	public AbstractTask() {
	}

	@Override
	public void execute() {
		onExecute();
	}

	@Override
	public void onProgress(int what) {
	}

	@Override
	public void onSchedule(TimerTask timer) {
	}

	protected abstract void onExecute();

	protected abstract void onCancel();

	@Override
	public void run() {
		onCancel();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
	}

	protected boolean isRunning() {
		return running;
	}
}
