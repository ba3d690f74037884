/*
 * Caches the avatar and three text views of one suggestion row, along with the adapter that
 * created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 智能推荐视图持有者。
 */
class SuggestViewHolder {
	ImageView avatar;
	TextView nameText;
	TextView messageText;
	TextView relationText;
	final SuggestAdapter adapter;

	SuggestViewHolder(SuggestAdapter adapterParam) {
		adapter = adapterParam;
	}
}
