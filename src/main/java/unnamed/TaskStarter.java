/*
 * Runs one task's run() on a fresh thread, swallowing InterruptedException and rethrowing anything
 * else.
 */
package unnamed;

class TaskStarter implements Runnable {

	final TaskManager manager;

	final Task task;

	TaskStarter(TaskManager manager, Task task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} catch (Exception e) {
			// 只忽略中断，其余异常继续抛出
			if (!(e instanceof InterruptedException)) {
				throw e;
			}
		}
	}
}
