/*
 * GET request for CallbackRequestTask, whose response is parsed by a SimpleResultHandler.
 */
package unnamed;

class CallbackRequest extends ObjectHttpRequest {

	final CallbackRequestTask owner;

	CallbackRequest(CallbackRequestTask task) {
		owner = task;
	}

	protected BaseXmlHandler createResultParser() {
		return new SimpleResultHandler();
	}

	protected String getHttpMethod() {
		return "GET";
	}

}
