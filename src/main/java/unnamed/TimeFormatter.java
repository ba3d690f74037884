/*
 * Formats timestamps for display: today's times as a 12-hour clock with an am/pm label, other days
 * of the current year as month-day, and older ones as the year. The labels live in static fields
 * set by initLocaleLabels, so formatClockTime needs that to have run first; formatDisplayTime
 * calls it on every use.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeFormatter {
	private static String amLabel;
	private static String pmLabel;

	private TimeFormatter() {
	}

	public static String formatClockTime(long timestamp) {
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		String str = hour >= 12 ? pmLabel : amLabel;
		// Hours 13 to 23 become 1 to 11, while 0 and 12 stay as they are: 14:05 gives the pm label
		// then "2:05", and 00:07 gives the am label then "0:07".
		hour = hour > 12 ? hour - 12 : hour;
		return new StringBuilder().append(str).append(" ").append(hour).append(":").append(min<10?"0"+min:min).toString();
	}

	public static String initLocaleLabels(Context context) {
		// Chinese labels are used only when the locale string equals zh_CN, ignoring case; any
		// other locale gets am and pm.
		String localeStr = ""+context.getResources().getConfiguration().locale;
		amLabel = "zh_CN".equalsIgnoreCase(localeStr) ? "上午" : "am";
		pmLabel = "zh_CN".equalsIgnoreCase(localeStr) ? "下午" : "pm";
		return localeStr;
	}
	
	public static String formatDisplayTime(Context context, long timestamp) {
		initLocaleLabels(context);
		// Compares the year first and then month-day against the current time, both formatted in
		// the default time zone.
		return formatYear(timestamp).equalsIgnoreCase(
				formatYear(System.currentTimeMillis())) ? (formatMonthDay(
				timestamp).equalsIgnoreCase(formatMonthDay(System
				.currentTimeMillis())) ? formatClockTime(timestamp)
				: formatMonthDay(timestamp)) : formatYear(timestamp);
	}

	public static String formatYear(long timestamp) {
		return new SimpleDateFormat("yyyy").format(Long.valueOf(timestamp));
	}

	public static String formatMonthDay(long timestamp) {
		return new SimpleDateFormat("MM-dd").format(Long.valueOf(timestamp));
	}
}
