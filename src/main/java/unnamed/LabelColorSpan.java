/*
 * Foreground color span that also carries a string label, readable later through getLabel.
 */
package unnamed;

import android.text.style.ForegroundColorSpan;

public class LabelColorSpan extends ForegroundColorSpan {

	private String label = "";

	public LabelColorSpan(int color, String lbl) {
		super(color);
		label = lbl;
	}

	public String getLabel() {
		return label;
	}

}
