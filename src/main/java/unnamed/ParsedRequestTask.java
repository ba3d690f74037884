package unnamed;

/**
 * Task that requests a url and parses the response according to the request
 * type.
 */
public class ParsedRequestTask extends AbstractTask {

	/**
	 * the callback that receives the result after the request.
	 */
	public ResultCallback callback;

	/**
	 * request type.
	 */
	public int requestType;

	/**
	 * task for request url
	 */
	public String url = "";

	/**
	 * construct the task with a callback and request type.
	 * 
	 * @param callback
	 *            receives the parsed result or the failure.
	 * @param type
	 *            of the request.
	 */
	public ParsedRequestTask(ResultCallback callback, int type) {
		this.callback = callback;
		this.requestType = type;
	}

	/**
	 * set the request url.
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	protected void onExecute() {
	}

	/**
	 * sends the request and reports the result to the callback.
	 */
	protected void onCancel() {
		// TypedRequest reads requestType from this task to pick its parser, so the type must be
		// set before this runs. A null result goes to onFailure with null.
		Object result = new TypedRequest(this).sendHttpRequest(getUrl());
		if (result != null) {
			callback.onSuccess(result);
		} else {
			callback.onFailure(null);
		}
	}

	/**
	 * get the task's url.
	 */
	public String getUrl() {
		return this.url;
	}

}
