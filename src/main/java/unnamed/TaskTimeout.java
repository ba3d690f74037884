/*
 * Timer task bound to one queued entry. If the entry is still waiting, it is removed and
 * onProgress(1) is reported; if it is running, its worker is stopped and onProgress(2) is
 * reported; any other state is left alone.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 在线程中取消时间过长的任务
 */
public class TaskTimeout extends TimerTask {

	private TaskQueue queue = null;

	private QueuedTask task = null;

	protected TaskTimeout(TaskQueue queue, QueuedTask task) {
		this.queue = queue;
		this.task = task;
	}

	@Override
	public void run() {
		if (task == null || queue == null) {
			return;
		}
		switch (task.getState()) {
			case 1: // 等待执行
				queue.remove(task);
				task.getTask().onProgress(1);
				break;
			case 2: // 正在执行
				queue.stopWorker(task.getWorker(), task);
				task.getTask().onProgress(2);
				break;
			default:
				break;
		}
	}
}
