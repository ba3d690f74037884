/*
 * Opens topic details for a tapped hot topic. It reads the TopicInfo at that position from the
 * activity's list view, puts its name under the "topic" extra and starts TopicDetailsActivity for
 * a result with request code 1. It logs the name afterwards. The activity is reached through the
 * handler's mActivity field.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.logic.model.TopicInfo;
import com.huawei.dsm.messenger.ui.search.SearchHottopicActivity;
import com.huawei.dsm.messenger.ui.trends.TopicDetailsActivity;

/**
 * 话题条目单击效应
 *
 */
class HotTopicItemClickListener implements AdapterView.OnItemClickListener {                
	HotTopicItemClickListener(HotTopicHandler handler) {
		mHotTopicHandler = handler;
	}

	public void onItemClick(AdapterView adapterView, View view, int position, long id) {                        
        // The list must hold TopicInfo items, as HotTopicListAdapter is given them, or this cast
        // throws ClassCastException.
        String topicName = ((TopicInfo)SearchHottopicActivity.getListView(
        		mHotTopicHandler.mActivity).getItemAtPosition(position)).getTopicName();          
        Intent topicIntent = new Intent(SearchHottopicActivity.getHostContext(mHotTopicHandler.mActivity),
                TopicDetailsActivity.class);
        topicIntent.putExtra("topic", topicName);                
        mHotTopicHandler.mActivity.startActivityForResult(topicIntent, 1);
        Log.i("RelationshipActivity", "name is :" + topicName);   
    }
	
	private HotTopicHandler mHotTopicHandler;
}
