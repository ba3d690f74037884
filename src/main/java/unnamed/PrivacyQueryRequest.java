package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.logic.model.PrivacyInfo;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the privacy query response into a PrivacyInfo, or returns null when the response is empty
 * or any field it needs cannot be read.
 */
public class PrivacyQueryRequest extends JsonHttpRequest {
	
	private String tag = "QueryPrivacyHelper";

	/**
	 * Query type: 1 reads only the result code and message, any other value
	 * also reads the view id and the privacy values
	 */
	private int queryType;
	
	/**
	 * Request Body
	 */
	private byte[] body;
	
	/**
	 * Empty Constructor, queries the view id and the privacy values
	 */
	public PrivacyQueryRequest(){
		super();
	}
	
	/**
	 * Constructor
	 * @param body request body
	 * @param type query type, 1 reads only the result code and message
	 */
	public PrivacyQueryRequest(byte[] body, int type){
		super();
		this.body = body;
		this.queryType = type;
	}

	@Override
	protected String getHttpMethod() {
		return "GET";
	}

	@Override
	protected byte[] getOutputData() {
		return body;
	}
	
	@Override
	protected void warpConnection(HttpURLConnection connection)
			throws UnsupportedEncodingException, ProtocolException {
		super.warpConnection(connection);
		connection.setRequestProperty("Content-Type", "application/xml;charset=utf-8");
	}

	@Override
	protected Object parseJson(String result) {
		Log.d(tag,"JsonString"+" = "+result);
		PrivacyInfo info = null;
		// A null or empty response yields null rather than an empty PrivacyInfo.
		if(result == null || result.length() < 1)
			return null;
		info = new PrivacyInfo();
		try {
			JSONObject jsonObject = new JSONObject(result);
			info.setResultCode(jsonObject.getString("resultCode"));
			info.setResultMessage(jsonObject.getString("resultMessage"));
			// Any type other than 1, including the default 0 from the empty constructor, also
			// requires viewId and the PrivacyInfo array; a missing key throws and the whole result
			// becomes null.
			if(queryType != 1){
				info.setViewId(jsonObject.getString("viewId"));
				JSONArray jsonArray = jsonObject.getJSONArray("PrivacyInfo");
				JSONObject tempJo = null;
				for(int i = 0; i < jsonArray.length(); i ++){
					tempJo = (JSONObject) jsonArray.opt(i);
					// Types outside 1 to 6 are skipped, and a later entry with the same Type
					// overwrites an earlier one.
					switch (tempJo.getInt("Type")){
						case 1:
							info.setPublicFriend(tempJo.getInt("PrivacyValue"));
							break;
						case 2:
							info.setPublicLocation(tempJo.getInt("PrivacyValue"));
							break;
						case 3:
							info.setStrangeSession(tempJo.getInt("PrivacyValue"));
							break;
						case 4:
							info.setPublicBlog(tempJo.getInt("PrivacyValue"));
							break;
						case 5:
							info.setPublicContact(tempJo.getInt("PrivacyValue"));
							break;
						case 6:
							info.setBasicInfo(tempJo.getInt("PrivacyValue"));
							break;
					}
				}
			}			
		} catch (JSONException e) {
			Log.d(tag,e.toString());
			// Drops the partly filled object, so callers get either a fully parsed result or null.
			info = null;
		}
		return info;
	}

}
