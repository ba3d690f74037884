/*
 * GET request for the topic list whose response is parsed by a FriendsTopicHandler. After
 * sendHttpRequest, the topics and page count are read from that same parser.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.friend.FriendsOperateActivity;

import java.util.List;

/**
 * 话题列表请求类
 *
 * @see TrendsLoadTask#onCancel()
 */
public class TrendsListRequest extends ObjectHttpRequest {
    private FriendsTopicHandler request;
    final FriendsOperateActivity activity;

    TrendsListRequest(FriendsOperateActivity activity) {
        this.activity = activity;
    }

    /**
     * Both getters return null and 0 if createResultParser has not been called yet.
     */
    final List getTopics() {
        return this.request != null ? this.request.getTopics() : null;
    }

    final int getPageCount() {
        return this.request != null ? this.request.getCount() : 0;
    }

    @Override
    protected BaseXmlHandler createResultParser() {
        // Created once and reused, so the getters read the parser that received the response.
        if (this.request == null) {
            this.request = new FriendsTopicHandler();
        }

        return this.request;
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }
}
