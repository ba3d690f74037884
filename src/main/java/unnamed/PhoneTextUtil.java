/*
 * Cleans up phone-related strings: restores @ from its \40 escape, takes the number out of a chat
 * address, and normalizes a typed phone number; each method returns null for null or empty input.
 */
package unnamed;

import android.text.TextUtils;

public class PhoneTextUtil {
	public static final String unescapeAt(String text) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		if (text.contains("\\40"))
			return text.replace("\\40", "@");
		return text;
	}

	/**
	 * The phone number of a chat address: the part before "@", with "\\40" turned back into "@".
	 */
	public static final String jidToNumber(String jid) {
		if (TextUtils.isEmpty(jid)) {
			return null;
		}
		int at = jid.indexOf('@');
		// Without an @ the whole string is unescaped as the number.
		return unescapeAt(at < 0 ? jid : jid.substring(0, at));
	}

	/**
	 * Trims the ends, removes dashes and parentheses, and keeps a + only at the front; inner
	 * spaces stay. Example: "+1 (555)-12+3" becomes "+1 555123".
	 */
	public static final String normalizePhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return null;
		}

		phone = phone.trim();

		if (phone.contains("-")) {
			phone = phone.replaceAll("-", "");
		}

		if (phone.contains("(")) {
			phone = phone.replaceAll("\\(", "");
		}

		if (phone.contains(")")) {
			phone = phone.replaceAll("\\)", "");
		}

		if (phone.contains("+")) {
			if (phone.startsWith("+")) {
				String rest = phone.substring(
						phone.indexOf("+") + 1, phone.length());
				phone = "+";
				if (rest.contains("+")) {
					phone += rest.replaceAll("\\+", "");
				} else {
					phone += rest;
				}
			} else {
				phone = phone.replaceAll("\\+", "");
			}

		}

		return phone;
	}
}
