/*
 * Opens a dialog that lists attachment types from AttachMenuAdapter. AttachItemClickListener
 * receives the choice and reaches the activity through this listener's activity field.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class AttachButtonClickListener implements View.OnClickListener {
  final ChatMessageActivity activity;

  public AttachButtonClickListener(ChatMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setInverseBackgroundForced(true);
    builder.setAdapter(new AttachMenuAdapter(activity, 0), new AttachItemClickListener(this));
    builder.show();
    return;
  }
}
