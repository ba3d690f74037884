/*
 * Parses a POST search response into SearchRelationshipInfo objects, one per element of "list".
 * results is an instance field, so repeated parses on one object keep adding to the same list.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.dsm.messenger.logic.model.SearchRelationshipInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchRelationshipParser extends JsonHttpRequest{
	private List results = new ArrayList();
	
	@Override
	protected String getHttpMethod() {
		return "POST";
	}

	@Override
	protected Object parseJson(String jsonString) {
		try
		{
			
			if(!TextUtils.isEmpty(jsonString))
			{
				JSONObject jo = new JSONObject(jsonString);
				JSONArray ja = jo.getJSONArray("list");
				SearchRelationshipInfo info;
				// The loop trusts totalNum. If totalNum exceeds the list length, opt returns null,
				// the next getString throws, and the catch returns the entries parsed so far. A
				// missing key among the seven read below stops parsing the same way.
				int len = jo.getInt("totalNum");
				for(int i = 0;i<len;i++)
				{						
					info = new SearchRelationshipInfo();
					JSONObject child = (JSONObject)ja.opt(i);
					info.setCity(child.getString("city"));
					info.setGrade(child.getString("ratingType"));
					info.setIcon(child.getString("photoURL"));
					info.setNickname(child.getString("name"));
					info.setId(child.getString("uuid"));
					info.setSignature(child.getString("relativeNote"));
					info.setStatus(child.getString("onlineStatus"));
					results.add(info);
				}
			}
		}
		catch(Exception jsonex)
		{}
		return results;
	}

}
