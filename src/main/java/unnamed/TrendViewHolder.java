/*
 * Groups the child views of one post row in the trends list, together with the adapter it belongs
 * to. The row's header, text, time, source and counts sit alongside six picture slots, each paired
 * with its own row layout. The class has no logic; whoever builds a row fills and reads the
 * fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.ui.trends.MyImage;

class TrendViewHolder {
    final TrendsAdapter adapter;
    public LinearLayout headerLayout;
    public ImageView avatarView;
    public TextView nameView;
    public TextView contentView;
    public TextView timeView;
    public TextView sourceText;
    public ImageView sourceIcon;
    public LinearLayout pictureRow1;
    public LinearLayout pictureRow2;
    public LinearLayout pictureRow3;
    public LinearLayout pictureRow4;
    public LinearLayout pictureRow5;
    public LinearLayout pictureRow6;
    public TextView repostCountView;
    public TextView commentCountView;
    public TextView locationView;
    public View divider;
    public View bottomDivider;
    public View footerDivider;
    public MyImage picture1;
    public MyImage picture2;
    public MyImage picture3;
    public MyImage picture4;
    public MyImage picture5;
    public MyImage picture6;

    TrendViewHolder(TrendsAdapter adapter) {
        this.adapter = adapter;
    }
}
