/*
 * Loads one page of the user's topics for the friends-operate screen. In onCancel, it requests the
 * mine-topic URL with the phone number as uid and the current topic page as pageno. It then stores
 * the response count through setCurrentPage and appends the topics to the activity's list. Finally
 * it signals the list controller and posts 7 or 8 to the screen's handler.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.friend.FriendsOperateActivity;

import java.util.List;

public class TrendsLoadTask extends AbstractTask {

    final FriendsOperateActivity activity;

    private TrendsLoadTask(FriendsOperateActivity activity) {
        this.activity = activity;
    }


    public TrendsLoadTask(FriendsOperateActivity activity, OperateMessageHandler handler) {
        this(activity);
    }

    @Override
    protected void onExecute() {
    }

    @Override
    protected void onCancel() {
        TrendsListRequest topicsRequest = new TrendsListRequest(activity);
        StringBuilder parameters = new StringBuilder();
        parameters.append(AppConstants.getMineTopicInfoUrl).append("?uid=").append(FriendsOperateActivity.getPhoneNumber(activity)).append("&pageno=").append(FriendsOperateActivity.getTopicPage(activity));
        topicsRequest.sendHttpRequest(parameters.toString());
        FriendsOperateActivity.setCurrentPage(activity, topicsRequest.getPageCount());
        List topics = topicsRequest.getTopics();

        if (topics != null) {
            FriendsOperateActivity.getTopicItems(activity).addAll(topics);
        }

        FriendsOperateActivity.getListController(activity).onOpen();
        boolean isValidTopic = false;
        // The check covers the whole accumulated list, so an empty page after earlier pages still
        // sends 7. Only a list that is still empty sends 8.
        if (FriendsOperateActivity.getTopicItems(activity) != null && FriendsOperateActivity.getTopicItems(activity).size() > 0) {
            isValidTopic = true;
        }

        FriendsOperateActivity.getHandler(activity).sendEmptyMessage(isValidTopic ? 7 : 8);
    }
}
