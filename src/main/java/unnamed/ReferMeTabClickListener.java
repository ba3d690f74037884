/*
 * Handles a tap on the refer-me tab. It resets the other four tab buttons, highlights the tapped
 * one, sets the heading text, and passes the tap to a new TrendsTabView that builds the content
 * for the button's tag. When AppExitHelper.exitFlag is set, it also clears the stored feed count
 * and refreshes the profile counters.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileFunctionActivity;

public class ReferMeTabClickListener implements View.OnClickListener {

    final MyProfileFunctionActivity activity;

    public ReferMeTabClickListener(MyProfileFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.i("MyProfileFuntionActivity", "mReferMeClickListener");
        // A tap on a button with no tag is only logged, so the styling does not change and no
        // content is built.
        if (v.getTag() == null) {
            Log.e("MyProfileFuntionActivity", "Tag of friend on my space is null!");
        }
        else {
            // The attention, fans, mini blog and topic buttons all get their plain backgrounds and
            // grey text.
            MyProfileFunctionActivity.getAttentionButton(activity).setBackgroundResource(R.drawable.friend_nav_attention);
            MyProfileFunctionActivity.getAttentionButton(activity).setTextColor(Color.GRAY);
            MyProfileFunctionActivity.getFansButton(activity).setBackgroundResource(R.drawable.friend_nav_fans);
            MyProfileFunctionActivity.getFansButton(activity).setTextColor(Color.GRAY);
            MyProfileFunctionActivity.getMiniBlogButton(activity).setBackgroundResource(R.drawable.square);
            MyProfileFunctionActivity.getMiniBlogButton(activity).setTextColor(Color.GRAY);
            MyProfileFunctionActivity.getTopicButton(activity).setBackgroundResource(R.drawable.friend_nav_topic);
            MyProfileFunctionActivity.getTopicButton(activity).setTextColor(Color.GRAY);
            ((Button) v).setBackgroundResource(R.drawable.friend_nav_at_me_s);
            ((Button) v).setTextColor(Color.WHITE);
            MyProfileFunctionActivity.getMessageView(activity).setText(R.string.me_refer_3);
            // This runs before the count reset, so the list starts loading whether or not the
            // counter is cleared.
            new TrendsTabView(null, MyProfileFunctionActivity.getContainer(activity), activity.iRefeash,
                    activity.trendsCallback, activity.mRefeashButton).onClick(v);
            // When the flag is set, the key "feed" in the per-user preferences file is set to 0.
            // The file name is the user id followed by "myProfile", so user "7" uses "7myProfile".
            // commit is synchronous, so the zero is written before refreshFollowerCounts runs.
            if (AppExitHelper.exitFlag) {
                SharedPreferences.Editor editor = DsmApp.getContext()
                        .getSharedPreferences(AppConfig.userId + "myProfile",
                        0).edit();
                editor.putInt("feed", 0);
                editor.commit();
                MyProfileViewBuilder.getInstance().refreshFollowerCounts();
            }
        }
    }
}
