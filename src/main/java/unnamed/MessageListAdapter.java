/*
 * Backs a multi-select list of message threads, where each row shows a contact icon, a name with a
 * count suffix, a type tag, a body preview and a checkbox. Selection is a set of row positions
 * that onItemClick toggles and selectAll or clearSelection fill or empty, each followed by
 * invalidation so that rows redraw their checkboxes. deleteSelected turns the selected positions
 * into a message list, then either warns when it is empty or asks for confirmation through
 * DeleteConfirmListener. The adapter keeps its own copy of the list passed in, so later additions
 * to or removals from the caller's list do not show here.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.message.MessageEditActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MessageListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{
    /**
     * Row indexes into messages that are ticked; they only match the right messages while that
     * list keeps its order and size.
     */
    HashSet<Integer> selectedPositions = new HashSet<Integer>();
    
   
    /**
     * Shared with the removal task through DeleteConfirmListener, which reads it from this field.
     */
    List<BaseMsgData> messages = new ArrayList<BaseMsgData>();
    
   
    /**
     * Application-wide context, used for the string lookups in getView and for the inflater below.
     */
    private Context context = DsmApp.getContext();
    
   
    private LayoutInflater inflater = LayoutInflater.from(context);
    
   
    /**
     * Current user's store, passed to resolveName when each row's display name is built.
     */
    private SettingsStore contactStore;
    
   
    private MessageEditActivity activity;
    
    public MessageListAdapter(List<BaseMsgData> msgList, MessageEditActivity activity)
    {
        this.messages.addAll(msgList);
        this.activity = activity;
        this.contactStore = AppHelper.getCurrentUser();
    }
    
    /**
     * Called once per newly inflated row; it hides the more arrow and shows the checkbox, so every
     * row shows a checkbox.
     */
    private void initViews(ViewHolder holder, View v)
    {
        holder.headView = (ImageView)v.findViewById(R.id.message_list_item_head);
        holder.tagView = (ImageView)v.findViewById(R.id.message_list_item_tag);
        holder.nameView = (TextView)v.findViewById(R.id.message_list_item_name);
        holder.draftView = (TextView)v.findViewById(R.id.draft);
        holder.bodyView = (TextView)v.findViewById(R.id.message_list_item_body);
        holder.moreView = (ImageView)v.findViewById(R.id.message_list_item_more);
        holder.moreView.setVisibility(View.GONE);
        holder.checkBox = (CheckBox)v.findViewById(R.id.message_list_item_check);
        holder.checkBox.setVisibility(View.VISIBLE);
    }
    
    /**
     * A position outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
     */
    public BaseMsgData getMessage(int position)
    {
        return messages.get(position);
    }
    
   
    /**
     * Adds every index, so three messages give the set {0, 1, 2}; deleteSelected then takes the
     * whole list because the sizes match.
     */
    public void selectAll()
    {
        if (messages != null && !messages.isEmpty())
        {
            int count = messages.size();
            for (int index = 0; index < count; index++)
            {
                selectedPositions.add(index);
            }
        }
        notifyDataSetInvalidated();
    }
    
    /**
     * Invalidation runs even when nothing was selected.
     */
    public void clearSelection()
    {
        if (selectedPositions != null && !selectedPositions.isEmpty())
        {
            selectedPositions.clear();
        }
        notifyDataSetInvalidated();
    }
    
    /**
     * Nothing is removed here; removal starts only when the confirmation dialog's positive button
     * fires.
     */
    public void deleteSelected()
    {
        List<BaseMsgData> deletedThread = new ArrayList<BaseMsgData>();
        // Equal sizes mean every row is ticked, so the whole list is copied in list order;
        // otherwise messages come in HashSet iteration order, which need not be ascending. With
        // zero messages and zero selected, this branch copies an empty list and the warning is
        // shown.
        if (selectedPositions.size() == messages.size())
        {
            deletedThread.addAll(messages);
        }
        else
        {
            for (int position : selectedPositions)
            {
                deletedThread.add(this.messages.get(position));
            }
        }
        if (deletedThread == null || deletedThread.isEmpty())
        {
            // Nothing selected: only show a warning
            new AlertDialog.Builder(AppConfig.currentContext).setTitle(
                DsmApp.getResourceContext().getResources().getString(R.string.t_warn))
                .setMessage(
                    DsmApp.getResourceContext()
                        .getResources()
                        .getString(R.string.alert_msg_select_message))
                .setPositiveButton(context.getResources().getString(R.string.ok),
                    new OkClickListener(this)).show();
            return;
        }
        // This list is fixed now, but the selection set goes to the task by reference only when
        // delete is pressed.
        DialogInterface.OnClickListener deleteListener = new DeleteConfirmListener(this,
            deletedThread);
        // Dialogs are built on AppConfig.currentContext, not the application context, and their
        // strings come from DsmApp's resource context.
        new AlertDialog.Builder(AppConfig.currentContext)
            .setTitle(
                DsmApp.getResourceContext().getResources().getString(R.string.delete_alert))
            .setMessage(
                DsmApp.getResourceContext().getResources().getString(R.string.sure_delte))
            .setPositiveButton(
                DsmApp.getResourceContext().getResources().getString(R.string.delete_alert),
                deleteListener)
            .setNegativeButton(
                DsmApp.getResourceContext().getResources().getString(R.string.cancel),
                new CancelClickListener(this)).show();
    }
    
    /**
     * Unlike clearSelection, this does not notify the list, so shown checkboxes keep their state
     * until the next redraw.
     */
    public void resetSelection()
    {
        this.selectedPositions.clear();
    }
    
    public int getCount()
    {
        return messages.size();
    }
    
    public Object getItem(int arg0)
    {
        return getMessage(arg0);
    }
    
    /**
     * The position serves as the id, so an id follows the row rather than the message when the
     * list changes.
     */
    public long getItemId(int arg0)
    {
        return arg0;
    }
    
    /**
     * Recycled rows reuse the ViewHolder stored in their tag; a new row is inflated with a null
     * parent and its views are looked up once.
     */
    public View getView(int position, View v, ViewGroup arg2)
    {
        ViewHolder holder;
        if (v == null)
        {
            holder = new ViewHolder(this);
            v = inflater.inflate(R.layout.message_list_item, null);
            initViews(holder, v);
            v.setTag(holder);
        }
        else
            holder = (ViewHolder)v.getTag();
        // An out-of-range position returns the row unbound, still showing whatever it last held.
        if (position < 0 || position >= messages.size()) return v;
        BaseMsgData data = messages.get(position);
        // Category 1 hides the tag but keeps its space; other categories use getType() as a
        // drawable resource id.
        if (1 == data.getCategory())
        {
            holder.tagView.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setImageResource(data.getType());
        }
        // Media subjects show a localized label in brackets instead of the body; text and
        // unrecognised subjects render the body with emoji spans.
        String subject = data.getSubject();
        if (subject.equals("text"))
        {
            holder.bodyView.setText(EmojiSpanUtil.buildSpannable(data.getBody()));
        }
        else if (subject.equals("audio"))
        {
            holder.bodyView.setText("[" + this.context.getString(R.string.audio_speak) + "]");
        }
        else if (subject.equals("video"))
        {
            holder.bodyView.setText("[" + this.context.getString(R.string.attach_video) + "]");
        }
        else if (subject.equals("image"))
        {
            holder.bodyView.setText("[" + this.context.getString(R.string.publishblog_image)
                + "]");
        }
        else if (subject.equals("apk") || subject.equals("file"))
        {
            holder.bodyView.setText("[" + this.context.getString(R.string.im_accessories)
                + "]");
        }
        else if (subject.equals("location"))
        {
            holder.bodyView.setText("[" + this.context.getString(R.string.attach_loc)
                + "]");
        }
        else
        {
            holder.bodyView.setText(EmojiSpanUtil.buildSpannable(data.getBody()));
        }
        
        Drawable icon = data.getIcon(true, data.getNumber());
        holder.headView.setImageDrawable(icon);
        String name = data.resolveName(this.contactStore);
        // More than one message adds a count, so a count of 4 gives "Name (4)"; a count of 1 or 0
        // leaves the name bare.
        int messageCount = data.getCount();
        String suffix = "";
        if (messageCount > 1)
        {
            suffix = " (" + messageCount + ")";
        }
        holder.nameView.setText(name + suffix);
        
        // Empty by default, so a recycled row does not keep an earlier row's text.
        String draft = "";
        boolean important = false;
        // Category 1 counts as important when its detail equals "3"; others use isImportant().
        // Important rows show MessageManager's count text.
        if (data.getCategory() == 1)
        {
            important = "3".equals(data.getDetail());
        }
        else
        {
            important = data.isImportant();
        }
        if (important)
        {
            draft = MessageManager.getInstance().getCountText();
        }
        holder.draftView.setText(draft);
        // Set on every bind, so a recycled row never carries another position's tick.
        holder.checkBox.setChecked(this.selectedPositions.contains(position));
        return v;
    }
    
    /**
     * Toggles the tapped position: tapping row 2 twice adds 2, then removes it. HashSet has only
     * remove(Object), so the position is boxed and removed as a value.
     */
    @Override
    public void onItemClick(AdapterView arg0, View view, int position, long id)
    {
        if (selectedPositions.contains(position))
        {
            selectedPositions.remove(position);
        }
        else
        {
            selectedPositions.add(position);
        }
        notifyDataSetInvalidated();
    }
}
