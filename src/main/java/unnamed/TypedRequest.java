package unnamed;

/**
 * Request whose result parser depends on the owner task's request type.
 */
class TypedRequest extends ObjectHttpRequest {

	final ParsedRequestTask owner;

	TypedRequest(final ParsedRequestTask owner) {
		this.owner = owner;
	}

	/**
	 * choose the result parser by the request type.
	 */
	protected BaseXmlHandler createResultParser() {
		// Type 1 parses a feed list and 2 a micro blog. Any other value, including 0, falls back
		// to the topic list parser.
		BaseXmlHandler result = owner.requestType == 1 ? new FeedListHandler()
				: owner.requestType == 2 ? new MicroBlogHandler()
						: new TopicListHandler();
		return result;
	}

	/**
	 * the http method for the connection
	 */
	protected String getHttpMethod() {
		return "GET";
	}

}
