/*
 * Fetches hot-topic data once per run and reports back through the activity's mHandler: message 3
 * carries the parsed object in obj, and message 4 signals that nothing came back. The request runs
 * synchronously on whichever thread calls run, and the handler moves the outcome onto its own
 * thread.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.trends.TopicActivity;

public class HotTopicLoader implements Runnable {
    final TopicActivity activity;

    private HotTopicLoader(TopicActivity activity) {
        this.activity = activity;
    }

    // the watcher argument is not used
    public HotTopicLoader(TopicActivity activity, TopicSearchWatcher watcher) {
        this(activity);
    }

    @Override
    public void run() {
        TopicParser parser = new TopicParser();
        Object obj = parser.sendHttpRequest(AppConstants.getHotTopicsPageUrl);
        Log.d("Search", "Get hot topic infomation from TPF done,hottopic Info = " + obj);
        if (obj != null) {
            Message message = activity.mHandler.obtainMessage(3);
            message.obj = obj;
            activity.mHandler.sendMessage(message);
        } else {
            Message message = activity.mHandler.obtainMessage(4);
            activity.mHandler.sendMessage(message);
        }
    }
}
