/*
 * Caches the title and content text views of one preview row, so that bind can fill them without
 * repeated lookups.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfilePreviewActivity;

public class PreviewItemHolder {

    private TextView titleView;
    private TextView contentView;
    private ViewGroup container;

    final MyProfilePreviewActivity activity;

    public PreviewItemHolder(MyProfilePreviewActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        // Both ids must exist inside container. If they don't, findViewById returns null and bind
        // then throws a NullPointerException.
        this.titleView = (TextView) container.findViewById(R.id.preview_item_title);
        this.contentView = (TextView) container.findViewById(R.id.preview_item_content);
    }

    public void bind(String titleValue, String contentValue) {
        titleView.setText(titleValue);
        contentView.setText(contentValue);
    }
}
