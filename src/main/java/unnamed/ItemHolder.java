/*
 * Holds the name, head image, detail text and status image views of one list row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项视图持有者
 */
class ItemHolder {
	TextView nameText;
	ImageView headImage;
	TextView detailText;
	ImageView statusImage;
}
