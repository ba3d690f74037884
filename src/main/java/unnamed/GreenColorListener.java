/*
 * Keeps the green byte (bits 8–15) of the color picker's packed ARGB tag in step with the green
 * slider. It shows the raw value and passes the full color to the callback.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.setting.OnColorChangedListener;

final class GreenColorListener implements OnColorChangedListener {
  final View view;
  final ColorCallback listener;

  GreenColorListener(View view, ColorCallback listener) {
    this.view = view;
    this.listener = listener;
  }

  @Override
  public void onColorChanged(int color) {
    // Replaces bits 8–15 with the 0–255 slider value; for example, tag 0xFF102030 with color 0x80
    // gives 0xFF108030.
    view.setTag((Integer) view.getTag() & 0xFFFF00FF | (color << 8));

    TextView colorSelAlphaValue = (TextView) view.findViewById(R.id.value_green);
    colorSelAlphaValue.setText("" + color);
    if (listener != null) {
      listener.onColorChanged((Integer) view.getTag());
    }
  }
}
