package unnamed;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server side of the blacklist: GetTheUserBlockInfo.action lists the current user's blocked
 * numbers, SaveBlacklist.action stores added entries and unblockMultiUser.action removes numbers.
 * Bodies and answers are JSON; an entry is {"name", "number"}, and "resultCode" "00000000" means
 * success.
 */
public class BlockListApi extends JsonHttpRequest {
    private static final String TAG = "BlockListApi";

    private byte[] body;

    private BlockListApi(JSONObject body) {
        this.body = body == null ? null : body.toString().getBytes();
    }

    @Override
    protected String getHttpMethod() {
        return body == null ? "GET" : "POST";
    }

    @Override
    protected byte[] getOutputData() {
        return body;
    }

    /** The answer when its resultCode is "00000000", else null. */
    @Override
    protected Object parseJson(String data) {
        try {
            JSONObject json = new JSONObject(data);
            return "00000000".equals(json.optString("resultCode")) ? json : null;
        } catch (JSONException e) {
            Log.e(TAG, "bad answer: " + data);
            return null;
        }
    }

    private static String userUrl(String url) {
        return url + "?uid=" + AppConfig.userId;
    }

    /**
     * The BlacklistEntry list stored on the server (name and old number set), or null when the
     * request failed.
     */
    public static List fetchBlockList() {
        JSONObject answer = (JSONObject) new BlockListApi(null).sendHttpRequest(userUrl(UrlConstants.getBlockInfoUrl));
        if (answer == null) {
            return null;
        }
        List entries = new ArrayList();
        JSONArray list = answer.optJSONArray("blacklist");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            BlacklistEntry entry = new BlacklistEntry();
            entry.setName(item.optString("name", null));
            entry.setOldNumber(item.optString("number", null));
            entries.add(entry);
        }
        return entries;
    }

    /** Stores the given BlacklistEntry items on the server; true on success. */
    public static boolean sendBlockList(List items) {
        JSONArray list = new JSONArray();
        try {
            for (Object o : items) {
                BlacklistEntry entry = (BlacklistEntry) o;
                list.put(new JSONObject().put("name", entry.getName()).put("number", entry.getOldNumber()));
            }
            return new BlockListApi(new JSONObject().put("blacklist", list))
                    .sendHttpRequest(userUrl(UrlConstants.saveBlacklistUrl)) != null;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Removes the given numbers or DSM ids from the server's blacklist; true on success. */
    static boolean unblock(List<String> numbers) {
        try {
            return new BlockListApi(new JSONObject().put("numbers", new JSONArray(numbers)))
                    .sendHttpRequest(userUrl(UrlConstants.unblockMultiUserUrl)) != null;
        } catch (JSONException e) {
            return false;
        }
    }
}
