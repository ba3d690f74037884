/*
 * Toggles a checkbox image on the publish screen with each click. The checked state is kept as a
 * Boolean tag on the image view, and the drawable is swapped to match it. Nothing happens when the
 * activity has no check image.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

public class CheckboxClickListener implements View.OnClickListener {

    final PublishBlogActivity activity;
    
    private CheckboxClickListener(PublishBlogActivity activity) {
        this.activity = activity;
    }

    public CheckboxClickListener(PublishBlogActivity activity, PublishBlogHandler handler) {
        this(activity);
    }
    
    @Override
    public void onClick(View view) {
        if (PublishBlogActivity.getCheckImage(activity) != null) {

            Object tag = PublishBlogActivity.getCheckImage(activity).getTag();
            // A missing tag counts as unchecked, so the first click on a fresh image sets it to
            // checked.
            if (tag != null && ((Boolean) tag).booleanValue()) {
                PublishBlogActivity.getCheckImage(activity).setTag(Boolean.valueOf(false));
                PublishBlogActivity.getCheckImage(activity).setImageResource(R.drawable.checkbox_unchecked);
            } else {
                PublishBlogActivity.getCheckImage(activity).setTag(Boolean.valueOf(true));
                PublishBlogActivity.getCheckImage(activity).setImageResource(R.drawable.checkbox_checked);
            }
        }
    }

}
