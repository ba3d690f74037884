/*
 * Leaves draft edit mode. It shows the edit button again, hides the bottom action bar, clears the
 * edit flag, resets the select-all button, unmarks every draft and empties the selection list
 * before redrawing.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileDraftActivity;

public class DraftCancelEditListener implements View.OnClickListener {

    final MyProfileDraftActivity activity;

    public DraftCancelEditListener(MyProfileDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        MyProfileDraftActivity.getEditButton(activity).setVisibility(View.VISIBLE);
        MyProfileDraftActivity.getBottomLayout(activity).setVisibility(View.GONE);
        MyProfileDraftActivity.setEditMode(activity, false);
        MyProfileDraftActivity.getSelectButton(activity).setText(activity.getString(R.string.edit_message_checkall));
        // The "allSelected" tag and the check-all text put the select button back in the state it
        // has before any selection is made.
        MyProfileDraftActivity.getSelectButton(activity).setTag("allSelected");
        // Every draft's state goes back to 0 so the adapter draws each row as unselected the next
        // time it is built in edit mode.
        for (int i = 0; i < MyProfileDraftActivity.getDrafts(activity).size(); i++) {
            ((DraftItem) MyProfileDraftActivity.getDrafts(activity).get(i)).state = 0;
        }
        MyProfileDraftActivity.getSelectedDrafts(activity).clear();
        // setData runs last, after the flag, states and selection are all reset, so whatever it
        // draws sees the non-edit state.
        activity.setData(activity);

    }

}
