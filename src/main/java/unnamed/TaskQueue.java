/*
 * Runs tasks on a bounded set of WorkerThreads. add wraps a task in a QueuedTask, hands it its
 * timeout, appends it to the pending FIFO and then either starts a worker or wakes waiting ones.
 * Workers loop on take. Three monitors are used: pending guards the queue, workers guards the
 * thread list, and lock guards the two counters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 任务队列，可以通过配置最大线程数，控制任务并发数
 */
public class TaskQueue {

	private Queue pending = null;

	private List workers = null;

	private int activeWorkers = 0;

	/**
	 * WorkerThread raises this while it is free and lowers it when it takes a task, so it counts
	 * idle workers.
	 */
	private int runningCount = 0;

	private int maxWorkers = 10;

	private int waitTimeout = 100000;

	private Object lock = null;

	public TaskQueue(int maxWorkers) {
		pending = new LinkedList();
		workers = new ArrayList();
		lock = new Object();

		// 设置允许的线程池最大值
		this.maxWorkers = maxWorkers;
	}

	private void notifyWorkers(boolean newWorker) {
		if (newWorker) {
			WorkerThread worker = new WorkerThread(this);
			synchronized (workers) {
				workers.add(worker);
			}
			worker.start();
		} else {
			synchronized (pending) {
				pending.notifyAll();
			}
		}
	}

	/**
	 * 获取并发数
	 * @return 最大线程数
	 */
	public int getMaxWorkers() {
		return maxWorkers;
	}

	/**
	 * 将异步线程添加到队列中
	 * @param task 异步线程
	 * @return 任务句柄
	 */
	public TaskHandle add(Task task) {
		QueuedTask queuedTask = null;
		if (task != null) {
			queuedTask = new QueuedTask(this, task);
			// The queue does not schedule this timer itself; whether the timeout ever fires
			// depends on the task's onSchedule.
			task.onSchedule(new TaskTimeout(this, queuedTask));
			boolean newWorker = false;
			synchronized (pending) {
				pending.add(queuedTask);
			}
			// 设置任务为等待状态
			queuedTask.setState(1);
			// For example, with maxWorkers 5, three live workers and none idle (runningCount 0), a
			// fourth worker is started; if one is idle, the waiting workers are notified instead.
			synchronized (lock) {
				//如果没有空闲线程且线程数未达到最大线程数，开启子线程执行任务
				if ((runningCount < 1) && (activeWorkers < maxWorkers)) {
					newWorker = true;
					// Counted under the lock together with the check, so two concurrent adds
					// cannot both claim the last slot.
					activeWorkers += 1;
				}
			}
			//新开线程或唤醒等待中的线程
			notifyWorkers(newWorker);
		}
		return queuedTask;
	}

	/**
	 * 从队列获取任务
	 * @param worker 工作线程
	 * @return 队列中的任务
	 * @throws InterruptedException
	 */
	protected QueuedTask take(WorkerThread worker) throws InterruptedException {
		QueuedTask queuedTask = null;
		synchronized (pending) {
			if (pending.isEmpty()) {
				// A single wait of waitTimeout ms, 100 s. If nothing is queued when it returns,
				// null goes back and the calling worker exits.
				pending.wait(waitTimeout);
			}
			if (!pending.isEmpty()) {
				//从等待者中选出第一个等待者
				queuedTask = (QueuedTask) pending.poll();
			}
		}
		if (queuedTask != null) {
			queuedTask.setWorker(worker);
			//设置任务为运行状态
			queuedTask.setState(2);
		}
		return queuedTask;
	}

	protected boolean remove(QueuedTask queuedTask) {
		boolean result = false;
		if (queuedTask != null) {
			synchronized (pending) {
				if (!pending.isEmpty()) {
					result = pending.remove(queuedTask);
				}
			}
			// 设置任务为取消状态
			queuedTask.setState(4);
		}
		return result;
	}

	/**
	 * 停止线程
	 * @param worker Worker Thread
	 * @param queuedTask 等待执行的异步任务
	 * @return 是否成功执行
	 */
	protected boolean stopWorker(WorkerThread worker, QueuedTask queuedTask) {
		if (worker == null) {
			return false;
		}
		if (queuedTask != null) {
			// 设置任务为终止状态
			queuedTask.setState(5);
		}
		// The stopped flag is cleared before the interrupt, so a worker that catches the interrupt
		// in its task loop drops only this task and keeps taking new ones.
		worker.setStopped(false);
		worker.interrupt();
		return true;
	}

	/**
	 * Flags every worker as stopped and interrupts it, then cancels the pending tasks from a
	 * snapshot copy, because cancel removes entries from pending.
	 */
	public void cancelAll() {
		synchronized (workers) {
			for (Iterator iter = workers.iterator(); iter.hasNext();) {
				WorkerThread worker = (WorkerThread) iter.next();
				worker.setStopped(true);
				worker.interrupt();
			}
		}
		Queue removeTasks = new LinkedList();
		synchronized (this.pending) {
			removeTasks.addAll(this.pending);
		}
		for (Iterator iter = removeTasks.iterator(); iter.hasNext();) {
			QueuedTask queuedTask = (QueuedTask) iter.next();
			queuedTask.cancel();
		}
		removeTasks.clear();
	}

	protected void onWorkerExit(WorkerThread worker) {
		synchronized (lock) {
			activeWorkers -= 1;
		}
		synchronized (workers) {
			workers.remove(worker);
		}
	}

	protected void onTaskStart() {
		synchronized (lock) {
			runningCount += 1;
		}
	}

	protected void onTaskEnd() {
		synchronized (lock) {
			runningCount -= 1;
		}
	}

	public int getActiveWorkers() {
		return activeWorkers;
	}
}
