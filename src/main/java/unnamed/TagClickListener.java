/*
 * Inserts an emoticon's rule text into the publish editor when a view tagged with an EmoticonItem
 * is clicked, then gives the editor focus. Clicks on views with any other tag, or none, are
 * ignored.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

public class TagClickListener implements View.OnClickListener {

    final PublishBlogActivity activity;
    public TagClickListener(PublishBlogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof EmoticonItem) {

            String rule = ((EmoticonItem) tag).rule;
            PublishBlogActivity.insertText(activity, rule);
            PublishBlogActivity.getEditText(activity).requestFocus();
        }
    }
}
