/*
 * Runs on the thread that owns its looper and reacts only to message code 4, which carries a
 * recorded audio file's path in obj and its length in arg1. Recordings that are long enough are
 * sent through the activity as "audio" files; short ones are deleted with a prompt.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

import java.io.File;

public class AudioFileHandler extends Handler {
	final GroupChatMessageActivity activity ;
	
	
    public AudioFileHandler(GroupChatMessageActivity activity) {
		this.activity=activity;
	}


	@Override public void handleMessage(Message msg){
    	switch (msg.what)
        {
        // A path that is null, not a String or not on disk is dropped silently.
        case 4:
            if (msg.obj != null && (msg.obj instanceof String))
            {
                File file = new File((String)msg.obj);
                if (file.exists())
                {
                    // Recordings shorter than one second are discarded
                    if (msg.arg1 < 1)
                    {
                        // A too-short recording is deleted and never sent. The prompt toast uses
                        // the long duration.
                        file.delete();
                        // The prompt is a custom view inflated from the app-wide context, so it
                        // does not depend on the activity's window.
                        View layout = LayoutInflater.from(DsmApp.getContext()).inflate(R.layout.recoder_time_prompt, null);
                        Toast tst = new Toast(DsmApp.getContext());
                        tst.setView(layout);
                        tst.setDuration(Toast.LENGTH_LONG);
                        tst.show();
                        return;
                    }
                    // For example, arg1 = 3 reaches here and sends the path as an audio file,
                    // while arg1 = 0 returned above.
                    GroupChatMessageActivity.sendFileFor(activity, null, file.getPath(), "audio");
                }
            }
            break;

        default:
            break;
        }
    }
    
}
