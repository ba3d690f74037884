/*
 * Turns a list of DraftItem objects into draft rows with an avatar, a date, the content text and a
 * trailing icon. Views are recycled through a DraftViewHolder kept in each row's tag. In edit mode
 * the trailing icon shows each item's state and carries a tag that DraftItemClickListener reads.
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

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Draws the list of DraftItem items. editMode is fixed when the adapter is built, so changing
 * mode needs a new adapter.
 */
public class DraftListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List items;

    private Context context;

    private String avatarUrl;

    /**
     * "HH" is a 24-hour clock, so 14:05 and 02:05 show as "14:05" and "02:05".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private boolean editMode;

    public DraftListAdapter(Context context, List list, String avatarUrl, boolean editMode) {
        inflater = LayoutInflater.from(context);
        this.items = list;
        this.context = context;
        this.avatarUrl = avatarUrl;
        this.editMode = editMode;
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
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order, not draft ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DraftViewHolder holder;
        View v;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are looked up once and cached in the holder.
        if (convertView == null) {

            holder = new DraftViewHolder(this);
            // Inflating with a null parent attaches nothing, and the ListView adds the returned
            // row itself.
            v = inflater.inflate(R.layout.draft_item, null);
            holder.titleIcon = (ImageView) v.findViewById(R.id.draft_title_icon);
            holder.dateText = (TextView) v.findViewById(R.id.draft_date);
            holder.contentText = (TextView) v.findViewById(R.id.draft_content);
            holder.bottomIcon = (ImageView) v.findViewById(R.id.draft_bottem_icon);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (DraftViewHolder) v.getTag();
        }
        // A null or empty avatar URL falls back to the default contact picture. The same avatar is
        // used for every row.
        if (avatarUrl != null && !"".equals(avatarUrl)) {
            ImageLoadTask imageTask = new ImageLoadTask(avatarUrl, AppConfig.avatarOption, holder.titleIcon);
            // run() hands the load to the task manager, once for every row drawn.
            imageTask.run();
        } else {
            holder.titleIcon.setImageResource(R.drawable.default_contact_picture);
        }
        long timeLong = ((DraftItem) items.get(position)).time;
        // A time of 0 is treated as unset, so setText is skipped for that row.
        if (0 != timeLong) {
            String date = dateFormat.format(timeLong);
            holder.dateText.setText(date);
        }
        String content = ((DraftItem) items.get(position)).content;
        if (content != null && !"".equals(content)) {
            // Non-empty content is set through RichTextHelper.applyColorSpans. Null or empty
            // content clears the text, so a recycled row does not show old content.
            RichTextHelper.applyColorSpans(holder.contentText, content);
        } else {
            holder.contentText.setText("");
        }
        // The arrow is set first for every row and is replaced only in edit mode. State 0 means
        // unselected and any other value means selected.
        holder.bottomIcon.setBackgroundResource(R.drawable.draft_arrow);
        if (editMode) {
            if (((DraftItem) items.get(position)).state == 0) {
                //the blog is not selected
                holder.bottomIcon.setBackgroundResource(R.drawable.draft_del_b);
                holder.bottomIcon.setTag("notSelected");
            } else {
                //the blog is selected
                holder.bottomIcon.setBackgroundResource(R.drawable.draft_del_a);
                holder.bottomIcon.setTag("isSelected");
            }
        }
        return v;
    }
}
