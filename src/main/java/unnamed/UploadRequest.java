package unnamed;

import com.huawei.dsm.messenger.service.json.bean.UploadJsonObject;

/**
 * upload data to server
 **/
public class UploadRequest extends JsonHttpRequest {
	
	/**
	 * request method,default is post
	 * */
	protected String method = "POST";
	
	/**
	 * upload address url
	 * */
	private String url;

	/**
	 * request body
	 * */
	private byte[] body;

	/**
	 * The url is kept for getUploadResult, which sends the body to it.
	 */
	public UploadRequest(byte[] body, String url) {
		super();
		this.body = body;
		this.url = url;
	}

	/**
	 * send upload request and get result of request
	 * @return UploadJsonObject
	 * */
	public UploadJsonObject getUploadResult() {
		// The cast relies on parseJson producing an UploadJsonObject.
		return (UploadJsonObject)sendHttpRequest(url);
	}

	/**
	 * set request type
	 * @param method  method type
	 * */
	public void setMethod(String method){
		this.method = method;
	}
	
	protected byte[] getOutputData() {
		return body;
	}

	/**
	 * get request type
	 * */
	protected String getHttpMethod() {
		return method;
	}

	protected Object parseJson(String result) {
		// Maps the response JSON onto UploadJsonObject.
		return JsonUtil.fromJson(result, UploadJsonObject.class); 
	}
	
}
