/*
 * Lets the user pick a type for a new email address from the types not yet used. Type labels and
 * tag codes are built as two lists in the same order. A pair is removed when a child row of the
 * activity's email container already carries its code as its tag. While that container holds at
 * most two rows, the remaining pairs are passed to the activity's item chooser, with the container
 * and its enclosing view. Nothing carries over between clicks.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

import java.util.ArrayList;
import java.util.List;

public class EmailTypeClickListener implements View.OnClickListener {
    final MyProfileEditActivity activity;

    public EmailTypeClickListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Labels and codes are matched by position: work with 103, home with 104 and other with
        // 105. Keep both lists in step.
        List types = new ArrayList();
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_work));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_home));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_other));
        List codes = new ArrayList();
        codes.add(Integer.valueOf(103));
        codes.add(Integer.valueOf(104));
        codes.add(Integer.valueOf(105));
        // Each child row must carry an Integer tag. Example: one row tagged 104 leaves work with
        // 103 and other with 105. A repeated tag finds nothing left to remove.
        for (int i = 0; i < MyProfileEditActivity.getEmailContent(activity).getChildCount(); i++) {
            LinearLayout layoutType = (LinearLayout) MyProfileEditActivity.getEmailContent(activity).getChildAt(i);
            if (((Integer) layoutType.getTag()).intValue() == 103) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_work));
                // The Integer object selects remove(Object) rather than removal by index.
                codes.remove(Integer.valueOf(103));
            }
            if (((Integer) layoutType.getTag()).intValue() == 104) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_home));
                codes.remove(Integer.valueOf(104));
            }
            if (((Integer) layoutType.getTag()).intValue() == 105) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_other));
                codes.remove(Integer.valueOf(105));
            }
        }
        // The arrays are sized to the remaining entries, so toArray fills them in place.
        String[] typeNames = new String[types.size()];
        Integer[] typeCodes = new Integer[codes.size()];
        // A third row makes every type used, and the click then does nothing.
        if (MyProfileEditActivity.getEmailContent(activity).getChildCount() <= 2) {
            MyProfileEditActivity.showItemChooser(activity, (String[]) types.toArray(typeNames), (Integer[]) codes.toArray(typeCodes),
                    MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_email_address),
                    MyProfileEditActivity.getEmailContent(activity),
                    MyProfileEditActivity.getEmailWhole(activity));
            types.clear();
            codes.clear();
        }
    }
}
