/*
 * Caches a row's text view so recycled rows skip findViewById.
 */
package unnamed;

import android.widget.TextView;

class BlessingViewHolder {
    TextView textView;
}
