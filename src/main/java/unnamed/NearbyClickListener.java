package unnamed;

import android.os.Message;
import android.view.View;

import com.huawei.dsm.messenger.R;

/**
 * Toggles a nearby row's follow button and queues the request 3 s later. The button label is the
 * only state it reads; the item's follow status is set to match it.
 */
class NearbyClickListener implements View.OnClickListener {

    final NearbyListAdapter adapter;
    final NearbyViewHolder holder;
    final FriendInfo item;

    NearbyClickListener(NearbyListAdapter adapter, NearbyViewHolder holder, FriendInfo item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        // The label decides the action. The localized cancel text means followed, so the tap
        // unfollows (arg1 4). Any other text follows (arg1 5).
        String tag = holder.attentionView.getText().toString();

        if(tag.equals(adapter.context.getString(R.string.friends_cancel_attentation))) {

            holder.attentionView.setText(R.string.friends_attention_2);
            // The item keeps the state that the label shows, so a redrawn row shows it too.
            item.setFollowStatus("0");

            // what is the button's view id plus 100, which NearbyHandler treats as a request.
            Message m = adapter.handler.obtainMessage(view.getId() + 100);
            m.obj = item.getUserId();
            m.arg1 = 4;

            // only the last tap on this person (m.obj) within the delay sends a request
            if(adapter.handler.hasMessages(view.getId() + 100, m.obj)) {
                adapter.handler.removeMessages(view.getId() + 100, m.obj);
            }

            adapter.handler.sendMessageDelayed(m, 3000L);
        } else {

            holder.attentionView.setText(R.string.friends_cancel_attentation);
            item.setFollowStatus("1");

            Message m = adapter.handler.obtainMessage(view.getId() + 100);
            m.obj = item.getUserId();
            m.arg1 = 5;

            // Tapping this person again within 3 s replaces the pending unfollow, so the two taps
            // send only this follow.
            if(adapter.handler.hasMessages(view.getId() + 100, m.obj)) {
                adapter.handler.removeMessages(view.getId() + 100, m.obj);
            }

            adapter.handler.sendMessageDelayed(m, 3000L);
        }
    }
}
