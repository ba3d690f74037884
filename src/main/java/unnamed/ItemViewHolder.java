/*
 * Plain holder of one row's title, container and icon views, with no behaviour.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemViewHolder {
	public TextView title;
	public LinearLayout container;
	public ImageView icon;
}
