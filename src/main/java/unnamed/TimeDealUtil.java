/*
 * Turns a publication timestamp string into a short relative-time label: less than a minute,
 * rounded-up minutes, rounded-up hours, or a month-day time for older posts. The two entry points
 * differ only in how the string is read, as UTC or in the device's default zone. Both return null
 * on empty input, a null context or an unparsable string. Labels come from DsmApp resources, and
 * the three formatters are static objects shared by every call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeDealUtil {

    //用于解析传入的完整的描述发布时间的字符串格式化成Date。格式为yyyy-MM-dd HH:mm:ss
    private final static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //输出发布时间的字符串格式化用。格式为MM-dd HH:mm
    private final static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    //用于UTC时区的解析传入的完整的描述发布时间的字符串格式化。格式为+yyyy-MM-dd HH:mm:ss
    private final static SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {//将UTC传入
        // Only the parser for UTC input gets the UTC zone; the other two use the default zone, so
        // posts a day or more old are shown in local time.
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * 用于解析传入的描述发布时间（UTC）与当前时间的差值。
     *
     * @param time    传入的描述发布时间,格式为+yyyy-MM-dd HH:mm:ss
     * @param context 仅用于判空，输出所用资源取自DsmApp.getContext()
     * @return 返回格式化后的时间差值。
     */
    public static String getTimeAgoUtc(String time, Context context) {

        String ret = null;

        if (TextUtils.isEmpty(time) || context == null) {
            Log.e("===TimeDealUtil===", "Error!!! Time or context is null!!!!");
        } else {
            // Every '+' is stripped before the yyyy-MM-dd HH:mm:ss text is parsed.
            time = time.replaceAll("\\+", "");//移除其中的‘+’
            Date futureHappend = null;
            try {
                // utc时间也就是格林尼治时间
                futureHappend = utcDateFormat.parse(time);
                long timeFutureHappend = futureHappend.getTime();
                Date nowTime = new Date();
                // Formatting the current time in UTC and parsing it back truncates it to whole
                // seconds; the instant is otherwise unchanged.
                String nowTimeStr = utcDateFormat.format(nowTime);
                Date nowTime2 = utcDateFormat.parse(nowTimeStr);
                long timeNow = nowTime2.getTime();
                long diff = timeNow - timeFutureHappend;
                // A timestamp in the future is reported as less than a minute ago.
                if (diff < 0) {
                    Log.e("===TimeDealUtil===", "Error!!Time is too big!!!!");
                    return DsmApp.getContext().getString(R.string.trend_time_less_than_one_minute);
                } else if (diff < 1000 * 60) {//小于1分钟
                    return DsmApp.getContext().getString(R.string.trend_time_less_than_one_minute);
                } else if (diff < 1000 * 60 * 60) {//小于1小时
                    // Minutes are rounded up by adding 1 after integer division: 150000 ms gives
                    // 2+1 = 3, exactly 60000 ms gives 2, and 59 min 59 s gives 60.
                    return (diff / (1000 * 60) + 1) + DsmApp.getContext().getString(R.string.trend_time_minutes);
                } else if (diff < 1000 * 60 * 60 * 24) {//小于24小时
                    // Hours work the same way: 5400000 ms (1.5 h) gives 1+1 = 2.
                    return (diff / (1000 * 60 * 60) + 1) + DsmApp.getContext().getString(R.string.trend_time_hours);
                } else {
                    // A gap of a day or more shows the post time as MM-dd HH:mm in the default
                    // zone instead of a count.
                    ret = shortDateFormat.format(futureHappend);
                }
            } catch (ParseException e) {
                // A parse failure leaves ret null.
                Log.e("===TimeDealUtil===", "Error!!Time string format is wrong!!!");
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 用于解析传入的描述发布时间（本地时区）与当前时间的差值。
     *
     * @param time    传入的描述发布时间,格式为+yyyy-MM-dd HH:mm:ss
     * @param context 仅用于判空，输出所用资源取自DsmApp.getContext()
     * @return 返回格式化后的时间差值。
     */
    public static String getTimeAgo(String time, Context context) {

        String ret = null;

        if (TextUtils.isEmpty(time) || context == null) {
            Log.e("===TimeDealUtil===", "Error!!! Time or context is null!!!!");
        } else {
            time = time.replaceAll("\\+", "");//移除其中的‘+’
            Date futureHappend = null;
            try {
                // The string is parsed in the device's default time zone, unlike in getTimeAgoUtc.
                futureHappend = fullDateFormat.parse(time);
                long timeFutureHappend = futureHappend.getTime();
                // The comparison uses the raw clock, with milliseconds intact.
                long timeNow = System.currentTimeMillis();
                long diff = timeNow - timeFutureHappend;
                if (diff < 0) {
                    Log.e("===TimeDealUtil===", "Error!!Time is too big!!!!");
                    return DsmApp.getContext().getString(R.string.trend_time_less_than_one_minute);
                } else if (diff < 1000 * 60) {//小于1分钟
                    return DsmApp.getContext().getString(R.string.trend_time_less_than_one_minute);
                } else if (diff < 1000 * 60 * 60) {//小于1小时
                    return (diff / (1000 * 60) + 1) + DsmApp.getContext().getString(R.string.trend_time_minutes);
                } else if (diff < 1000 * 60 * 60 * 24) {//小于24小时
                    return (diff / (1000 * 60 * 60) + 1) + DsmApp.getContext().getString(R.string.trend_time_hours);
                } else {
                    ret = shortDateFormat.format(futureHappend);
                }
            } catch (ParseException e) {
                Log.e("===TimeDealUtil===", "Error!!Time string format is wrong!!!");
                e.printStackTrace();
            }
        }
        return ret;
    }
}
