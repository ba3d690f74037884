package unnamed;

/**
 * Task that requests a url and reports the result by its result code.
 */
public class CodeCheckTask extends AbstractTask {

	/**
	 * receives the result when the request has ended
	 */
	public ResultCallback callback;

	/**
	 * the task url of the checkTask.
	 */
	public String url = "";

	/**
	 * construct the task with its callback.
	 * 
	 * @param callback
	 */
	public CodeCheckTask(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * set up the request url.
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	protected void onExecute() {
	}

	protected void onCancel() {
		Object result = new CodeCheckRequest(this).sendHttpRequest(getUrl());
		if (result != null) {
			BlogData blogData = (BlogData) result;
			// Only "00000000" succeeds, passing blogData.trend. "28303016" fails with the whole
			// result. Any other label calls neither callback.
			if (blogData.label.equals("00000000")) {
				callback.onSuccess(blogData.trend);
			} else if (blogData.label.equals("28303016")) {
				callback.onFailure(result);
			}
		} else {
			callback.onFailure(result);
		}
	}

	/**
	 * get the task's url.
	 * 
	 * @return the request url
	 */
	public String getUrl() {
		return this.url;
	}
}
