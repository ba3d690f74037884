/*
 * Keeps the alpha byte of the color picker's packed ARGB value, which is held as the shared view's
 * tag, in step with the alpha slider. It shows that byte as a percentage and passes the whole
 * updated color to the callback.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.setting.OnColorChangedListener;

final class AlphaColorListener implements OnColorChangedListener {
  final View view;
  final ColorCallback listener;

  AlphaColorListener(View view, ColorCallback listener) {
    this.view = view;
    this.listener = listener;
  }

  @Override
  public void onColorChanged(int color) {
    // Clears bits 24–31 and puts the slider value (0–255) there; for example, tag 0x80FF0000 with
    // color 255 becomes 0xFFFF0000.
    view.setTag((Integer) view.getTag() & 0x00FFFFFF | (color << 24));

    TextView colorSelAlphaValue = (TextView) view.findViewById(R.id.value_alpha);
    // Integer scaling from 0–255 to 0–100; for example, 128 * 100 / 255 = 50.
    colorSelAlphaValue.setText((color) * 100 / 255 + "%");
    if (listener != null) {
      listener.onColorChanged((Integer) view.getTag());
    }
  }
}
