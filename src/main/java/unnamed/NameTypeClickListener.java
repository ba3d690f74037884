/*
 * Lets the user pick a type for a new organization entry from the company and other types not yet
 * used. Labels and tag codes are kept as matched lists. A pair is removed when a child row of the
 * organization container already carries its code as its tag. When the container holds at most one
 * row, the remaining pairs go to the activity's item chooser with the container and its enclosing
 * view.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

import java.util.ArrayList;
import java.util.List;

public class NameTypeClickListener implements View.OnClickListener {
    final MyProfileEditActivity activity;

    public NameTypeClickListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Company goes with code 114 and other with 115, by position.
        List types = new ArrayList();
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_company));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_other));
        List codes = new ArrayList();
        codes.add(Integer.valueOf(114));
        codes.add(Integer.valueOf(115));
        // Every row needs an Integer tag. Example: one row tagged 114 leaves only other with code
        // 115.
        for (int i = 0; i < MyProfileEditActivity.getOrganizationContent(activity).getChildCount(); i++) {
            LinearLayout layoutType = (LinearLayout) MyProfileEditActivity.getOrganizationContent(activity).getChildAt(i);
            if (((Integer) layoutType.getTag()).intValue() == 114) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_company));
                // Passing an Integer object removes by value, not by index.
                codes.remove(Integer.valueOf(114));
            }
            if (((Integer) layoutType.getTag()).intValue() == 115) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_other));
                codes.remove(Integer.valueOf(115));
            }
        }
        String[] typeNames = new String[types.size()];
        Integer[] typeCodes = new Integer[codes.size()];
        // When a second row exists, both types are taken and the click does nothing.
        if (MyProfileEditActivity.getOrganizationContent(activity).getChildCount() <= 1) {
            MyProfileEditActivity.showItemChooser(activity, (String[]) types.toArray(typeNames), (Integer[]) codes.toArray(typeCodes),
                    MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_name_tip), MyProfileEditActivity.getOrganizationContent(activity),
                    MyProfileEditActivity.getOrganizationWhole(activity));
            types.clear();
            codes.clear();
        }
    }
}
