/*
 * Process-wide entry point that routes tasks to named TaskQueues, each with a fixed worker limit;
 * runAsync instead starts a bare thread per task. Each queue field stays null until its first task
 * arrives. releaseAll cancels and drops every queue, after which the next submission builds a
 * fresh one. None of the creation paths take a lock.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

/**
 * 对线程进行管理
 */
public class TaskManager {

	private static TaskManager instance = null;

	private TaskQueue loginTasks = null;

	private TaskQueue messageTasks = null;

	private TaskQueue firstSerialTasks = null;

	private TaskQueue secondSerialTasks = null;
	private TaskQueue thirdSerialTasks = null;

	private TaskQueue postTasks = null;

	private TaskQueue messageListTasks = null;

	private TaskManager() {

	}

	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}
	/**
	 * 取消任务
	 * @param taskHandle 任务句柄
	 */
	public static void cancelHandle(TaskHandle taskHandle) {
		// Handles whose task is already gone, such as after an earlier cancel, are skipped, so a
		// second cancel does nothing.
		if ((taskHandle != null) && (taskHandle.getTask() != null)) {
			taskHandle.cancel();
		}
	}

	/**
	 * 异步线程执行
	 * @param Task 异步线程
	 * @return SimpleTaskHandle
	 */
	public TaskHandle runAsync(Task Task) {
		TaskHandle taskHandle = null;
		if (Task == null) {
			return null;
		} else {
			//简单的任务控制
			taskHandle = new SimpleTaskHandle(Task);
			// The thread calls the task's run() through TaskStarter, with no queue, no timeout and
			// no onStart. The handle's cancel calls onFinish and execute but does not stop the
			// thread.
			new Thread(new TaskStarter(this, Task)).start();
		}
		return taskHandle;
	}

	public TaskHandle runMessageListTask(Task Task, String PrintErrorMessage) {
		// Logs the given reason, or a fixed message when it is empty, before queueing.
		Log.i("taskhelper", (TextUtils.isEmpty(PrintErrorMessage)) ? "run message list task without any reason"
						: PrintErrorMessage);
		if (messageListTasks == null) {
			// A single worker, so message-list tasks run one at a time in submission order.
			messageListTasks = new TaskQueue(1);
		}
		return messageListTasks.add(Task);
	}

	/**
	 * Each queue that exists is cancelled and its field nulled, so any later run or submit call
	 * recreates that queue empty.
	 */
	public void releaseAll() {
		if (loginTasks != null) {
			loginTasks.cancelAll();
			loginTasks = null;
		}
		if (messageTasks != null) {
			messageTasks.cancelAll();
			messageTasks = null;
		}
		if (firstSerialTasks != null) {
			firstSerialTasks.cancelAll();
			firstSerialTasks = null;
		}
		if (secondSerialTasks != null) {
			secondSerialTasks.cancelAll();
			secondSerialTasks = null;
		}
		if (thirdSerialTasks != null) {
			thirdSerialTasks.cancelAll();
			thirdSerialTasks = null;
		}
		if (postTasks != null) {
			postTasks.cancelAll();
			postTasks = null;
		}
		// 中断消息列表的线程池
		if (messageListTasks != null) {
			messageListTasks.cancelAll();
			messageListTasks = null;
		}
	}

	/**
	 * 线程池，并发数为 5。
	 * @param task 异步线程
	 */
	public void submitTask(Task task) {
		if (messageTasks == null) {
			messageTasks = new TaskQueue(5);
		}
		messageTasks.add(task);
	}

	/**
	 * 线程池，并发数为 1。
	 * 非阻塞串行
	 * @param task 异步线程
	 */
	public void postTask(Task task) {
		if (postTasks == null) {
			postTasks = new TaskQueue(1);
		}
		postTasks.add(task);
	}
	/**
	 * 线程池的并发数为 1。
	 * @param task 异步线程
	 */
	public TaskHandle runFirstSerialTask(Task task) {
		if (firstSerialTasks == null) {
			//单线程执行
			firstSerialTasks = new TaskQueue(1);
		}
		return firstSerialTasks.add(task);
	}
	/**
	 * 线程池的并发数为 1。
	 * @param task 异步线程
	 */
	public TaskHandle runSecondSerialTask(Task task) {
		if (secondSerialTasks == null) {
			secondSerialTasks = new TaskQueue(1);
		}
		return secondSerialTasks.add(task);
	}
	/**
	 * 线程池的并发数为 1。
	 * @param task 异步线程
	 */
	public TaskHandle runThirdSerialTask(Task task) {
		if (thirdSerialTasks == null) {
			thirdSerialTasks = new TaskQueue(1);
		}
		return thirdSerialTasks.add(task);
	}

	/**
	 * 线程池，并发数为 5。
	 * @param task 异步线程
	 */
	public TaskHandle runLoginTask(Task task) {
		if (loginTasks == null) {
			loginTasks = new TaskQueue(5);
		}
		return loginTasks.add(task);
	}

	/*
	 * The queues under the short names that most callers use: B and D are the first and second
	 * serial queues, E the five-wide pool and F the posting queue.
	 */
	public TaskHandle runTaskB(Task task) {
		return runFirstSerialTask(task);
	}

	public TaskHandle runTaskD(Task task) {
		return runSecondSerialTask(task);
	}

	/**
	 * Unlike runTaskB and runTaskD, this and runTaskF return no handle, so only releaseAll can
	 * cancel these tasks.
	 */
	public void runTaskE(Task task) {
		submitTask(task);
	}

	public void runTaskF(Task task) {
		postTask(task);
	}
}
