/*
 * Runs UI work for the group chat on its looper thread, keyed by msg.what. Codes 0 and 12 both
 * reload the message list from the activity's listener, hand it to the chat adapter and scroll to
 * the newest entry. Code 0 also marks the messages as displayed and notifies the IM layer. Code
 * 102 shows a GPS-unavailable toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupChatMessageHandler extends Handler {
	final GroupChatMessageActivity activity;
	 public GroupChatMessageHandler(GroupChatMessageActivity activity) {
			super();
			this.activity = activity;
		}
	    /**
	     * A single list reused across refreshes and passed to the adapter, so the adapter sees
	     * every clear and refill of it.
	     */
	    List messages = Collections.synchronizedList(new ArrayList());
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				// For example, with 5 messages the selection moves to index 4, the last row.
				case 0:
					Log.i(GroupChatMessageActivity.getLogTag(), "message refresh ui notify");
					messages.clear();
					messages.addAll(GroupChatMessageActivity.getMessageListener(activity).getMessages());
					GroupChatMessageActivity.getChatAdapter(activity).setMessages(messages);
					if(GroupChatMessageActivity.getChatAdapter(activity).getCount() > 0)
					{
						GroupChatMessageActivity.getChatList(activity).setSelection(GroupChatMessageActivity.getChatAdapter(activity).getCount() - 1);
						GroupChatMessageActivity.getChatAdapter(activity).notifyDataSetChanged();
					} else
					{
						GroupChatMessageActivity.getChatAdapter(activity).notifyDataSetChanged();
					}
					// Only code 0 marks the shown messages as displayed and reports the change, so
					// a code 12 refresh leaves that state alone.
					GroupChatMessageActivity.markDisplayedFor(activity, messages);
					GroupChatMessageActivity.notifyImChangedFor(activity);
					break;
				// This is what the location listener sends after a failed fix, so only the list is
				// redrawn.
				case 12:
				    messages.clear();
                    messages.addAll(GroupChatMessageActivity.getMessageListener(activity).getMessages());
                    Log.d(GroupChatMessageActivity.getLogTag(), (new StringBuilder("size:")).append(messages.size()).toString());
                    GroupChatMessageActivity.getChatAdapter(activity).setMessages(messages);
                    if (GroupChatMessageActivity.getChatAdapter(activity).getCount() > 0)
                    {
                        GroupChatMessageActivity.getChatList(activity).setSelection(GroupChatMessageActivity.getChatAdapter(activity).getCount() - 1);
                        GroupChatMessageActivity.getChatAdapter(activity).notifyDataSetChanged();
                    } else
                    {
                        GroupChatMessageActivity.getChatAdapter(activity).notifyDataSetChanged();
                    }
					break;
				// Only a toast; the list redraw comes from the code 12 sent right after it.
				case 102:
					Toast.makeText(activity, R.string.gps_unavilable, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}

}
