/*
 * Dialog click listener that holds a NotifyReceiver reference and performs no action when a button
 * is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.homepage.NotifyReceiver;

public class NotifyDialogClickListener implements DialogInterface.OnClickListener {
  final NotifyReceiver receiver;

  public NotifyDialogClickListener(NotifyReceiver notifyreceiver) {
    receiver = notifyreceiver;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
