/*
 * Holds the views of one message list row, so a recycled row skips its view lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.im.NumberView;

class MessageViewHolder {
    TextView nameView;
    ImageView badgeView;
    ImageView avatarView;
    TextView countView;
    TextView contentView;
    NumberView message;
    TextView timeView;
}
