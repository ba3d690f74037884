/*
 * Lets the user pick a type for a new school entry from the types not yet used. Five labels and
 * five tag codes are built in the same order. Each pair whose code already tags a child row of the
 * activity's school container is removed. While that container holds at most four rows, the
 * remaining pairs are passed to the activity's item chooser, along with the container and its
 * enclosing view. The lists are rebuilt on every click.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

import java.util.ArrayList;
import java.util.List;

public class SchoolTypeClickListener implements View.OnClickListener {
    final MyProfileEditActivity activity;

    public SchoolTypeClickListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Matched by position: university with 117, the senior school label with 116, the high
        // school label with 118, primary school with 119 and other with 127. Both lists must
        // change together.
        List types = new ArrayList();
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_university));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_seniorschool));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_highschool));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_primaryschool));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_other));
        List codes = new ArrayList();
        codes.add(Integer.valueOf(117));
        codes.add(Integer.valueOf(116));
        codes.add(Integer.valueOf(118));
        codes.add(Integer.valueOf(119));
        codes.add(Integer.valueOf(127));
        // Each child row must carry an Integer tag, or the cast throws. Example: rows tagged 116
        // and 127 leave university, high school and primary school, with codes 117, 118 and 119.
        for (int i = 0; i < MyProfileEditActivity.getSchoolContent(activity).getChildCount(); i++) {
            LinearLayout layoutType = (LinearLayout) MyProfileEditActivity.getSchoolContent(activity).getChildAt(i);
            if (((Integer) layoutType.getTag()).intValue() == 117) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_university));
                // Removing an Integer object works by value; an int would be taken as a list
                // index.
                codes.remove(Integer.valueOf(117));
            }
            if (((Integer) layoutType.getTag()).intValue() == 116) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_seniorschool));
                codes.remove(Integer.valueOf(116));
            }
            if (((Integer) layoutType.getTag()).intValue() == 118) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_highschool));
                codes.remove(Integer.valueOf(118));
            }
            if (((Integer) layoutType.getTag()).intValue() == 119) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_primaryschool));
                codes.remove(Integer.valueOf(119));
            }
            if (((Integer) layoutType.getTag()).intValue() == 127) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_other));
                codes.remove(Integer.valueOf(127));
            }
        }
        // The arrays are sized to the remaining entries, so toArray fills them in place.
        String[] typeNames = new String[types.size()];
        Integer[] typeCodes = new Integer[codes.size()];
        // With five rows every type is used, and the click does nothing.
        if (MyProfileEditActivity.getSchoolContent(activity).getChildCount() <= 4) {
            MyProfileEditActivity.showItemChooser(activity, (String[]) types.toArray(typeNames), (Integer[]) codes.toArray(typeCodes),
                    MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_name_tip), MyProfileEditActivity.getSchoolContent(activity),
                    MyProfileEditActivity.getSchoolWhole(activity));
            types.clear();
            codes.clear();
        }
    }
}
