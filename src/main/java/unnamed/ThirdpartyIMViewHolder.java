/*
 * Holds the subviews of one account row so a recycled row can be rebound without searching its
 * view tree again; the adapter stores it as the row tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.trends.RotateImageView;

class ThirdpartyIMViewHolder {

    TextView nameView;
    ImageView avatarView;
    ImageView typeView;
    RotateImageView dialogView;
    final ThirdpartyIMAdapter adapter;

    ThirdpartyIMViewHolder(ThirdpartyIMAdapter adapter)
    {
        this.adapter = adapter;
    }
}
