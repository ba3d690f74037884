/*
 * Handles taps on the profile screen: most ids open a screen through viewBuilder, while the
 * mention and fans entries first clear their unread badge. Each badge keeps a counter in the
 * preferences file named AppConfig.n plus "myProfile". Tapping a badge zeroes its own key, reads
 * the other key, clears AppExitHelper.exitFlag only when both are zero, and cancels that badge's
 * notification. The head image ids open the picker dialog from MyProfileHeadUtil.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

/**
 * Routes clicks from the profile screen to actions on the shared MyProfileViewBuilder. Ids not listed here
 * are ignored.
 */
class MyProfileClickListener implements View.OnClickListener {
    /**
     * The profile screen builder whose views and open methods every case uses; set once in the
     * constructor.
     */
    final MyProfileViewBuilder viewBuilder;

    MyProfileClickListener(MyProfileViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_trends_layout:
                viewBuilder.openTrends();
                break;
            case R.id.my_attention_layout:
                viewBuilder.openAttention();
                break;
            case R.id.my_mention_layout: {
                // Badge work runs only while the badge shows; openMention below runs on every tap
                // either way.
                if (viewBuilder.referBadge.getVisibility() == View.VISIBLE) {
                    viewBuilder.referBadge.setVisibility(View.INVISIBLE);
                    SharedPreferences referPref = DsmApp.getContext()
                            .getSharedPreferences(AppConfig.n + "myProfile",
                                    Context.MODE_PRIVATE);
                    Editor referEditor = referPref.edit();
                    referEditor.putInt("feed", 0);
                    referEditor.commit();
                    // Feed is now 0, so only the follower count decides the flag: follower 2
                    // leaves exitFlag as it was, and follower 0 sets it to false.
                    int follower = referPref.getInt("follower", 0);
                    if (follower == 0) {
                        AppExitHelper.exitFlag = false;
                    }
                    // The mention branch cancels notification 3 and the fans branch cancels 4.
                    AppNotificationHelper.getInstance(
                            DsmApp.getContext())
                            .cancelNotification(3);
                }
                viewBuilder.openMention();
                break;
            }
            case R.id.my_fans_layout: {
                // Mirror of the mention branch with the keys swapped: follower is zeroed and feed
                // is read.
                if (viewBuilder.fansBadge.getVisibility() == View.VISIBLE) {
                    viewBuilder.fansBadge.setVisibility(View.INVISIBLE);
                    SharedPreferences fansPref = DsmApp.getContext()
                            .getSharedPreferences(AppConfig.n + "myProfile",
                                    Context.MODE_PRIVATE);
                    Editor fansEditor = fansPref.edit();
                    fansEditor.putInt("follower", 0);
                    fansEditor.commit();
                    int feed = fansPref.getInt("feed", 0);
                    if (feed == 0) {
                        AppExitHelper.exitFlag = false;
                    }
                    AppNotificationHelper.getInstance(
                            DsmApp.getContext())
                            .cancelNotification(4);
                }
                viewBuilder.openFans();
                break;
            }
            case R.id.modify_head:
                viewBuilder.openUpdateSignature();
                break;
            case R.id.set_card:
                viewBuilder.openEditProfile();
                break;
            case R.id.system_setting:
                viewBuilder.openSettings();
                break;
            case R.id.my_draft_box_layout:
                viewBuilder.openDraftBox();
                break;
            case R.id.my_topic_layout:
                viewBuilder.openTopicList();
                break;
            case R.id.set_my_profile:
                viewBuilder.loadPersonalInfo();
                break;
            case R.id.prompt_view:
                MyProfileHeadUtil.getInstance().showPickerDialog();
                // The picker opens on every tap; hiding the prompt and calling setHeadSaved(true)
                // happen only while the prompt is visible.
                if (viewBuilder.promptView.getVisibility() == View.VISIBLE) {
                    viewBuilder.promptView.setVisibility(View.GONE);
                    MyProfileHeadUtil.getInstance().setHeadSaved(true);
                }
                break;
            case R.id.mp_img_rl:
                MyProfileHeadUtil.getInstance().showPickerDialog();
                break;
            case R.id.mp_img:
                MyProfileHeadUtil.getInstance().showPickerDialog();
                break;
            // These three ids fall through to one call, so each opens the same status picker.
            case R.id.myprofile_status:
            case R.id.me_state_iv_2:
            case R.id.me_state_tv:
                viewBuilder.showStatusPicker();
                break;
        }
    }
}
