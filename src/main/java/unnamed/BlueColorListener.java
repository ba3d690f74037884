/*
 * Keeps the low (blue) byte of the color picker's packed ARGB tag in step with the blue slider. It
 * shows the raw value and passes the full color to the callback.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.setting.OnColorChangedListener;

final class BlueColorListener implements OnColorChangedListener {
  final View view;
  final ColorCallback listener;

  BlueColorListener(View view, ColorCallback listener) {
    this.view = view;
    this.listener = listener;
  }

  @Override
  public void onColorChanged(int color) {
    // Replaces the low byte with the 0–255 slider value; for example, tag 0xFF102030 with color
    // 0x80 gives 0xFF102080.
    view.setTag((Integer) view.getTag() & 0xFFFFFF00 | color);

    TextView colorSelAlphaValue = (TextView) view.findViewById(R.id.value_blue);
    colorSelAlphaValue.setText("" + color);
    if (listener != null) {
      listener.onColorChanged((Integer) view.getTag());
    }
  }
}
