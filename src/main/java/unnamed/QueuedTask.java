/*
 * Entry in a TaskQueue that tracks its state: 1 waiting, 2 running, 3 done, 4 removed, 5 stopped.
 * The queue, the worker and the timeout each set some of these states.
 */
package unnamed;

/**
 * 需要在线程中执行的任务
 */
public class QueuedTask implements TaskHandle {

	private TaskQueue queue = null;

	private Task task = null;

	private WorkerThread worker = null;

	private int state = 0;

	protected QueuedTask(TaskQueue queue, Task task) {
		this.queue = queue;
		this.task = task;
	}

	protected void setState(int state) {
		this.state = state;
	}

	protected void setWorker(WorkerThread worker) {
		this.worker = worker;
	}

	@Override
	public boolean cancel() {
		boolean result = false;
		// Task is nulled afterwards, so a second cancel runs no callbacks and getTask returns
		// null.
		if (queue != null) {
			if (task != null) {
				task.onFinish();
			}
			switch (state) {
			case 1: // 等待执行
				result = queue.remove(this);
				task.execute();
				break;
			case 2: // 正在执行
				queue.stopWorker(worker, this);
				task.execute();
				result = true;
				break;
			case 4: // 已取消
				result = true;
				break;
			default:
				break;
			}
			task = null;
		}
		return result;
	}

	@Override
	public Task getTask() {
		return task;
	}

	protected WorkerThread getWorker() {
		return worker;
	}

	public int getState() {
		return state;
	}
}
