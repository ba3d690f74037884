/*
 * Pool thread that repeatedly takes tasks from its TaskQueue and runs onStart, run and
 * onProgress(0) on each, reporting idle and busy changes through onTaskStart and onTaskEnd. It
 * exits when take returns null, when the queue has more live workers than its limit, when
 * interrupted while flagged stopped, or on a non-interrupt exception, which it rethrows.
 */
package unnamed;

import android.util.Log;

/**
 * 线程池里面的线程
 */
public class WorkerThread extends Thread {

	/**
	 * 用于从pending队列中取出任务对象开始执行
	 */
	private TaskQueue queue = null;

	private boolean stopped = false;

	/**
	 * Shared by all workers and guarded by the class lock, so each thread gets a distinct number
	 * in its name.
	 */
	private static int count = 0;

	protected WorkerThread(TaskQueue queue) {
		this.queue = queue;
	}

	public void setStopped(boolean stopped) {
		synchronized (this) {
			this.stopped = stopped;
		}
	}

	public synchronized boolean isStopped() {
		return stopped;
	}

	@Override
	public void run() {
		QueuedTask queuedTask = null;
		synchronized (WorkerThread.class) {
			Thread.currentThread().setName("Task Thread #" + count);
			count++;
		}
		queue.onTaskStart();
		while (true) {
			try {
				if (queue.getActiveWorkers() > queue.getMaxWorkers()) {
					Log.i("===============TaskThread===============" , "Currently running thread already has more than the maximum number of threads");
					break;
				}
				//获取队列中的第一个任务
				queuedTask = queue.take(this);
				if (queuedTask == null) {
					break;
				}
				queue.onTaskEnd();
				try {
					Task task = queuedTask.getTask();
					if (task != null) {
						task.onStart();
						task.run();
						// 设置任务为完成状态
						queuedTask.setState(3);
						queue.onTaskStart();
						task.onProgress(0);
					}
				} catch (Exception e) {
					// 只处理中断，其余异常继续抛出
					if (!(e instanceof InterruptedException)) {
						// Already counted as busy here, so only the worker is removed.
						queue.onWorkerExit(this);
						throw e;
					}
					// stopWorker clears the flag, so the worker skips only the current task;
					// cancelAll sets it, so the worker quits.
					if (!isStopped()) {
						queue.onTaskStart();
					} else {
						break;
					}
				}
				// 任务执行完毕，释放任务引用
				queuedTask = null;
			} catch (InterruptedException e) {
				break;
			}
		}
		queue.onTaskEnd();
		queue.onWorkerExit(this);
	}
}
