/*
 * Handle for a task started on its own thread: cancel runs onFinish and then execute once, and
 * returns true only the first time.
 */
package unnamed;

public class SimpleTaskHandle implements TaskHandle {

	private Task task;

	SimpleTaskHandle(Task task) {
		this.task = task;
	}

	@Override
	public boolean cancel() {
		//默认为未执行
		boolean isExeSuccess = false;
		if (task != null) {
			task.onFinish();
			task.execute();
			task = null;
			isExeSuccess = true;
		}
		return isExeSuccess;
	}

	@Override
	public Task getTask() {
		return task;
	}
}
