/*
 * Opens the finger-painting screen for a result when storage is available. The request code is the
 * im_draw id, which the activity receives back with the result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.page.fingerpaint.FingerpaintActivity;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class DrawClickListener implements View.OnClickListener {
    final GroupChatMessageActivity activity;

    public DrawClickListener(GroupChatMessageActivity groupChatMessageActivity) {
        this.activity = groupChatMessageActivity;
    }

    @Override
    public void onClick(View view) {
        // When the storage check fails, the click does nothing here.
        if (ImageUtil.checkStorageAvailable(this.activity)) {
            Intent intent = new Intent(this.activity, FingerpaintActivity.class);
            this.activity.startActivityForResult(intent, R.id.im_draw);
        }
    }
}
