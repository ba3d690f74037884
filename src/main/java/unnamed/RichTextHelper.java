package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextHelper {
	
	private static Pattern hashTagPattern = Pattern.compile("#[^#]*?#");
	private static Pattern mentionPattern = Pattern.compile("@[^@]*\\[[^@]*?\\]/@");
	private static Pattern atSpacePattern = Pattern.compile("@[^@]*?\\s");
	private static Pattern emojiPattern = Pattern.compile("\\[[\\u4e00-\\u9fa5a-zA-Z0-9\\_\\s]*?\\]");
	private static String permilleMark = URLDecoder.decode("%E2%80%B0");
	private static Pattern mentionBracketPattern = Pattern.compile("@[^@]*\\[[^@]*?\\]/@");
	
	/**
	 * Converts special elements of text to clickable spans.
	 */
	public static Map applyRichText(TextView textView, String srcText, Context context) {
		if (textView == null || srcText == null || TextUtils.isEmpty(srcText.trim())){
			return null;
		}
		srcText = srcText.replaceAll("\\\\u2030", permilleMark);
		final Map mentions = new HashMap();
		// This has to run before the bracket stripping below, which erases the values; "@Alice
		// [12345]/@" maps "Alice" to "12345".
		Matcher mentionMatcher = mentionPattern.matcher(srcText);
		while(mentionMatcher.find()){
			String param = mentionMatcher.group();
			mentions.put(param.substring(param.indexOf("@") + 1,param.lastIndexOf("[")).trim(), param.substring(param.lastIndexOf("[")+1, param.lastIndexOf("]")));
		}
		// Replaces the bracket run (digits, "+", "|" or spaces) and "/@" with one space, so
		// "@Alice [12345]/@" becomes "@Alice  " and the name still ends in whitespace.
		srcText = srcText.replaceAll("\\[[0-9|+|\\s]*?\\]/@", " ");
		SpannableString ss = new SpannableString(srcText);
		final Matcher hashTagMatcher = hashTagPattern.matcher(srcText);
		while(hashTagMatcher.find()){
			String param = hashTagMatcher.group();
			// The topic span gets the tag without its # marks, e.g. "#news#" gives "news".
			ss.setSpan(new TopicLinkSpan(param.substring(1,param.length()-1),context),hashTagMatcher.start(),hashTagMatcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		final Matcher mentionSpaceMatcher = atSpacePattern.matcher(srcText);
		while(mentionSpaceMatcher.find()){
			String param = mentionSpaceMatcher.group();
			param = param.substring(1).trim();
			// Only names collected above become clickable; other "@word " runs stay plain.
			if(mentions.containsKey(param)){
				ss.setSpan(new MentionSpan(mentions,param),mentionSpaceMatcher.start(),mentionSpaceMatcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		final Matcher emojiMatcher = emojiPattern.matcher(srcText);
		// Emoji images are added only when AppConfig.emojiContext is set, and only for bracket
		// codes found in EmojiMap.emojiIcons.
		if(AppConfig.emojiContext != null){
			while(emojiMatcher.find()){
				if((Integer) EmojiMap.emojiIcons.get(emojiMatcher.group()) != null){
					ss.setSpan(new ImageSpan(DsmApp.getContext(),((Integer) EmojiMap.emojiIcons.get(emojiMatcher.group())).intValue()),emojiMatcher.start(),emojiMatcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		textView.setText(ss);
		// Always returns null; the mention map is reachable only through the MentionSpans.
		return null;
	}
	
	public static Map parseMentions(String srcText){
		Map mentions = new HashMap();
		if(!TextUtils.isEmpty(srcText)){
			srcText = srcText.replaceAll("\\\\u2030", permilleMark);
			Matcher mentionMatcher = mentionBracketPattern.matcher(srcText);
			while(mentionMatcher.find()){
				String param = mentionMatcher.group();
				// Keys keep the @ and the text up to the last "[", e.g. "@Alice " for "@Alice
				// [12345]/@", with the whole match as the value; null or empty input gives an
				// empty map.
				mentions.put(param.substring(0,param.lastIndexOf("[")), param);
			}
		}
		return mentions;
	}
	
	/**
	 * Just changes the text color of the special strings in the text to blue color.
	 */
	public static void applyColorSpans(TextView textView, String srcText) {
		if (textView == null || srcText == null || TextUtils.isEmpty(srcText.trim())){
			return;
		}
		// Here the bracket runs are stripped before the escape replacement, the reverse of the
		// order in applyRichText.
		srcText = srcText.replaceAll("\\[[0-9|+|\\s]*?\\]/@", " ");
		srcText = srcText.replaceAll("\\\\u2030", permilleMark);
		SpannableString ss = new SpannableString(srcText);
		final Matcher hashTagMatcher = hashTagPattern.matcher(srcText);
		while(hashTagMatcher.find()){
			ss.setSpan(new ForegroundColorSpan(0xFF0066CC),hashTagMatcher.start(),hashTagMatcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		final Matcher mentionSpaceMatcher = atSpacePattern.matcher(srcText);
		// Every "@word " run is colored, with no check against known mentions.
		while(mentionSpaceMatcher.find()){
			ss.setSpan(new ForegroundColorSpan(0xFF0066CC),mentionSpaceMatcher.start(),mentionSpaceMatcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		final Matcher emoijMatcher = emojiPattern.matcher(srcText);
		if(AppConfig.emojiContext != null){
			while(emoijMatcher.find()){
				if((Integer) EmojiMap.emojiIcons.get(emoijMatcher.group()) != null){
					ss.setSpan(new ImageSpan(AppConfig.emojiContext,((Integer) EmojiMap.emojiIcons.get(emoijMatcher.group())).intValue()),emoijMatcher.start(),emoijMatcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		textView.setText(ss);
	}
}
