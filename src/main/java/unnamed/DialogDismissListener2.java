package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

public class DialogDismissListener2 implements DialogInterface.OnClickListener {
  final ChatMessageActivity activity;

  public DialogDismissListener2(ChatMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
