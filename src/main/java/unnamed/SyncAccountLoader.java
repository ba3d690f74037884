package unnamed;

import android.os.Message;

import com.huawei.dsm.messenger.ui.settings.SyncAccountActivity;

import java.util.List;

/**
 * Background task for loading sync account list from server.
 */
public class SyncAccountLoader implements Runnable {
    
    final SyncAccountActivity activity;
    
    private SyncAccountLoader(SyncAccountActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The handler argument is not kept. Messages go to the handler held by the activity.
     */
    public SyncAccountLoader(SyncAccountActivity activity, SyncAccountHandler sh) {
        this(activity);
    }
    
    @Override
    public void run() {
        String url = UrlConstants.showSyncAccountUrl + AppConfig.syncAccountParams;
        AccountListRequest lastTwitterRequest = new AccountListRequest();
        Object result = lastTwitterRequest.sendHttpRequest(url);
        // Any non-null result is taken to be the account list. The list is set on the UI
        // thread, through the activity's handler, before message 1 asks the UI to redraw it.
        if (result != null) {
            @SuppressWarnings("unchecked")
            final List<ProfileData> accounts = (List<ProfileData>) result;
            SyncAccountActivity.getHandler(activity).post(new Runnable() {
                @Override
                public void run() {
                    SyncAccountActivity.setAccounts(activity, accounts);
                }
            });
            Message msg = SyncAccountActivity.getHandler(activity).obtainMessage(1);
            SyncAccountActivity.getHandler(activity).sendMessage(msg);
        } else {
            // A null result is reported as code 2, the network-timeout toast.
            Message msg = SyncAccountActivity.getHandler(activity).obtainMessage(2);
            SyncAccountActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
