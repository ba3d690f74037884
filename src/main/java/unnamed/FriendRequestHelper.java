package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Answers a friend request on the server: action "1" accepts, "2" ignores. The server replies with
 * the request's status: "1" done, "3" or "4" the request is no longer valid; a failed call gives
 * "2".
 */
public class FriendRequestHelper {

    private static int running = 0;

    /** True while an answer is on its way to the server. */
    public static synchronized boolean isRunning() {
        return running > 0;
    }

    private static synchronized void setRunning(boolean start) {
        running += start ? 1 : -1;
    }

    public static String queryFriendRequestStatus(SendFriendRequestEvent request, String action) {
        setRunning(true);
        HttpURLConnection connection = null;
        try {
            String url = UrlConstants.confirmFriendRequestUrl
                    + "?uid=" + URLEncoder.encode(AppConfig.currentUser, "UTF-8")
                    + "&friendID=" + URLEncoder.encode(request.fromUser, "UTF-8")
                    + "&friendRequestID=" + URLEncoder.encode(request.friendRequestID, "UTF-8")
                    + "&action=" + action;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "2";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), "UTF-8"));
            String status = reader.readLine();
            reader.close();
            return status == null || status.trim().length() == 0 ? "2" : status.trim();
        } catch (Exception e) {
            Log.e("FriendRequestHelper", "confirm friend request failed: " + e);
            return "2";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            setRunning(false);
        }
    }
}
