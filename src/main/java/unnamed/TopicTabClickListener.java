/*
 * Handles a tap on the topic tab. It resets the other four tab buttons to their plain look, gives
 * the tapped button the selected topic background and white text, sets the heading text, and
 * passes the tap to a new TrendsTabView, which builds the topic list when the button's tag names
 * the topic page.
 */
package unnamed;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileFunctionActivity;

public class TopicTabClickListener implements View.OnClickListener {

    final MyProfileFunctionActivity activity;


    public TopicTabClickListener(MyProfileFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.i("MyProfileFuntionActivity", "mMiniBlogClickListener");
        // A missing tag stops the handler before any restyling, so the previously selected tab
        // stays highlighted.
        if (v.getTag() == null) {
            Log.e("MyProfileFuntionActivity", "Tag of friend on my space is null!");
        }
        else {
            // The attention, fans, mini blog and refer-me buttons each get their plain background
            // and grey text.
            MyProfileFunctionActivity.getAttentionButton(activity).setBackgroundResource(R.drawable.friend_nav_attention);
            MyProfileFunctionActivity.getAttentionButton(activity).setTextColor(Color.GRAY);
            MyProfileFunctionActivity.getFansButton(activity).setBackgroundResource(R.drawable.friend_nav_fans);
            MyProfileFunctionActivity.getFansButton(activity).setTextColor(Color.GRAY);
            MyProfileFunctionActivity.getMiniBlogButton(activity).setBackgroundResource(R.drawable.square);
            MyProfileFunctionActivity.getMiniBlogButton(activity).setTextColor(Color.GRAY);
            MyProfileFunctionActivity.getReferMeButton(activity).setBackgroundResource(R.drawable.friend_nav_at_me);
            MyProfileFunctionActivity.getReferMeButton(activity).setTextColor(Color.GRAY);
            ((Button) v).setBackgroundResource(R.drawable.friend_nav_topic_s);
            ((Button) v).setTextColor(Color.WHITE);
            MyProfileFunctionActivity.getMessageView(activity).setText(R.string.me_topic_3);
            new TrendsTabView(null, MyProfileFunctionActivity.getContainer(activity), activity.iRefeash,
                    activity.trendsCallback, activity.mRefeashButton).onClick(v);
        }
    }
}
