package unnamed;

/**
 * request class given to the task and for http communication purpose.
 * 
 */
class CodeCheckRequest extends ObjectHttpRequest {

	final CodeCheckTask owner;

	CodeCheckRequest(final CodeCheckTask owner) {
		this.owner = owner;
	}

	/**
	 * create the result parser.
	 */
	protected BaseXmlHandler createResultParser() {
		// CodeCheckTask casts the parsed result to BlogData, so this handler must produce one.
		return new FeedDetailHandler();
	}

	/**
	 * the http method for the connection.
	 */
	protected String getHttpMethod() {
		return "GET";
	}

}
