package unnamed;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for people (colleagues by company, schoolmates by school) and reads the answer
 * as a list of FriendInfo: {"totalNum":n, "list":[{"uuid", "name"|"nickname", "photoURL", "city",
 * "relativeNote", "ratingType", "followStatus" ("1" when I follow them), "onlineStatus"}]}. An
 * answer that cannot be read gives null.
 */
public class FriendSearchParser extends JsonHttpRequest {

    @Override
    protected String getHttpMethod() {
        return "GET";
    }

    @Override
    protected Object parseJson(String jsonString) {
        try {
            JSONObject jo = new JSONObject(jsonString);
            JSONArray ja = jo.getJSONArray("list");
            List<FriendInfo> results = new ArrayList<FriendInfo>();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject child = ja.getJSONObject(i);
                FriendInfo friend = new FriendInfo();
                friend.userId = child.optString("uuid");
                friend.dsmId = friend.userId;
                friend.id = friend.userId;
                friend.name = child.has("name") ? child.optString("name") : child.optString("nickname");
                friend.avatarUrl = child.optString("photoURL");
                friend.address = place(child);
                friend.description = child.optString("relativeNote");
                friend.grade = child.optString("ratingType");
                friend.followStatus = child.optString("followStatus");
                results.add(friend);
            }
            return results;
        } catch (Exception e) {
            Log.e("FriendSearchParser", e.toString());
            return null;
        }
    }

    /** What the list shows as the person's place. */
    protected String place(JSONObject child) {
        return child.optString("city");
    }
}
