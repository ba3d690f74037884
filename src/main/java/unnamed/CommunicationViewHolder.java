/*
 * Holds the icon, number, remark and date views of one communication log row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class CommunicationViewHolder {
	ImageView iconView;
	TextView numberView;
	ImageView remarkView;
	TextView dateView;
}
