package unnamed;

import org.json.JSONObject;

/**
 * Asks the server for people near a position; the answer is read as FriendSearchParser reads it,
 * and each person's place is their distance when the server gives one.
 */
public class NearbyParser extends FriendSearchParser {

    @Override
    protected String place(JSONObject child) {
        return child.has("distance") ? child.optString("distance") : super.place(child);
    }
}
