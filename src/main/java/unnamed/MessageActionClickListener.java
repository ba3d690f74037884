package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

class MessageActionClickListener implements DialogInterface.OnClickListener {
		   final ChatMessage message;
		   
		   final MessageLongClickListener owner;
		   MessageActionClickListener(MessageLongClickListener owner, ChatMessage chatMessage)
		    {
		        this.owner = owner;
		        message = chatMessage;
		    }

		    @Override
		    public void onClick(DialogInterface dialog, int which)
		    {
		        
		        
		        // The indices follow the order of the msg_grup_contents array that fills the menu.
		        switch (which)
		        {
		        default:
		            break;

		        case 3:
		            Intent intent = new Intent(owner.activity, PublishBlogActivity.class);
		            intent.setAction("android.intent.action.SEND");
		            if (message.getFileType().equals("image"))
		            {
		                intent.setType("image/*");
		            }
		            if (message.getFileType().equals("text") || message.getFileType().equals("location"))
		            {
		                intent.setType("text/plain");
		                intent.putExtra("android.intent.extra.TEXT", message.getMessage());
		            } else
		            {
		                if (!message.getFileType().equals("image"))
		                {
		                    intent.setType("*/*");
		                }
		                intent.putExtra("android.intent.extra.STREAM", Uri.parse((new StringBuilder("file://")).append(message.getFilePath()).toString()));
		            }
		            intent.putExtra("android.intent.extra.SUBJECT", "Sharing");
		            owner.activity.startActivity(intent);
		            break;

		        // The contact picker gets either a file stream or the text, never both, and no
		        // MIME type is set.
		        case 0:
		            Intent intent1 = new Intent(owner.activity, SelectContactsActivity.class);
		            intent1.setAction("new_message");
		            
		            if (!message.getFileType().equals("text") && !message.getFileType().equals("location")){
		            	intent1.putExtra("android.intent.extra.STREAM", Uri.parse((new StringBuilder("file://")).append(message.getFilePath()).toString()));
		            }
		            else {
		            	intent1.putExtra("android.intent.extra.TEXT", message.getMessage());
		            }
		            owner.activity.startActivity(intent1);
		            break;

		        // Only the message text is copied; a null text leaves the clipboard untouched.
		        case 1:
		            if (message.getMessage() != null)
		            {
		                ((ClipboardManager)owner.activity.getSystemService("clipboard")).setText(message.getMessage());
		            }
		            break;

		        // Uses the same type and extra rules as the publish branch, but lets the user
		        // choose the target app.
		        case 2:
		            Intent intent2 = new Intent("android.intent.action.SEND");
		            if (message.getFileType().equals("image"))
		            {
		                intent2.setType("image/*");
		            }
		            if (message.getFileType().equals("text") || message.getFileType().equals("location"))
		            {
		                intent2.setType("text/plain");
		                intent2.putExtra("android.intent.extra.TEXT", message.getMessage());
		            } else
		            {
		                if (!message.getFileType().equals("image"))
		                {
		                    intent2.setType("*/*");
		                }
		                intent2.putExtra("android.intent.extra.STREAM", Uri.parse((new StringBuilder("file://")).append(message.getFilePath()).toString()));
		            }
		            intent2.putExtra("android.intent.extra.SUBJECT", "Sharing");
		            owner.activity.startActivity(Intent.createChooser(intent2, owner.activity.getString(R.string.trends_share)));
		            break;
		        }
		        
		    }




}
