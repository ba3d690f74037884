package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

public class MessageMenuListener implements DialogInterface.OnClickListener {
  final ChatMessageActivity activity;
  final ChatMessage message;

  public MessageMenuListener(ChatMessageActivity chatmessageactivity, ChatMessage chatmessage) {
    activity = chatmessageactivity;
    message = chatmessage;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    // Positions above 6 fall to default and do nothing.
    switch (which) {
      case 0:
      {
        Intent intent = new Intent(activity, SelectContactsActivity.class);
        intent.setAction("new_message");
        // Only text and location messages travel as text; every other file type is attached as a
        // stream URI.
        if (!message.getFileType().equals("text") && !message.getFileType().equals("location")) {
          intent.putExtra("android.intent.extra.STREAM", Uri.parse((new StringBuilder()).append("file://")
              .append(message.getFilePath()).toString()));
        } else {
          intent.putExtra("android.intent.extra.TEXT", message.getMessage());
        }
        activity.startActivity(intent);
        break;
      }
      case 1:
        // A null message body is skipped, so the clipboard is left unchanged.
        if (message.getMessage() != null) {
          ((ClipboardManager) activity.getSystemService("clipboard")).setText(message
              .getMessage());
        }
        break;
      case 2:
        // Quoting works only for text and location messages; other types show a not-implemented
        // toast.
        if (!message.getFileType().equals("text") && !message.getFileType().equals("location")) {
          UiSettings.showToast(R.string.prompt_unrealized);
        } else {
          ChatMessageActivity.quoteText(activity, message.getMessage());
        }
        break;
      case 3:
          ChatMessageActivity.getImManager(activity).markMessageRead(message);
        break;
      case 4:
      {
        Intent intent1 = new Intent("android.intent.action.SEND");
        if (message.getFileType().equals("image")) {
          intent1.setType("image/*");
        }
        if (!message.getFileType().equals("text") && !message.getFileType().equals("location")) {
          if (!message.getFileType().equals("image")) {
            intent1.setType("*/*");
          }
          intent1.putExtra("android.intent.extra.STREAM", Uri.parse((new StringBuilder()).append("file://")
              .append(message.getFilePath()).toString()));
        } else {
          intent1.setType("text/plain");
          intent1.putExtra("android.intent.extra.TEXT", message.getMessage());
        }
        intent1.putExtra("android.intent.extra.SUBJECT", "Sharing");
        activity.startActivity(Intent.createChooser(intent1, activity.getString(R.string.trends_share)));
        break;
      }
      case 5:
      {
        // For user types 4 and 5, resend is refused with a toast.
        if (ChatMessageActivity.getContactInfo(activity).getUserType() == 4
            || ChatMessageActivity.getContactInfo(activity).getUserType() == 5) { 
          UiSettings.showToast(R.string.prompt_unrealized);
          break;
        }

        if (message.getFileType().equals("text")) {
          ChatMessageActivity.dispatchTextOrSms(activity, message.getMessage());
        } else {
          if (message.getFileType().equals("location")) {
            // Location resend reuses the same message object: the location callback is reattached,
            // the message is appended to the adapter, and the list scrolls to the last row.
            message.mLocationCallback = ChatMessageActivity.getLocationListener(activity);
            ChatMessageActivity.getChatAdapter(activity).getMessages().add(message);
            if (ChatMessageActivity.getChatAdapter(activity).getCount() > 0) {
              ChatMessageActivity.getChatList(activity).setSelection(ChatMessageActivity.getChatAdapter(activity).getCount() - 1);
              ChatMessageActivity.getChatAdapter(activity).notifyDataSetChanged();
            } else {
              ChatMessageActivity.getChatAdapter(activity).notifyDataSetChanged();
            }
          } else {
            if (message.getFileType().equals("image")) {
              // Image and other file resends need a non-empty path and show an error toast without
              // one.
              if (TextUtils.isEmpty(message.getFilePath())) {
                UiSettings.showToast(R.string.im_sendfile_path_error);
              } else {
                ChatMessageActivity.dispatchImageFile(activity, message.getFilePath());
              }
            } else {
              if (!TextUtils.isEmpty(message.getFilePath())) {
                ChatMessageActivity.dispatchFile(activity, null, message.getFilePath());
              } else {
                UiSettings.showToast(R.string.im_sendfile_path_error);
              }
            }
          }
        }
        break;
      }
      case 6:
      {
        Intent intent2 = new Intent(activity, PublishBlogActivity.class);
        intent2.setAction("android.intent.action.SEND");
        if (message.getFileType().equals("image")) {
          intent2.setType("image/*");
        }
        if (!message.getFileType().equals("text") && !message.getFileType().equals("location")) {
          intent2.setType("*/*");
          intent2.putExtra("android.intent.extra.STREAM", Uri.parse((new StringBuilder()).append("file://")
              .append(message.getFilePath()).toString()));
        } else {
          intent2.setType("text/plain");
          intent2.putExtra("android.intent.extra.TEXT", message.getMessage());
        }
        intent2.putExtra("android.intent.extra.SUBJECT", "Sharing");
        // Unlike position 4, this starts PublishBlogActivity directly instead of going through a
        // chooser.
        activity.startActivity(intent2);
        break;
      }
      default:
        break;
    }
    return;
  }
}
