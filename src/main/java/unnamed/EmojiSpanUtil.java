/*
 * Turns text with bracketed emoji tags into a SpannableString, covering each known tag with an
 * ImageSpan whose image comes from EmojiMap. Also offers a small string-insertion helper.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanUtil {


    /**
     * Matches the shortest run between '[' and ']' made only of CJK ideographs, ASCII letters,
     * digits, underscores or whitespace; a tag holding any other character stays plain text.
     */
    private static Pattern emojiTagPattern = Pattern.compile("\\[[\\u4e00-\\u9fa5a-zA-Z0-9\\_\\s]*?\\]");//以'['和']'为起始和终止标志，中间只含中文、英文字母、数字、下划线和空白

    /**
     * 传入含表情描述符的文字，包装成spantext
     *
     * @param text 含表情描述符的文字
     * @return 包装后的SpannableString
     */
    public static SpannableString buildSpannable(String text) {

        SpannableString spannableString;

        // Null or whitespace-only input gives an empty spannable rather than keeping the
        // whitespace.
        if (text == null || "".equals(text.trim())) {
            spannableString = new SpannableString("");
        } else {
            spannableString = new SpannableString(text);
            applyEmojiSpans(spannableString, text);
        }

        return spannableString;
    }

    /**
     * 把一个字符串插入到另外一个字符串指定的索引位置
     *
     * @param str    目标字符串
     * @param index  插入索引
     * @param insert 要插入的字符串
     * @return 插入后的字符串
     */
    public static String insertAt(String str, int index, String insert) {

        // index must lie within 0..str.length(), or substring throws; e.g. "abc", 1, "X" gives
        // "aXbc".
        String before = str.substring(0, index);
        String after = str.substring(index);
        str = before + insert + after;

        return str;
    }

    /**
     * 将图片应用到span中
     *
     * @param spannableString 要设置图片的span
     * @param content         用于匹配表情描述符的文字
     */
    public static void applyEmojiSpans(SpannableString spannableString, String content) {

        Matcher matcher = emojiTagPattern.matcher(content);
        // The loop stops when no application context is set, or at the first tag ending at index
        // 2400 or later, so tags past that stay plain text. Tags missing from EmojiMap are
        // skipped.
        while (AppConfig.appContext != null && matcher.find() && matcher.end() < 2400) {
            // 把对应的字符描述转化为文件id,再设置到span中去
            if (EmojiMap.emojiResources.get(matcher.group()) != null) {
                spannableString.setSpan(new ImageSpan(AppConfig.appContext, (Integer) EmojiMap.emojiResources.get(matcher.group())), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

}
