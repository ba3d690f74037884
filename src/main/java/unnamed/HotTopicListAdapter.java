package unnamed;

import android.content.Context;

import com.huawei.dsm.messenger.logic.model.TopicInfo;

import java.util.List;

/**
 * Rows of the hot topics (TopicInfo): the topic over its count. TopicListAdapter, the name the
 * handler used, is the paged list of the user's own topics.
 */
public class HotTopicListAdapter extends TopAdapter {

	/**
	 * Rows are inflated from the list's own context, so the context is not kept.
	 */
	public HotTopicListAdapter(Context context, List items) {
		super(items);
	}

	@Override
	protected String title(Object item) {
		return ((TopicInfo) item).getTopicName();
	}

	@Override
	protected String detail(Object item) {
		return ((TopicInfo) item).getTopicNum();
	}
}
