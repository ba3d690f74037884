/*
 * Click handler that finishes each activity in the shared AppConfig.activities list that is a
 * friends-operate, friend-details or my-profile screen. This closes that whole chain of screens
 * with one click. Any other activity in the list keeps running.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.huawei.dsm.messenger.ui.friend.FriendsDetailsActivity;
import com.huawei.dsm.messenger.ui.friend.FriendsOperateActivity;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileFunctionActivity;

import java.util.ArrayList;

public class CloseActivitiesClickListener implements View.OnClickListener {
    final FriendsOperateActivity activity;

    public CloseActivitiesClickListener(FriendsOperateActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        for (Activity activityObj : (ArrayList<Activity>) AppConfig.activities) {
            if (activityObj instanceof FriendsOperateActivity || activityObj instanceof FriendsDetailsActivity || activityObj instanceof MyProfileFunctionActivity) {
                activityObj.finish();
            }
        }
    }
}
