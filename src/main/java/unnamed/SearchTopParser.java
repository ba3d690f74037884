/*
 * Parses a POST top-list response into SearchTopInfo objects holding icon, name, id, grade and
 * signature. It returns the results list, "fail" on a JSON error, or null for an empty string.
 * results is an instance field that accumulates across calls.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.logic.model.SearchTopInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTopParser extends JsonHttpRequest{
	private List results = new ArrayList();

	@Override
	protected String getHttpMethod() {
		return "POST";
	}

	@Override
	protected Object parseJson(String jsonString) {
		// Reads jsonString.length() before the try, so the input must not be null.
		Log.i("SearchTopHelper","JsonString: "+jsonString+" length: "+jsonString.length());

		try
		{
			if(null != jsonString && jsonString.length() >= 1)
			{
				JSONObject jo = new JSONObject(jsonString);
				JSONArray ja = jo.getJSONArray("list");
				SearchTopInfo info;
				int len = jo.getInt("totalNum");
				for(int i = 0;i<len && i<ja.length();i++)
				{
					JSONObject child = (JSONObject)ja.opt(i);					
					info = new SearchTopInfo();
					// All five keys are required. A missing one throws JSONException, and the
					// method returns "fail" even if some entries were already added to results.
					info.setIcon(child.getString("photoURL"));
					info.setNickname(child.getString("name"));
					info.setId(child.getString("uuid"));
					info.setGrade(child.getString("ratingType"));
					info.setSignature(child.getString("relativeNote"));
					results.add(info);		
				}
				Log.i("SearchTopHelper","search top json"+jsonString);
				Log.i("SearchTopHelper","search top json parse result:"+results);
				return results;
			}
		}
		catch(JSONException jsonex)
		{
			Log.i("SearchTopHelper","search top json parse result:"+jsonString);
			Log.e("SearchTopHelper", jsonex.toString());
            // Only JSONException becomes "fail". Other exceptions propagate to the caller.
            return "fail";
		}
		return null;
		
	}
}
