/*
 * Returned when a task is queued or started, and lets callers cancel it.
 */
package unnamed;

/**
 * 任务控制基础接口
 */
public interface TaskHandle {

	public boolean cancel();

	public Task getTask();

}
