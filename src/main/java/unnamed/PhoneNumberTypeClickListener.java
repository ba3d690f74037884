/*
 * Lets the user pick a type for a new phone number from the types not yet used. Five labels and
 * five tag codes are built in the same order. Each pair whose code already tags a child row of the
 * activity's phone container is removed. While that container holds at most four rows, the
 * remaining labels and codes are handed to the activity's item chooser, with the container and its
 * enclosing view. Both lists are local to each click.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberTypeClickListener implements View.OnClickListener {
    final MyProfileEditActivity activity;

    public PhoneNumberTypeClickListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Labels and codes are matched by position: work with 100, home with 101, fax with 126,
        // mobile with 127 and other with 102. Any change must keep both lists in step.
        List types = new ArrayList();
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_work));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_home));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_fax));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_mobile));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_other));
        List codes = new ArrayList();
        codes.add(Integer.valueOf(100));
        codes.add(Integer.valueOf(101));
        codes.add(Integer.valueOf(126));
        codes.add(Integer.valueOf(127));
        codes.add(Integer.valueOf(102));
        // Every child row must carry an Integer tag. Example: rows tagged 127 and 100 leave home,
        // fax and other, with codes 101, 126 and 102. A repeated tag removes its pair only once.
        for (int i = 0; i < MyProfileEditActivity.getPhoneContent(activity).getChildCount(); i++) {
            LinearLayout layoutType = (LinearLayout) MyProfileEditActivity.getPhoneContent(activity).getChildAt(i);
            if (((Integer) layoutType.getTag()).intValue() == 100) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_work));
                // The Integer object selects remove(Object); removal by int index would drop the
                // wrong entry.
                codes.remove(Integer.valueOf(100));
            }
            if (((Integer) layoutType.getTag()).intValue() == 101) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_home));
                codes.remove(Integer.valueOf(101));
            }
            if (((Integer) layoutType.getTag()).intValue() == 126) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_fax));
                codes.remove(Integer.valueOf(126));
            }
            if (((Integer) layoutType.getTag()).intValue() == 127) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_mobile));
                codes.remove(Integer.valueOf(127));
            }
            if (((Integer) layoutType.getTag()).intValue() == 102) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_other));
                codes.remove(Integer.valueOf(102));
            }
        }
        // The arrays are sized to the remaining entries, so toArray fills them in place.
        String[] typeNames = new String[types.size()];
        Integer[] typeCodes = new Integer[codes.size()];
        // With five rows all five types are used, and the click then does nothing.
        if (MyProfileEditActivity.getPhoneContent(activity).getChildCount() <= 4) {
            MyProfileEditActivity.showItemChooser(activity, (String[]) types.toArray(typeNames), (Integer[]) codes.toArray(typeCodes),
                    MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_phone_number),
                    MyProfileEditActivity.getPhoneContent(activity),
                    MyProfileEditActivity.getPhoneWhole(activity));
            types.clear();
            codes.clear();
        }
    }
}
