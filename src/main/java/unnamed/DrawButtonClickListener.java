/*
 * Opens the finger-paint screen when storage is available, with its result going back to the chat
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.page.fingerpaint.FingerpaintActivity;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class DrawButtonClickListener implements View.OnClickListener {
  final ChatMessageActivity activity;

  public DrawButtonClickListener(ChatMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // If the storage check fails, nothing is launched.
    if (!ImageUtil.checkStorageAvailable(activity)) {
      return;
    } else {
      Intent intent = new Intent(activity, FingerpaintActivity.class);
      // The view id serves as the request code, so the result handler must test for this same id.
      activity.startActivityForResult(intent, R.id.im_draw);
      return;
    }
  }
}
