/*
 * Handles the delete button on the draft list. With no selected drafts it shows a short toast and
 * stops. Otherwise it asks for confirmation in an alert dialog, and the OK handler does the actual
 * deletion.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileDraftActivity;

public class DraftDeleteClickListener implements View.OnClickListener {

    final MyProfileDraftActivity activity;

    public DraftDeleteClickListener(MyProfileDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or empty selection list both count as nothing selected, so no dialog opens.
        if (MyProfileDraftActivity.getSelectedDrafts(activity) == null || MyProfileDraftActivity.getSelectedDrafts(activity).size() == 0) {
            Toast.makeText(activity, activity.getString(R.string.delete_empty), Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder deleteAlertDialog = new AlertDialog.Builder(activity);
            deleteAlertDialog.setMessage(activity.getString(R.string.delete_confirm));
            // The listener gets this object rather than the activity and reaches the activity
            // through its activity field.
            deleteAlertDialog.setPositiveButton(activity.getString(R.string.ok), new DraftDeleteConfirmListener(this));
            deleteAlertDialog.setNegativeButton(activity.getString(R.string.cancel), new DraftDeleteCancelListener(this));
            deleteAlertDialog.show();
        }
    }

}
