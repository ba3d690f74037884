/*
 * Holds the five views of one sync account row. SyncAccountAdapter finds them once and stores the
 * holder as the row's tag, so recycled rows skip findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.settings.SyncAccountActivity;

/**
 * ViewHolder for sync account list items in SyncAccountActivity.
 */
public class AccountViewHolder {

    public ImageView icon;
    public TextView status;
    public TextView name;
    public TextView syn;
    public ImageView select;
    final SyncAccountActivity activity;

    AccountViewHolder(SyncAccountActivity activity) {
        this.activity = activity;
    }
}
