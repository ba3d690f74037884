/*
 * Shows a dialog listing five shapes and reports the picked one as an integer code. The
 * constructor builds a ListView whose adapter reads a list of maps holding each row's icon and
 * name resource ids, then fills that list in display order: triangle, circle, rectangle, diamond,
 * heart. showDialog builds the dialog around that ListView with a cancel button on first use and
 * reuses it afterwards. A tap goes to ItemClickHandler, which reads the package-visible dialog and
 * listener fields to close the dialog and call onShapeSelected.
 */
package com.huawei.dsm.messenger.paint.page.fingerpaint;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.util.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class ShapeSelecter
{

    /**
     * Callback for the chosen shape; it receives the code ItemClickHandler derives from the row
     * position, not the position itself.
     */
    public interface onShapeSelectListener
    {
        public abstract void onShapeSelected(int i);
    }

    private class ShapeAdapter extends BaseAdapter
    {

        public int getCount()
        {
            return items.size();
        }

        public Object getItem(int i)
        {
            return items.get(i);
        }

        public long getItemId(int i)
        {
            return (long)i;
        }

        /**
         * Recycles row views: a new row is inflated once and its icon and name views are cached in
         * a ViewHolder tag, so reused rows skip the lookups and only get their resources rebound
         * from the map at position i.
         */
        public View getView(int i, View view, ViewGroup viewgroup)
        {
            ViewHolder viewholder;
            if(view == null)
            {
                view = inflater.inflate(R.layout.shape_type_item, null);
                viewholder = new ViewHolder();
                viewholder.icon = (ImageView)view.findViewById(R.id.item_icon);
                viewholder.name = (TextView)view.findViewById(R.id.item_name);
                view.setTag(viewholder);
            } else
            {
                viewholder = (ViewHolder)view.getTag();
            }
            viewholder.icon.setImageResource(((Integer)((HashMap)items.get(i)).get("item_icon_res_id")).intValue());
            viewholder.name.setText(((Integer)((HashMap)items.get(i)).get("item_name_res_id")).intValue());
            return view;
        }

        private class ViewHolder
        {

            ImageView icon;
            TextView name;

            private ViewHolder()
            {
            }

        }

        private LayoutInflater inflater;

        public ShapeAdapter()
        {
            inflater = LayoutInflater.from(context);
        }
    }


    public ShapeSelecter(Context context1, onShapeSelectListener onshapeselectlistener)
    {
        items = new ArrayList();
        itemClickListener = new ItemClickHandler(this);
        context = context1;
        listener = onshapeselectlistener;
        listView = new ListView(context);
        listView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2));
        // Cache colour hint 0 is transparent and background -1 is opaque white, with -1 and -2
        // above being MATCH_PARENT width and WRAP_CONTENT height.
        listView.setCacheColorHint(0);
        listView.setBackgroundColor(-1);
        // The adapter reads items on every call, so rows added below still appear even though the
        // list is filled after setAdapter.
        listView.setAdapter(new ShapeAdapter());
        listView.setOnItemClickListener(itemClickListener);
        HashMap hashmap = new HashMap();
        hashmap.put("item_icon_res_id", Integer.valueOf(R.drawable.triangle));
        hashmap.put("item_name_res_id", Integer.valueOf(R.string.triangle));
        items.add(hashmap);
        hashmap = new HashMap();
        hashmap.put("item_icon_res_id", Integer.valueOf(R.drawable.circle));
        hashmap.put("item_name_res_id", Integer.valueOf(R.string.circle));
        items.add(hashmap);
        hashmap = new HashMap();
        hashmap.put("item_icon_res_id", Integer.valueOf(R.drawable.rectangle));
        hashmap.put("item_name_res_id", Integer.valueOf(R.string.rectangle));
        items.add(hashmap);
        hashmap = new HashMap();
        hashmap.put("item_icon_res_id", Integer.valueOf(R.drawable.diamond));
        hashmap.put("item_name_res_id", Integer.valueOf(R.string.diamond));
        items.add(hashmap);
        hashmap = new HashMap();
        hashmap.put("item_icon_res_id", Integer.valueOf(R.drawable.heart));
        hashmap.put("item_name_res_id", Integer.valueOf(R.string.heart));
        items.add(hashmap);
    }

    public void showDialog()
    {
        // The dialog is built once and kept, so the same ListView is only ever placed into this
        // one dialog.
        if(dialog == null)
            dialog = (new CustomDialogBuilder(context)).setTitle(R.string.shape_select_title).setCustomView(listView).setNegativeButton(R.string.cancel, null).create();
        dialog.show();
    }

    final ArrayList items;
    private AdapterView.OnItemClickListener itemClickListener;
    final Context context;
    /**
     * Null until the first showDialog; ItemClickHandler dismisses it on a tap, which works because
     * the list can only be tapped while shown inside this dialog.
     */
    Dialog dialog;
    final onShapeSelectListener listener;
    private final ListView listView;


}
