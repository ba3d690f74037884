/*
 * Shows an array of strings as plain TextView rows with normal font size, black text, the text
 * background colour and a left indent.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

/**
 * Adapter for displaying a list of text items in a ListView.
 */
public class TextItemAdapter extends BaseAdapter {
    private final String[] items;
    private Context context;
    
    public TextItemAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        // A null array gives a count of 0, so the list shows no rows.
        return items == null ? 0 : items.length;
    }
    
    @Override
    public Object getItem(int position) {
        return items[position];
    }
    
    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is ignored, so rows are never
        // reused.
        TextView view = new TextView(context);
        view.setText(items[position]);
        view.setTextSize(FontSize.NORMAL.getSize());
        view.setTextColor(context.getResources().getColor(R.color.text_black));
        // setPadding takes pixels: 15 on the left, 5 above and below, none on the right.
        view.setPadding(15, 5, 0, 5);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(context.getResources()
                .getColor(R.color.text_bg));
        return view;
    }
}
