/*
 * Sends a GET to the given url from onCancel and passes the parsed result to the callback, if one
 * was given.
 */
package unnamed;

public class CallbackRequestTask extends AbstractTask {

	private AvatarCallback callback;

	private String url;

	public CallbackRequestTask(String url, AvatarCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected void onExecute() {
	}

	@Override
	protected void onCancel() {
		Object result = new CallbackRequest(this).sendHttpRequest(url);

		if (callback != null) {
			callback.onComplete(result);
		}

	}

}
