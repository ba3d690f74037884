/*
 * Handler on the given looper that drives a delete-progress dialog for its owner. Message 0 shows
 * the dialog with the delete-waiting text; message 1 invalidates the owner's adapter and dismisses
 * the dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

class ProgressHandler extends Handler {
    final RemoveTaskListener owner;

    ProgressHandler(RemoveTaskListener owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // Any other message code is ignored.
        switch (message.what) {
            case 0:
                this.owner.progressDialog.setMessage(DsmApp.getResourceContext().getString(R.string.deletewaiting));
                this.owner.progressDialog.show();
                break;
            case 1:
                this.owner.adapter.notifyDataSetInvalidated();
                this.owner.progressDialog.dismiss();
        }

    }
}
