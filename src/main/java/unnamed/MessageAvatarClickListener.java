package unnamed;

import android.view.View;

/**
 * Avatar taps open contact details by account type instead of the chat.
 */
class MessageAvatarClickListener implements View.OnClickListener {

    final MessageListAdapter adapter;
    final ChatContact message;
    
    MessageAvatarClickListener(MessageListAdapter outer, ChatContact byebye) {
        adapter = outer;
        message = byebye;
    }

    @Override
    public void onClick(View v) {
      adapter.openChatByType(message);
    }
}
