package unnamed;

import java.util.List;

/**
 * get accounts from server
 **/
public class AccountListRequest extends ObjectHttpRequest {

	protected String getHttpMethod() {
		return "GET";
	}

	/**
	 * save accountinfo list
	 */
	public List accounts;

	/**
	 * save ProfileData instance temporary
	 */
	ProfileData account;

	/**
	 * The handler builds accounts and account directly on this request while the XML is parsed.
	 */
	@Override
	protected BaseXmlHandler createResultParser() {
		return new AccountInfoHandler(this);
	}

}
