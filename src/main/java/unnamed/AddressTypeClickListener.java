/*
 * Lets the user pick a type for a new address from the types not yet used. Type labels and tag
 * codes are built as two lists in the same order. Each label and code pair is removed when some
 * child row of the activity's address container already carries that code as its tag. While the
 * container holds at most two rows, the remaining pairs go to the activity's item chooser, along
 * with the container and its enclosing view. Both lists are rebuilt on every click.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressTypeClickListener implements View.OnClickListener {
    final MyProfileEditActivity activity;

    public AddressTypeClickListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Labels and codes are matched by position, so work goes with 121, home with 120 and other
        // with 122; any change must keep both lists in step.
        List types = new ArrayList();
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_work));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_home));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_other));
        List codes = new ArrayList();
        codes.add(Integer.valueOf(121));
        codes.add(Integer.valueOf(120));
        codes.add(Integer.valueOf(122));
        // Every child row must carry an Integer tag, or the cast throws. Example: rows tagged 121
        // and 122 leave only the home label with code 120.
        for (int i = 0; i < MyProfileEditActivity.getAddressContent(activity).getChildCount(); i++) {
            LinearLayout layoutType = (LinearLayout) MyProfileEditActivity.getAddressContent(activity).getChildAt(i);
            if (((Integer) layoutType.getTag()).intValue() == 121) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_work));
                // Passing an Integer object selects remove(Object); a bare int would be taken as
                // an index.
                codes.remove(Integer.valueOf(121));
            }
            if (((Integer) layoutType.getTag()).intValue() == 120) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_home));
                codes.remove(Integer.valueOf(120));
            }
            if (((Integer) layoutType.getTag()).intValue() == 122) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_other));
                codes.remove(Integer.valueOf(122));
            }
        }
        String[] typeNames = new String[types.size()];
        Integer[] typeCodes = new Integer[codes.size()];
        // With three rows every type is taken, and the click does nothing.
        if (MyProfileEditActivity.getAddressContent(activity).getChildCount() <= 2) {
            MyProfileEditActivity.showItemChooser(activity, (String[]) types.toArray(typeNames), (Integer[]) codes.toArray(typeCodes),
                    MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_address),
                    MyProfileEditActivity.getAddressContent(activity),
                    MyProfileEditActivity.getAddressWhole(activity));
            types.clear();
            codes.clear();
        }
    }
}
