/*
 * Turns rows of the system call log into BaseMsgData entries, either for all calls or for the
 * calls of one number, and can append those calls after a number's SMS thread. Both queries sort
 * by the date column in ascending order. getAllCallLogs and getCallLogsByNumber close their cursor
 * and return null if reading throws. A null cursor yields an empty list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.util.Log;

import com.huawei.dsm.DsmApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the system call log into BaseMsgData entries.
 */
public class CallLogs {
	public static List getAllCallLogs() {
		List callLogs = null;
		Cursor cursor = DsmApp
				.getContext()
				.getContentResolver()
				.query(CallLog.Calls.CONTENT_URI, null, null, null, "date");
		try {
			callLogs = readCallLogs(cursor);
		} catch (Exception e) {
			e.printStackTrace();
			callLogs = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return callLogs;
	}

	/**
	 * Logs every column name first, then copies each row. The row's _id goes into size, the
	 * duration text into extra, and the call type times ten picks the level icon, so type 2 asks
	 * DialogUtil for resource 20.
	 */
	public static List readCallLogs(Cursor cursor) {
		List callLogs = new ArrayList();
		if (cursor != null) {

			for (int i = 0; i < cursor.getColumnCount(); i++) {
				Log.d("CommunicationLogLogic", i + "---cursor---"+ cursor.getColumnName(i));
			}

			if (cursor.moveToFirst()) {
				do {
					BaseMsgData callLog = new BaseMsgData();

					callLog.setIcon(DialogUtil
							.getIconResource(5));
					callLog.setExtra(cursor.getString(cursor
							.getColumnIndex("duration")));
					callLog.setSize(cursor.getLong(cursor
							.getColumnIndex("_id")));
					callLog.setName(cursor.getString(cursor
							.getColumnIndex("name")));
					callLog.setNumber(cursor.getString(cursor
							.getColumnIndex("number")));
					callLog.setLevel(DialogUtil.getIconResource(cursor
							.getInt(cursor.getColumnIndex("type")) * 10));
					callLog.setDate(cursor.getLong(cursor
							.getColumnIndex("date")));

					callLogs.add(callLog);

				} while (cursor.moveToNext());
			}
		}

		return callLogs;

	}

	public static List getCallLogsByNumber(String number) {
		Cursor cursor = queryCallLogCursor(number);
		List callLogs = null;
		try {
			callLogs = readCallLogs(cursor);
		} catch (Exception e) {
			e.printStackTrace();
			callLogs = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return callLogs;

	}

	/**
	 * SMS thread entries come first and call entries after, with no re-sorting between them. A
	 * null from either source is skipped, so the result is never null.
	 */
	public static List getMergedCallLogs(String number, Context mContext) {
		List all = new ArrayList();

		List smsCallLogs = MessageLogic.getInstance(mContext).getThreadSms(
				number, false);

		if (smsCallLogs != null) {
			all.addAll(smsCallLogs);
		}

		smsCallLogs = getCallLogsByNumber(number);
		if (smsCallLogs != null) {
			all.addAll(smsCallLogs);
		}
		return all;
	}

	/**
	 * Returns null for a null or empty number, and readCallLogs turns that into an empty list. The
	 * country-code prefix is stripped when present, otherwise the number is normalized. The query
	 * then matches either the raw or the processed form. String.valueOf turns a null normalized
	 * result into the text "null".
	 */
	public static Cursor queryCallLogCursor(String number) {
		Cursor cursor = null;
		if (number != null && number.length() > 0) {
			String temp = number;
			if (number.startsWith(AppConfig.countryCode))// 若有国家码前缀，去掉
			{
				temp = number.substring(AppConfig.countryCode.length());
			} else {
				// 否则规范化号码
				temp = PhoneNumbers.normalizePhoneNumber(number);

			}

			// 同时匹配原号码和处理后的号码
			cursor = DsmApp
					.getContext()
					.getContentResolver()
					.query(CallLog.Calls.CONTENT_URI, null,
							"number in (?,?)", new String[]{number, String.valueOf(temp)}, "date");
		}

		return cursor;
	}
}
