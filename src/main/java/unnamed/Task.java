/*
 * Callbacks a task receives from its queue, its timeout and its cancel handle.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 线程服务接口
 */
public interface Task {

	public void onStart();

	public void onFinish();

	public void onProgress(int what);

	public void onSchedule(TimerTask timer);

	public void execute();

	public void run();

}
