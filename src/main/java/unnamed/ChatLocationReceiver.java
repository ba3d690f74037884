/*
 * Turns a location fix into a chat message: a null fix shows a GPS-unavailable toast, otherwise
 * the chat activity sends the text "loc:latitude,longitude".
 */
package unnamed;

import android.location.Location;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class ChatLocationReceiver implements LocationCallback {
  final ChatMessageActivity activity;

  public ChatLocationReceiver(ChatMessageActivity chatmessageactivity) {
    activity = chatmessageactivity;
  }

  @Override
  public void onLocationReceived(Location location) {
    if (location == null) {
      Toast.makeText(activity.getApplicationContext(), R.string.gps_unavilable, Toast.LENGTH_SHORT).show();
      return;
    } else {
      // For latitude 31.2 and longitude 121.5 the text is "loc:31.2,121.5", using Java's default
      // double formatting.
      ChatMessageActivity.dispatchTextMessage(activity,
          (new StringBuilder()).append("loc:").append(location.getLatitude()).append(",").append(location.getLongitude())
              .toString());
      return;
    }
  }
}
