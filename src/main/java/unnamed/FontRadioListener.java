/*
 * Makes a set of radio buttons that are not in a RadioGroup act as one group. Checking a button
 * unchecks the others and reports the FontSize stored in that button's tag.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class FontRadioListener implements CompoundButton.OnCheckedChangeListener {
  final RadioButton[] radios;
  final FontSelectListener listener;

  FontRadioListener(RadioButton[] radios, FontSelectListener listener) {
    this.radios = radios;
    this.listener = listener;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    // Unchecking the other buttons calls this method again with checked false, which does nothing,
    // so only the newly checked button reaches the listener.
    if (checked) {
      for (RadioButton radio : radios) {
        if (radio != button) {
          radio.setChecked(false);
        }
      }

      if (listener != null) {
        // The tag must hold a FontSize; createFontSettingView sets it.
        FontSize size = (FontSize) button.getTag();
        listener.onFontSelected(size);
      }
    }
  }
}
