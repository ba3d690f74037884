/*
 * Enters draft edit mode on click, but only when at least one draft exists. It hides the edit
 * button, shows the bottom action bar, sets the edit flag and redraws.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileDraftActivity;

public class DraftEditClickListener implements View.OnClickListener {

    final MyProfileDraftActivity activity;

    public DraftEditClickListener(MyProfileDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MyProfileDraftActivity.getDrafts(activity).size() == 0) {
            return;
        } else {
            // INVISIBLE keeps the button's space in the layout, whereas GONE would let the views
            // around it shift.
            MyProfileDraftActivity.getEditButton(activity).setVisibility(View.INVISIBLE);
            MyProfileDraftActivity.getBottomLayout(activity).setVisibility(View.VISIBLE);
            MyProfileDraftActivity.setEditMode(activity, true);
            activity.setData(activity);

        }

    }

}
