/*
 * Parses a POST search response into SearchResultInfo objects. parseJson returns the results list
 * on success, the string "fail" if any exception is thrown while parsing, and null for an empty
 * string, so callers must check the type of the result. results is an instance field that keeps
 * growing across calls on one object.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.logic.model.SearchResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultParser extends JsonHttpRequest{
	private List results = new ArrayList();

	@Override
	protected String getHttpMethod() {
		return "POST";
	}

	@Override
	protected Object parseJson(String jsonString) {
		// jsonString must not be null, because its length is read here, outside the try.
		Log.i("SearchResultHelper","JsonString: "+jsonString+" length: "+jsonString.length());
		try
		{
			if(null != jsonString && jsonString.length() >= 1)
			{
				JSONObject jo = new JSONObject(jsonString);
				int len = jo.getInt("totalNum");
				JSONArray ja = jo.getJSONArray("list");
				SearchResultInfo children;
				// Iterates totalNum times, but never past the end of the returned list.
				for(int i = 0;i<len && i<ja.length();i++)
				{
					children = new SearchResultInfo();
					JSONObject child = (JSONObject) ja.opt(i);
					// uuid, name or nickname, and countOfFollower are optional. Every other key
					// read below is required: a missing one throws, and the method returns "fail"
					// even after earlier entries were added to results.
					if(child.has("uuid"))
					{
						children.setId(child.getString("uuid"));
					}
					
					// When both keys are present, name is used.
					if(child.has("name"))
					{
						children.setNickname(child.getString("name"));
					}
					else if(child.has("nickname"))
					{
						children.setNickname(child.getString("nickname"));
					}
					children.setIcon(child.getString("photoURL"));
					children.setCity(child.getString("city"));
					children.setProfession(child.getString("major"));
					children.setSignature(child.getString("relativeNote"));
					children.setGrade(child.getString("ratingType"));
					if(child.has("countOfFollower"))
					{
						children.setFansAmount(child.getString("countOfFollower"));
					}
					children.setStatus(child.getString("onlineStatus"));
					results.add(children);
					
				}
				Log.i("SearchResultHelper","search result json"+jsonString);
				Log.i("SearchResultHelper","search result json parse result:"+results);
				return results;
			}
		}
		catch (Exception jsonex)
		{
			Log.i("SearchResultHelper","search result json parse result:"+jsonString);
			Log.e("SearchResultHelper", jsonex.toString());
            return "fail";
        }
		return null;
	
	}

}
