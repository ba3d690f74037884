/*
 * Handles the refresh tap. It posts message 1 so the handler swaps the refresh view for the
 * progress view, then starts HotTopicFetchTask on a new thread.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.search.SearchHottopicActivity;

/**
 * 
 * 功能描述：热点话题刷新监听
 */
public class HotTopicButtonListener implements View.OnClickListener {

    public HotTopicButtonListener(SearchHottopicActivity ac) {
          mActivity = ac;
    }
    
    public void onClick(View view) {
        SearchHottopicActivity.getHandler(mActivity).sendEmptyMessage(1);
        new Thread(new HotTopicFetchTask(mActivity)).start();
    }
    
    private SearchHottopicActivity mActivity;
    
}
