/*
 * Backs the sync account list. The activity's account list is read on every call, so counts and
 * rows follow whatever list the activity holds, and notifyDataSetChanged must follow each change.
 * Rows reuse convertView and keep an AccountViewHolder as their tag. For each account, the phone
 * value marks it linked when "1", the subtitle gives the shown name and picks most icons, and
 * photoUrl fills the syn text.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.SyncAccountActivity;

/**
 * BaseAdapter for displaying sync accounts in a ListView.
 * Handles binding account data to views including
 * icon, name, sync status, and selection indicator.
 */
public class SyncAccountAdapter extends BaseAdapter {

    final SyncAccountActivity activity;

    public SyncAccountAdapter(SyncAccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return SyncAccountActivity.getAccounts(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return SyncAccountActivity.getAccounts(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View aView = null;
        AccountViewHolder viewHolder = null;
        ProfileData app = SyncAccountActivity.getAccounts(activity).get(position);
        // A new row is inflated and its views looked up once. A recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new AccountViewHolder(activity);
            aView = SyncAccountActivity.getInflater(activity).inflate(R.layout.account_list_item, null);
            viewHolder.icon = (ImageView) aView.findViewById(R.id.account_icon);
            viewHolder.status = (TextView) aView.findViewById(R.id.account_status);
            viewHolder.name = (TextView) aView.findViewById(R.id.account_name);
            viewHolder.syn = (TextView) aView.findViewById(R.id.account_syn);
            viewHolder.select = (ImageView) aView.findViewById(R.id.select);
            aView.setTag(viewHolder);
        } else {
            aView = convertView;
            viewHolder = (AccountViewHolder) convertView.getTag();
        }
        // Fields are set only when the value is non-null. On a recycled row, a null subtitle or
        // phone leaves what the earlier account wrote there.
        if (app.getSubtitle() != null) {
            viewHolder.name.setText(app.getSubtitle());
        }
        if (app.getPhone() != null) {
            // A linked account gets a clickable status tagged with its position, so a click
            // handler can find the row. Any other phone value clears the listener, clickability
            // and tag, so a recycled row cannot keep an old position.
            if ("1".equals(app.getPhone())) {
                viewHolder.status.setText(R.string.syn_success);
                viewHolder.status.setOnClickListener(SyncAccountActivity.getAccountClickListener(activity));
                viewHolder.status.setTag(position);
                viewHolder.select.setImageResource(R.drawable.radio_check);
            } else {
                viewHolder.status.setText(R.string.un_synchronized);
                viewHolder.status.setOnClickListener(null);
                viewHolder.status.setClickable(false);
                viewHolder.status.setTag(null);
                viewHolder.select.setImageResource(R.drawable.radio_uncheck);
            }
        }
        // An empty string replaces a null so a recycled row shows no earlier account's text.
        if (app.getPhotoUrl() != null) {
            viewHolder.syn.setText(app.getPhotoUrl());
        } else {
            viewHolder.syn.setText("");
        }
        if (app.getTitle() != null) {
            // Twitter is matched on the title "twitter.png" and the others on the subtitle, and
            // only when the title is non-null. A name that matches nothing leaves the icon the row
            // already had.
            if ("twitter.png".equals(app.getTitle())) {
                viewHolder.icon.setImageResource(R.drawable.twitter);
            } else if ("Facebook".equals(app.getSubtitle())) {
                viewHolder.icon.setImageResource(R.drawable.facebook);
            } else if ("Sina".equals(app.getSubtitle())) {
                viewHolder.icon.setImageResource(R.drawable.sina);
            } else if ("Tencent".equals(app.getSubtitle())) {
                viewHolder.icon.setImageResource(R.drawable.tencent);
            } else if ("Renren".equals(app.getSubtitle())) {
                viewHolder.icon.setImageResource(R.drawable.renren_sync);
            } else if ("Kaixin".equals(app.getSubtitle())) {
                viewHolder.icon.setImageResource(R.drawable.kaixin_sync);
            }
        }
        return aView;
    }
}
