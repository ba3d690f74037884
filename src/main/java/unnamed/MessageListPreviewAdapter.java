/*
 * Preview rows for MessageListSetting's example list, built from BaseMsgData items with the
 * colours and font size the settings manager currently holds, so a changed setting shows once the
 * list redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.MessageListSetting;

import java.util.List;

public class MessageListPreviewAdapter extends BaseAdapter {
    final MessageListSetting settings;
    private List items;

    private LayoutInflater inflater;

    public MessageListPreviewAdapter(MessageListSetting settings, List items) {
        this.settings = settings;
        this.items = items;
        inflater = (LayoutInflater) settings.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on each call; convertView is not reused.
        View item = inflater.inflate(R.layout.message_list_item, null);
        item.setBackgroundColor(MessageListSetting.getSettingsManager(settings).getColor());
        BaseMsgData cc = (BaseMsgData) items.get(i);
        item.findViewById(R.id.message_list_item_right).setVisibility(View.VISIBLE);
        ImageView image = (ImageView) item.findViewById(R.id.message_list_item_tag);
        // The item's type value is used directly as the drawable resource for the tag icon.
        image.setImageResource(cc.getType());

        image = (ImageView) item.findViewById(R.id.message_list_item_head);
        image.setImageResource(R.drawable.default_contact_picture);

        String name = cc.getAddressOrName();
        int unreadCount = cc.getCount();
        // The count is appended only above 1: a count of 3 gives "name (3)", while 0 or 1 shows
        // the name alone.
        String smsNum = unreadCount > 1 ? " (" + unreadCount + ")" : "";
        // Name text uses the configured size, the time two units smaller and the body one smaller;
        // at size 18 that gives 18, 16 and 17.
        int textSize = MessageListSetting.getSettingsManager(settings).getFontSize().getSize();
        TextView tv = ((TextView) item.findViewById(R.id.message_list_item_name));
        tv.setTextSize(textSize);
        tv.setTextColor(MessageListSetting.getSettingsManager(settings).getNameColor());
        tv.setText(name + smsNum);
        TextView sub = ((TextView) item.findViewById(R.id.message_list_item_time));
        sub.setText(cc.getFormattedTime(settings.getApplicationContext()));
        sub.setTextColor(MessageListSetting.getSettingsManager(settings).getTimeColor());
        sub.setTextSize(textSize - 2);
        sub = (TextView) item.findViewById(R.id.message_list_item_body);
        sub.setTextSize(textSize - 1);
        sub.setTextColor(MessageListSetting.getSettingsManager(settings).getTextColor());
        // The body is shown as the spannable that EmojiSpanUtil builds from it.
        sub.setText(EmojiSpanUtil.buildSpannable(cc.getBody()));

        return item;
    }
}
