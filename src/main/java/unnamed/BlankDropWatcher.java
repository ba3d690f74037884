package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Drops blanks as they are typed, for fields whose rules allow none (nickname, passwords).
 */
public class BlankDropWatcher implements TextWatcher {

	@Override
	public void afterTextChanged(Editable s) {
		for (int i = s.length() - 1; i >= 0; i--) {
			if (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				s.delete(i, i + 1);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
