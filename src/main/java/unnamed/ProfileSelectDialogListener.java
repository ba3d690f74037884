/*
 * Handles a choice in a list dialog on the profile edit screen. It shows the target layout and, if
 * the chosen row is below index, adds that row's item and value through the activity's
 * addOneItemByPlus.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

public class ProfileSelectDialogListener implements DialogInterface.OnClickListener {

    final MyProfileEditActivity activity;

    final LinearLayout layout;

    final String title;

    final Integer[] values;

    final String[] items;

    final int index;

    final LinearLayout otherLayout;

    public ProfileSelectDialogListener(MyProfileEditActivity activity, LinearLayout layout, int index, LinearLayout otherLayout, String[] items,
            String title, Integer[] values) {
        this.activity = activity;
        this.layout = layout;
        this.index = index;
        this.otherLayout = otherLayout;
        this.items = items;
        this.title = title;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The layout is made visible even when no item ends up being added.
        layout.setVisibility(View.VISIBLE);
        // The loop only matches which when 0 <= which < index. For example, with index 3 and which
        // 1 it adds items[1] with values[1], while which 3 or a negative button code adds nothing.
        for (int i = 0; i < index; i++) {
            if (i == which) {
                activity.addOneItemByPlus(otherLayout, items[i], title, layout, values[i]);

                break;
            }
        }

    }

}
