/*
 * Toggles the whole draft selection. If not every draft is selected, it selects them all by
 * filling the list with each position and setting each state to 1. Otherwise it sets each state to
 * 0 and empties the list. The adapter is told that the data changed so the rows redraw.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileDraftActivity;

public class DraftSelectAllListener implements View.OnClickListener {

    final MyProfileDraftActivity activity;

    public DraftSelectAllListener(MyProfileDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the sizes are compared. For example, with 4 drafts and 3 selected it selects all 4,
        // and with 4 of 4 it clears them.
        if (MyProfileDraftActivity.getSelectedDrafts(activity) == null
                || MyProfileDraftActivity.getSelectedDrafts(activity).size() != MyProfileDraftActivity.getDrafts(activity).size()) {
            // The list is cleared first so that adding every position cannot leave duplicates.
            MyProfileDraftActivity.getSelectedDrafts(activity).clear();
            for (int i = 0; i < MyProfileDraftActivity.getDrafts(activity).size(); i++) {
                MyProfileDraftActivity.getSelectedDrafts(activity).add(Integer.valueOf(i));
                ((DraftItem) MyProfileDraftActivity.getDrafts(activity).get(i)).state = 1;
                MyProfileDraftActivity.getAdapter(activity).notifyDataSetChanged();
            }

        } else {
            // States are reset before the list is cleared.
            for (int i = 0; i < MyProfileDraftActivity.getDrafts(activity).size(); i++) {
                ((DraftItem) MyProfileDraftActivity.getDrafts(activity).get(i)).state = 0;
                MyProfileDraftActivity.getAdapter(activity).notifyDataSetChanged();
            }
            MyProfileDraftActivity.getSelectedDrafts(activity).clear();
        }
    }

}
