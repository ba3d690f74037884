/*
 * Backs the communication log list: it gathers conversations and call logs, hands them in a
 * handler message to CommunicationAdapterHandler, which fills displayList and re-sorts it newest
 * first through CommunicationLogPanel, and then renders each record as a row. Tapping a row builds
 * the per-contact detail view from the panel and swaps it into the host activity's layout. smsList
 * and imList keep the last loaded conversations and call logs apart; displayList is what getCount,
 * getItem and getView read.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.ArrayList;
import java.util.List;

public class CommunicationAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
    
    private MessageLogic messageLogic;
    Context context;
    List displayList = new ArrayList();
    private List smsList = new ArrayList();
    private List imList = new ArrayList();
    /**
     * Time of the last accepted row click, used to drop taps that come too close together.
     */
    private long lastClickTime = 0;
    /**
     * The handler's implicit Handler() constructor binds it to the looper of the creating thread,
     * so the adapter must be built on a thread that has one.
     */
    private Handler handler = new CommunicationAdapterHandler(this);
    private LayoutInflater inflater;

    public CommunicationAdapter(Context context) {
        init(context);
    }

    private void bindViewHolder(ItemHolder viewHolder, View view) {
        viewHolder.headImage = (ImageView) view.findViewById(R.id.icon);
        viewHolder.nameText = (TextView) view.findViewById(R.id.commu_number);
        viewHolder.statusImage = (ImageView) view.findViewById(R.id.remarks);
        viewHolder.detailText = (TextView) view.findViewById(R.id.commu_date);
    }

    /**
     * Replaces the contents of the same list object rather than assigning a new one, since the
     * handler and getView both read displayList.
     */
    final void refreshDisplayList() {
        List sortedRecords = CommunicationLogPanel.getInstance().sortRecords(
                displayList);
        if (sortedRecords != null) {
            displayList.clear();
            displayList.addAll(sortedRecords);
        }
    }

    /**
     * Builds the combined list, conversations first then call logs, and returns it unsorted. Each
     * source replaces smsList or imList only when non-null; displayList is not touched here but
     * only when the posted message is handled on the handler's thread.
     */
    public List loadRecords() {
        List allRecords = new ArrayList();
        List conversations = messageLogic
                .loadConversations();
        allRecords.addAll(conversations);
        List sortedRecords = new ArrayList();
        sortedRecords.clear();
        if (conversations != null) {
            smsList.clear();
            smsList.addAll(conversations);
            sortedRecords.addAll(conversations);
        }
        List callLogs = CallLogs.getAllCallLogs();
        if (callLogs != null) {
            imList.clear();
            imList.addAll(callLogs);
            sortedRecords.addAll(callLogs);
        }
        new NotifyThread(this, sortedRecords).start();
        // The records travel inside a TrendsList under the key "DATA", which is the key
        // CommunicationAdapterHandler reads.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        TrendsList trendsList = new TrendsList();
        trendsList.setItems(sortedRecords);
        bundle.putSerializable("DATA", trendsList);
        msg.setData(bundle);
        handler.sendMessage(msg);
        return sortedRecords;
    }

    public void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        messageLogic = MessageLogic.getInstance(context);
    }

    @Override
    public int getCount() {
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the record's getSize value as the row id.
        return ((BaseMsgData) displayList.get(position)).getSize();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holderObj = null;
        View view;
        // Holder pattern: a fresh row is inflated and its child views looked up once; a recycled
        // row brings its holder back through the tag.
        if (convertView == null) {
            holderObj = new ItemHolder();
            view = inflater.inflate(R.layout.communication_item, null);
            bindViewHolder(holderObj, view);
            view.setTag(holderObj);
        } else {
            view = convertView;
            holderObj = (ItemHolder) view.getTag();
        }
        if (displayList == null || displayList.isEmpty()) {
            return view;
        }
        BaseMsgData msgData = (BaseMsgData) displayList.get(position);
        int type = msgData.getType();
        // Only the dial icon resource is shown as is; every other type gets the SMS icon. The
        // status image uses getLevel as a drawable resource id.
        if (type == R.drawable.friends_dial) {
            holderObj.headImage.setImageResource(type);
        } else {
            holderObj.headImage.setImageResource(R.drawable.friends_sms);
        }
        holderObj.nameText.setText(msgData.getAddressOrName());
        holderObj.detailText.setText(msgData.getFormattedTime(context));
        holderObj.statusImage.setImageResource(msgData.getLevel());
        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                             long id) {
        // Clicks within 500 ms of the last accepted one are dropped: accepted at 10,000 ms, a tap
        // at 10,300 is ignored and one at 10,600 goes through. Ignored taps do not move
        // lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        } else if (displayList.isEmpty()) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
            BaseMsgData msgData = (BaseMsgData) displayList
                    .get(position);
            if (msgData == null) {
                return;
            }
            // flag stays empty unless getSize equals the fixed constant, in which case it holds
            // that value as text; createCommunicationView passes it on as the second argument of
            // the contact adapter's loadRecords.
            String flag = "";
            if (2130837928 == msgData.getSize()) {
                flag = flag + msgData.getSize();
            }
            View communicationView = CommunicationLogPanel.getInstance()
                    .createCommunicationView(msgData.getAddressOrName(),
                            msgData.getNumber(), flag);
            RelativeLayout logLayout = (RelativeLayout) AppExitHelper.hostActivity
                    .findViewById(R.id.market_odp_show);
            // The detail view replaces whatever the host container shows; nothing changes when
            // either the view or the container is missing.
            if (communicationView != null && logLayout != null) {
                logLayout.removeAllViews();
                logLayout.addView(communicationView);
            }
        }
    }
}
