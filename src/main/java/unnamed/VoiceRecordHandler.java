/*
 * Handler for code 4 messages that carry a recorded file path. Depending on arg1, it either
 * deletes the file and shows a prompt or passes the file to the chat activity for sending.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

import java.io.File;

public class VoiceRecordHandler extends Handler {
  final ChatMessageActivity activity;

  public VoiceRecordHandler(ChatMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 4:
        // Only a String path to an existing file is handled; a null or non-String obj, or a
        // missing file, is ignored.
        if (msg.obj == null || !(msg.obj instanceof String))
          break;
        File file = new File((String) msg.obj);
        if (!file.exists())
          break;
        // When arg1 is below 1, as with 0, the file is deleted and a long toast with the prompt
        // layout is shown instead of sending.
        if (msg.arg1 < 1) {
          file.delete();
          View promptView = LayoutInflater.from(DsmApp.getContext())
              .inflate(R.layout.recoder_time_prompt, null);
          Toast toast = new Toast(DsmApp.getContext());
          toast.setView(promptView);
          toast.setDuration(Toast.LENGTH_LONG);
          toast.show();
        } else {
          // Otherwise the file is sent through the activity's file dispatch, using its path.
          ChatMessageActivity.dispatchFile(activity, null, file.getPath());
        }
      default:
        break;
    }
  }
}
