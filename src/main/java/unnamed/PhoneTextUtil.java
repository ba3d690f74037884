package unnamed;

import android.text.TextUtils;

public class PhoneTextUtil {
	/**
	 * Returns null for empty input. Every "\40" escape is turned back into "@".
	 */
	public static final String unescapeAt(String paramString) {
		if (TextUtils.isEmpty(paramString)) {
			return null;
		}
		if (paramString.contains("\\40"))
			return paramString.replace("\\40", "@");
		return paramString;
	}

	/**
	 * The phone number of a chat address: the part before "@", with "\\40" turned back into "@".
	 */
	public static final String jidToNumber(String jid) {
		if (TextUtils.isEmpty(jid)) {
			return null;
		}
		int at = jid.indexOf('@');
		return unescapeAt(at < 0 ? jid : jid.substring(0, at));
	}

	public static final String normalizePhone(String paramString) {
		if (TextUtils.isEmpty(paramString)) {
			return null;
		}

		paramString = paramString.trim();

		if (paramString.contains("-")) {
			paramString = paramString.replaceAll("-", "");
		}

		if (paramString.contains("(")) {
			paramString = paramString.replaceAll("\\(", "");
		}

		if (paramString.contains(")")) {
			paramString = paramString.replaceAll("\\)", "");
		}

		// Only a leading "+" survives: "+1(555)-12+3" becomes "+1555123" and "555+1" becomes
		// "5551". Spaces are kept.
		if (paramString.contains("+")) {
			if (paramString.startsWith("+")) {
				String str = paramString.substring(
						paramString.indexOf("+") + 1, paramString.length());
				paramString = "+";
				if (str.contains("+")) {
					paramString += str.replaceAll("\\+", "");
				} else {
					paramString += str;
				}
			} else {
				paramString = paramString.replaceAll("\\+", "");
			}

		}

		return paramString;
	}
}
