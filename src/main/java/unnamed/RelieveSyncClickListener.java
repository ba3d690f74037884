package unnamed;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.SyncAccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener for relieving (deleting) sync binding.
 * When user confirms deletion, sends HTTP request to unbind
 * the account and updates UI accordingly.
 */
public class RelieveSyncClickListener implements DialogInterface.OnClickListener {

    final SyncAccountActivity activity;

    public RelieveSyncClickListener(SyncAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // netWorkID is the subtitle of the account at the selected index. That index must be set
        // before the dialog opens, either by the item click or by the delete button's tag.
        final int selected = SyncAccountActivity.getSelectedIndex(activity);
        final String url = UrlConstants.delSyncAccountUrl + "?uid="
                + SyncAccountActivity.getUid(activity)
                + "&netWorkID="
                + SyncAccountActivity.getAccounts(activity)
                .get(selected)
                .getSubtitle();
        // The request runs on a worker thread, as no network call may run on the UI thread, and
        // the reply is shown back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SynAccountJsonRequest jsonRequest = new SynAccountJsonRequest();
                final Object result = jsonRequest.sendHttpRequest(url);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result instanceof JSONObject) {
                            JSONObject json = (JSONObject) result;
                            try {
                                // Only a JSON reply whose msg is exactly "success" counts. A
                                // non-JSON result, any other msg, or a missing key all fall
                                // through to the failure toast.
                                if ("success".equals(json.getString("msg"))) {
                                    // Setting the state to "0" makes the adapter show the row as
                                    // unsynchronized, and the next item click offers
                                    // authorization.
                                    ProfileData account = SyncAccountActivity.getAccounts(activity)
                                            .get(selected);
                                    account.setPhone("0");
                                    // the row no longer shows an account ID, as the list reads an
                                    // unlinked network
                                    account.setPhotoUrl(null);
                                    SyncAccountActivity.getAccountAdapter(activity)
                                            .notifyDataSetChanged();
                                    Toast.makeText(activity,
                                            activity.getResources()
                                                    .getString(R.string.relieve_syn_success),
                                            Toast.LENGTH_SHORT).show();
                                    // Returning here keeps the failure toast below from also
                                    // showing.
                                    return;
                                }
                            } catch (JSONException e) {
                                Log.i("SyncAccountActivity", e.toString());
                            }
                        }
                        Toast.makeText(activity,
                                activity.getResources().getString(R.string.relieve_syn_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
