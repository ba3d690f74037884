/*
 * Opens an action menu when a chat message row is long-pressed. The menu's items come from a
 * string array resource, and the chosen index is handed to MessageActionClickListener together
 * with the pressed message.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
	final GroupChatMessageActivity  activity;
	    
	    public MessageLongClickListener(GroupChatMessageActivity chatwindow) {
			activity=chatwindow;
			
		}

		@Override
		public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	    {
	        // An empty adapter or a null item shows no menu.
	        if (parent.getAdapter().getCount() > 0)
	        {
	            ChatMessage message = (ChatMessage)parent.getAdapter().getItem(position);
	            if (message != null)
	            {
	                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	                builder.setInverseBackgroundForced(true);
	                builder.setItems(activity.getResources().getStringArray(R.array.msg_grup_contents), new MessageActionClickListener(this, message)).show();
	            }
	        }
	        // Always consumes the long press, even when no menu was shown, so no normal click
	        // follows it.
	        return true;
	    }


}
