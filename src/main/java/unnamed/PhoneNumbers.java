/*
 * Converts phone numbers to and from international form using the user's country code in
 * UserConfig.countryCode.
 */
package unnamed;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

public class PhoneNumbers {
	public static String normalizePhoneNumber(String number) {
		if (!TextUtils.isEmpty(number)) {
			number = number.trim();
			number = PhoneNumberUtils.stripSeparators(number);
			// A global number lacking a 00, + or full country-code prefix gets one: if it already
			// starts with the code's digits, only + is added, otherwise the whole code. Example
			// with code +86: 8613... becomes +8613..., and 138... becomes +86138....
			if (PhoneNumberUtils.isGlobalPhoneNumber(number)
					&& (!number.startsWith("00"))&& (!number.startsWith("+"))&&(!number.startsWith(UserConfig.countryCode))) {				
				if (number.startsWith(UserConfig.countryCode.substring(UserConfig.countryCode.indexOf("+")+1, UserConfig.countryCode.length())))
					number = "+" + number;
				else
					number = UserConfig.countryCode + number;
			}
		}
		return number;
	}

	public static String stripCountryCode(String number) {
		if (!TextUtils.isEmpty(number)) {
			number = number.trim();
			// Removes the country code only when it is a prefix; null or empty input returns null.
			if (number.indexOf(UserConfig.countryCode) == 0) {
				number = number.substring(number.indexOf(UserConfig.countryCode) + UserConfig.countryCode.length());
			}
		} else {
			number = null;
		}
		return number;
	}
}
