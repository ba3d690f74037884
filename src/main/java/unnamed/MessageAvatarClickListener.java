/*
 * A view click handler that passes the captured message to the adapter's openChatByType on every
 * click.
 */
package unnamed;

import android.view.View;

class MessageAvatarClickListener implements View.OnClickListener {

    final MessageTabAdapter adapter;
    final BaseMsgData message;
    
    MessageAvatarClickListener(MessageTabAdapter outer, BaseMsgData byebye) {
        adapter = outer;
        message = byebye;
    }

    @Override
    public void onClick(View v) {
      adapter.openChatByType(message);
    }
}
