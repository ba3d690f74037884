/*
 * Lets the user pick a type for a new web address from the types not yet used. Four labels and
 * four tag codes are built in the same order. A pair is removed when its code already tags a child
 * row of the activity's homepage container. While that container holds at most three rows, the
 * remaining labels and codes go to the activity's item chooser together with the container and its
 * enclosing view. Both lists are local to one click.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

import java.util.ArrayList;
import java.util.List;

public class UrlTypeClickListener implements View.OnClickListener {
    final MyProfileEditActivity activity;

    public UrlTypeClickListener(MyProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Labels and codes are matched by position: work with 124, home with 123, blog with 129
        // and other with 125.
        List types = new ArrayList();
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_work));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_home));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_blog));
        types.add(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_other));
        List codes = new ArrayList();
        codes.add(Integer.valueOf(124));
        codes.add(Integer.valueOf(123));
        codes.add(Integer.valueOf(129));
        codes.add(Integer.valueOf(125));
        // Every child row must carry an Integer tag. Example: rows tagged 129 and 123 leave work
        // and other, with codes 124 and 125. A duplicate tag removes its pair only once.
        for (int i = 0; i < MyProfileEditActivity.getHomepageContent(activity).getChildCount(); i++) {
            LinearLayout layoutType = (LinearLayout) MyProfileEditActivity.getHomepageContent(activity).getChildAt(i);
            if (((Integer) layoutType.getTag()).intValue() == 124) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_work));
                // Passing an Integer object removes by value rather than by index.
                codes.remove(Integer.valueOf(124));
            }
            if (((Integer) layoutType.getTag()).intValue() == 123) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_home));
                codes.remove(Integer.valueOf(123));
            }
            if (((Integer) layoutType.getTag()).intValue() == 129) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_blog));
                codes.remove(Integer.valueOf(129));
            }
            if (((Integer) layoutType.getTag()).intValue() == 125) {
                types.remove(MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_other));
                codes.remove(Integer.valueOf(125));
            }
        }
        // The arrays are sized to the remaining entries, so toArray fills them in place.
        String[] typeNames = new String[types.size()];
        Integer[] typeCodes = new Integer[codes.size()];
        // With four rows all four types are used, and the click then does nothing.
        if (MyProfileEditActivity.getHomepageContent(activity).getChildCount() <= 3) {
            MyProfileEditActivity.showItemChooser(activity, (String[]) types.toArray(typeNames), (Integer[]) codes.toArray(typeCodes),
                    MyProfileEditActivity.getContext(activity).getString(R.string.me_edit_url),
                    MyProfileEditActivity.getHomepageContent(activity), MyProfileEditActivity.getHomepageWhole(activity));
            types.clear();
            codes.clear();
        }
    }
}
