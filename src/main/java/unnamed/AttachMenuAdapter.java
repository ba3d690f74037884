/*
 * Supplies the fixed rows of the attachment dialog and renders each one as a single TextView with
 * its icon drawn on the left. Each row is an AttachMenuItem holding a label and icon already
 * resolved from resources. The rows are built once in the constructor, so getCount is always five
 * and positions run from zero to four.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.ArrayList;

public class AttachMenuAdapter extends BaseAdapter {
    private final ArrayList items = new ArrayList();
    private final LayoutInflater inflater;

    public AttachMenuAdapter(Context context, int i) {
        // The literal service name equals Context.LAYOUT_INFLATER_SERVICE; the inflater is kept
        // for getView.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        Resources resources = context.getResources();
        // Row order fixes the dialog position of each entry, and AttachDialogClickListener turns
        // that position into an accessory id. Only this first row carries a non-zero action id.
        this.items.add(new AttachMenuItem(this, resources, R.string.attach_camera, R.drawable.trends_publishblog_camera, R.id.im_acc_photograph));
        this.items.add(new AttachMenuItem(this, resources, R.string.attach_pic, R.drawable.im_acc_image, 0));
        this.items.add(new AttachMenuItem(this, resources, R.string.attach_loc, R.drawable.im_acc_map_location, 0));
        this.items.add(new AttachMenuItem(this, resources, R.string.attach_vdo_record, R.drawable.im_acc_mediarecoder, 0));
        this.items.add(new AttachMenuItem(this, resources, R.string.attach_file, R.drawable.im_acc_file, 0));
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AttachMenuItem attachMenuItem = (AttachMenuItem) getItem(i);
        // Recycled rows are reused as they are. The layout's root must be a TextView because the
        // next line casts it.
        View inflate = view == null ? this.inflater.inflate(R.layout.add_list_item, viewGroup, false) : view;
        TextView textView = (TextView) inflate;
        textView.setTag(attachMenuItem);
        textView.setText(attachMenuItem.label);
        textView.setCompoundDrawablesWithIntrinsicBounds(attachMenuItem.icon, null, null, null);
        return inflate;
    }
}
