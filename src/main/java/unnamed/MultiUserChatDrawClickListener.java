/*
 * Opens the finger-paint screen from the group chat when the storage check passes. The result
 * returns to the activity under the request code R.id.im_draw.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.page.fingerpaint.FingerpaintActivity;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;

public class MultiUserChatDrawClickListener implements View.OnClickListener {
    final MultiUserChatActivity activity;

    public MultiUserChatDrawClickListener(MultiUserChatActivity multiUserChatActivity) {
        this.activity = multiUserChatActivity;
    }

    @Override
    public void onClick(View view) {
        // If the check fails, nothing is started here.
        if (ImageUtil.checkStorageAvailable(this.activity)) {
            this.activity.startActivityForResult(new Intent(this.activity, FingerpaintActivity.class), R.id.im_draw);
        }
    }
}
