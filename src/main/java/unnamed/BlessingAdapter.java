/*
 * List adapter that shows one string per row in the text view of an inflated send_blessing_item
 * layout, recycling rows through a holder kept in each view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import java.util.List;

public class BlessingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private BlessingViewHolder holder;
    private List items;

    public BlessingAdapter(List items) {
        this.items = items;
        // The inflater comes from the app's resource context, not from the list's own context.
        this.inflater = LayoutInflater.from(DsmApp.getResourceContext());
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new row is inflated without a parent and tagged with its holder. A recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            this.holder = new BlessingViewHolder();
            view = this.inflater.inflate(R.layout.send_blessing_item, null);
            this.holder.textView = (TextView) view.findViewById(R.id.blessing_item);
            view.setTag(this.holder);
        } else {
            view = convertView;
            this.holder = (BlessingViewHolder) view.getTag();
        }
        // Each item must be a String, or this cast throws ClassCastException.
        this.holder.textView.setText((String) this.items.get(position));
        return view;
    }
}
