/*
 * Flips one friend row's follow button between its two labels and records the new state in the
 * adapter's list item. It then hands the adapter's handler an immediate message carrying the row's
 * user id: action 5 to follow or action 4 to unfollow.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.huawei.dsm.messenger.R;

class FriendClickListener implements View.OnClickListener {

    final FriendListAdapter adapter;
    final FriendViewHolder holder;
    final int position;
    final FriendInfo item;

    FriendClickListener(FriendListAdapter adapter, FriendViewHolder holder, int position, FriendInfo item) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The == compares references. It matches because this tag is only ever set to the interned
        // literals "1" and "2". Tag "1" means the person is followed now, so this branch
        // unfollows.
        if(holder.attentionView.getTag() == "1")
        {
            holder.attentionView.setText(R.string.friends_attention_2);

            holder.attentionView.setTag("2");

            ((FriendInfo)adapter.items.get(position)).setFollowStatus("2");

            Message m = adapter.handler.obtainMessage(view.getId() + 100);
            m.obj = item.getUserId();
            m.arg1 = 4;

            // Removal here ignores the object, so it clears any queued message with this what,
            // whichever user id it carried.
            if(adapter.handler.hasMessages(view.getId() + 100)) {
                adapter.handler.removeMessages(view.getId() + 100);
            }

            adapter.handler.sendMessage(m);
        } else {
            holder.attentionView.setText(R.string.friends_cancel_attentation);

            holder.attentionView.setTag("1");

            ((FriendInfo)adapter.items.get(position)).setFollowStatus("1");

            // Built the same way as the unfollow message, but with action 5.
            Message m = adapter.handler.obtainMessage(view.getId() + 100);
            m.obj = item.getUserId();
            m.arg1 = 5;

            if(adapter.handler.hasMessages(view.getId() + 100)) {
                adapter.handler.removeMessages(view.getId() + 100);
            }

            adapter.handler.sendMessage(m);
        }
    }
}
