/*
 * Requests up to 25 hot topics on a background thread using TopicParser and logs the result. A
 * non-null result goes to the activity's handler as message 3 with the topics attached, and a null
 * result goes as message 4.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.search.SearchHottopicActivity;

/**
 * 远程发送请求
 *
 */
public class HotTopicFetchTask implements Runnable {
	
	public HotTopicFetchTask(SearchHottopicActivity ac) {
		mActivity = ac;
	}

    public void run() {
        // Message 1 is posted from here as well, so progress shows even when this task is started
        // without the button listener.
        SearchHottopicActivity.getHandler(mActivity).sendEmptyMessage(1);                 
        TopicParser tPaser = new TopicParser();
        String hotTopicUrl = UrlConstants.getHotTopicsPageUrl;
        // For example, the request URL ends in resultSize=25.
        hotTopicUrl = hotTopicUrl + "resultSize=25";
        //封装远程http操作
        Object hottopics = tPaser.sendHttpRequest(hotTopicUrl);
        Log.d("Search", "Get hot topic infomation from TPF done,"
                    +"hottopic Info = " + hottopics);
        //通知监听
        if (hottopics != null) {
            // HotTopicHandler casts this object to List, so the parser's result must be a List.
            Message message = SearchHottopicActivity.getHandler(mActivity).obtainMessage(3);
            message.obj = hottopics;
            SearchHottopicActivity.getHandler(mActivity).sendMessage(message);
        } else {                
            Message message = SearchHottopicActivity.getHandler(mActivity).obtainMessage(4);
            SearchHottopicActivity.getHandler(mActivity).sendMessage(message);
        }
    }
    
    private SearchHottopicActivity mActivity;
}
