/*
 * Service connection that hands a bound AudioPlayerBinder to the AudioAttachmentUtil singleton.
 * Binders of any other type are ignored.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class ChatServiceConnection implements ServiceConnection {
  final ChatMessageActivity activity;

  public ChatServiceConnection(ChatMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
    if (ibinder instanceof AudioPlayerBinder) {
      AudioPlayerBinder audioplayerbinder = (AudioPlayerBinder) ibinder;
      AudioAttachmentUtil.getInstance().setPlayerBinder(audioplayerbinder);
      Log.d(ChatMessageActivity.getLogTag(), "onServiceConnected");
    }
    return;
  }

  /**
   * Disconnection leaves AudioAttachmentUtil untouched.
   */
  @Override
  public void onServiceDisconnected(ComponentName componentname) {
  }
}
