package unnamed;

import com.huawei.dsm.messenger.logic.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 话题内容解析类
 * 
 */
public class TopicParser extends JsonHttpRequest {

	private List results = new ArrayList();

	@Override
	protected String getHttpMethod() {
		return "POST";
	}

	@Override
	protected Object parseJson(String jsonString) {
		try {
			if (jsonString != null && jsonString.length() >= 1) {
				JSONObject jo = new JSONObject(jsonString);

				JSONArray ja = jo.getJSONArray("list");
				TopicInfo info;
				int len = Math.min(jo.getInt("totalNum"), ja.length());
				for (int i = 0; i < len; i++) {
					JSONObject child = (JSONObject) ja.opt(i);

					info = new TopicInfo();
					// Entries lacking title or followNum are skipped instead of failing the parse.
					if (child.has("title") && child.has("followNum")) {
						info.setTopicName((String) child.get("title"));
						// The title must be a JSON string; otherwise the cast throws, which
						// stops the loop and returns what was collected. followNum may be a string or number.
						info.setTopicNum(String.valueOf(child.get("followNum")));
						results.add(info);
					} else {
						continue;
					}
				}
			} else {
				// Null or empty input returns null, unlike a failure, which returns the list.
				return null;
			}

		} catch (Exception jsonex) {
		}
		return results;
	}
}
