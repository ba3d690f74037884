/*
 * Backs the intercepted-SMS list with two lists: the shown messages, and a selection that holds
 * references to the same objects. Edit mode decides whether a tap toggles the selection or opens a
 * message. getSelectedItems hands out the live selection, and removeAll takes deleted messages out
 * of both lists, then refreshes the edit button and the rows.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.ViewInterceptSMS;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ViewInterceptSMS. Outside edit mode a tap opens the message's detail dialog; in edit
 * mode rows show a check box and a tap selects or unselects them. The edit button is shown only
 * while there are messages.
 */
public class SmsListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final ViewInterceptSMS activity;
    private final List messages;
    private final Button editButton;
    /**
     * contains and remove on this list go by BaseMsgData equality, just as messages.removeAll
     * does.
     */
    private final List selected = new ArrayList();
    private boolean editMode = false;

    public SmsListAdapter(ViewInterceptSMS activity, List messages, Button editButton) {
        this.activity = activity;
        // A null list is replaced with an empty one, so getCount and isEmpty never see null.
        this.messages = messages == null ? new ArrayList() : messages;
        this.editButton = editButton;
        updateEditButton();
    }

    private void updateEditButton() {
        // In edit mode the visibility is left alone, so the button stays visible for leaving edit
        // mode even after every message is deleted.
        if (!editMode) {
            editButton.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public BaseMsgData getMessage(int position) {
        return (BaseMsgData) messages.get(position);
    }

    public List getSelectedItems() {
        // This returns the live list, not a copy, so changes to it change the selection.
        return selected;
    }

    /** Enters or leaves edit mode; leaving it drops the selection. */
    public void switchEditMode() {
        editMode = !editMode;
        // The selection is cleared on entering edit mode as well as on leaving it.
        selected.clear();
        updateEditButton();
        notifyDataSetChanged();
    }

    public void checkAll() {
        selected.clear();
        // Replaces any earlier selection with every message in the list.
        selected.addAll(messages);
        notifyDataSetChanged();
    }

    /** Drops deleted messages from the list and the selection. */
    public void removeAll(List deleted) {
        messages.removeAll(deleted);
        selected.removeAll(deleted);
        updateEditButton();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; only a null convertView inflates a new row.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.message_list_item, parent, false);
        BaseMsgData message = getMessage(position);
        ((TextView) view.findViewById(R.id.message_list_item_name)).setText(message.getNumber());
        ((TextView) view.findViewById(R.id.message_list_item_body)).setText(message.getBody());
        ((TextView) view.findViewById(R.id.message_list_item_time)).setText(message.getFormattedTime(activity));
        CheckBox check = (CheckBox) view.findViewById(R.id.message_list_item_check);
        // The row, not the box, takes the tap (see onItemClick).
        check.setFocusable(false);
        check.setClickable(false);
        // Both the visibility and the checked state are set on every call, because a recycled row
        // may carry the state of another message.
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(selected.contains(message));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editMode) {
            Object message = messages.get(position);
            // remove returns false when the message was not selected, and only then is it added.
            // Two taps on the same row therefore select it and then unselect it.
            if (!selected.remove(message)) {
                selected.add(message);
            }
            notifyDataSetChanged();
        } else {
            // Outside edit mode only the position is passed on to the activity.
            activity.show(position);
        }
    }
}
