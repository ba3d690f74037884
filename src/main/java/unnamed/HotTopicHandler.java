/*
 * Applies hot topic fetch outcomes to SearchHottopicActivity's views on the handler's thread.
 * Messages 1 and 2 switch between the progress view and the refresh view. Message 3 carries a
 * topic list: an empty list shows a toast, and a non-empty one fills the list view with a new
 * HotTopicListAdapter and click listener. Message 4 shows the failure toast. Cases 3 and 4 post 2
 * to bring the refresh view back.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.SearchHottopicActivity;

import java.util.List;

/**
 * 
 * 功能描述：热点话题搜索界面Handler
 */
public class HotTopicHandler extends Handler {
	public HotTopicHandler(SearchHottopicActivity ac) {
		mActivity = ac;
	}

    public void handleMessage(Message msg) {
        // Codes other than 1 through 4 are ignored.
        switch (msg.what) {
        case 1:
        	SearchHottopicActivity.getRefreshView(mActivity).setVisibility(View.GONE);
        	SearchHottopicActivity.getProgressView(mActivity).setVisibility(View.VISIBLE);
        	SearchHottopicActivity.getProgressView(mActivity).onWindowVisibilityChanged(View.VISIBLE);
            break;
        case 2:
        	SearchHottopicActivity.getProgressView(mActivity).onWindowVisibilityChanged(View.GONE);
        	SearchHottopicActivity.getProgressView(mActivity).setVisibility(View.GONE);
        	SearchHottopicActivity.getRefreshView(mActivity).setVisibility(View.VISIBLE);
            break;
        case 3:       	
            // Posting 2, rather than running it inline, hides the progress after this message
            // finishes.
            SearchHottopicActivity.getHandler(mActivity).sendEmptyMessage(2);
            List hottopics = (List) msg.obj;
            // An empty list leaves the current adapter and list view unchanged and only shows a
            // toast.
            if (hottopics.size() == 0) {
                Toast.makeText(SearchHottopicActivity.getHostContext(mActivity),
                		R.string.search_no_resource, Toast.LENGTH_LONG)
                        .show();
            } else {
                HotTopicListAdapter tpAdapter = new HotTopicListAdapter(
                		SearchHottopicActivity.getHostContext(mActivity), hottopics);
                SearchHottopicActivity.getListView(mActivity).setAdapter(tpAdapter);                   
                SearchHottopicActivity.getListView(mActivity).setVisibility(View.VISIBLE);
                // The listener is given this handler and reaches the activity through its
                // mActivity field.
                SearchHottopicActivity.getListView(mActivity).setOnItemClickListener(                            
                        new HotTopicItemClickListener(this));
            }            	                  
            break;
        case 4:
            SearchHottopicActivity.getHandler(mActivity).sendEmptyMessage(2);
            Toast.makeText(SearchHottopicActivity.getHostContext(mActivity),
            		R.string.search_hottopic_failed, Toast.LENGTH_SHORT).show();
            break;
        }
    }
    
    /**
     * This is package-private so HotTopicItemClickListener can read it.
     */
    final SearchHottopicActivity mActivity;
    
}
