/*
 * Callbacks for a task's start, integer progress updates and finish.
 */
package unnamed;

public interface TaskListener {
	
	void onStart();
	
	void onProgress(int p);
	
	void onFinish();
}
