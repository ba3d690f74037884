/*
 * Keeps the red byte (bits 16–23) of the color picker's packed ARGB tag in step with the red
 * slider. It shows the raw value and passes the full color to the callback.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.setting.OnColorChangedListener;

final class RedColorListener implements OnColorChangedListener {
  final View view;
  final ColorCallback listener;

  RedColorListener(View view, ColorCallback listener) {
    this.view = view;
    this.listener = listener;
  }

  @Override
  public void onColorChanged(int color) {
    // Replaces bits 16–23 with the 0–255 slider value; for example, tag 0xFF102030 with color 0x80
    // gives 0xFF802030.
    view.setTag((Integer) view.getTag() & 0xFF00FFFF | (color << 16));

    TextView colorSelAlphaValue = (TextView) view.findViewById(R.id.value_red);
    colorSelAlphaValue.setText("" + color);
    if (listener != null) {
      listener.onColorChanged((Integer) view.getTag());
    }
  }
}
