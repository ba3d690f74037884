/*
 * Handles the end of a voice recording in a multi-user chat. For code 4 it takes the recorded file
 * path from message.obj, then either sends the file or deletes it and shows a too-short prompt.
 * Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

import java.io.File;

public class RecordResultHandler extends Handler {
    final MultiUserChatActivity activity;

    public RecordResultHandler(MultiUserChatActivity multiUserChatActivity) {
        this.activity = multiUserChatActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 4:
                // A null or non-String obj, and a path with no file on disk, are dropped silently.
                if (message.obj != null && (message.obj instanceof String)) {
                    File file = new File((String) message.obj);
                    if (file.exists()) {
                        // An arg1 below 1 counts as too short. An arg1 of 0 deletes the file and
                        // shows a long custom toast built from the prompt layout, while 1 or more
                        // sends the file.
                        if (message.arg1 < 1) {
                            file.delete();
                            View promptView = LayoutInflater.from(DsmApp.getContext()).inflate(R.layout.recoder_time_prompt, null);
                            Toast toast = new Toast(DsmApp.getContext());
                            toast.setView(promptView);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.show();
                            return;
                        }
                        // Passes null as the first argument, with the recorded file's path, to the
                        // activity's send routine.
                        MultiUserChatActivity.sendFile(this.activity, null, file.getPath());
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
