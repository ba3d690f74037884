/*
 * Deletes the selected drafts once the delete dialog is confirmed. It then empties the selection,
 * reloads the draft list from DraftManager and redraws the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileDraftActivity;

class DraftDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DraftDeleteClickListener owner;

    DraftDeleteConfirmListener(DraftDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i("MyProfileDraftActivity", "mDraftData.size() is " + MyProfileDraftActivity.getDrafts(owner.activity).size());
        // The loop runs over the selection list and stops when i passes its end. For example, with
        // 5 drafts and selections [3, 0], it deletes drafts 3 and 0, and at i = 2 get throws and
        // the loop breaks.
        for (int i = 0; i < MyProfileDraftActivity.getDrafts(owner.activity).size(); i++) {
            int index;
            try {
                index = (Integer) MyProfileDraftActivity.getSelectedDrafts(owner.activity).get(i);
            } catch (IndexOutOfBoundsException e) {
                break;
            }
            // The drafts list is not changed inside the loop, so every stored position still
            // points at the same draft while the ids are read.
            DraftManager.deleteDraft(owner.activity,
                    ((DraftItem) MyProfileDraftActivity.getDrafts(owner.activity).get(index)).id);
        }
        MyProfileDraftActivity.getSelectedDrafts(owner.activity).clear();
        // The list is fetched again from DraftManager, because the old list still holds the
        // deleted entries.
        MyProfileDraftActivity.setDrafts(owner.activity, DraftManager.listDrafts(owner.activity));
        owner.activity.setData(owner.activity);
    }
}
