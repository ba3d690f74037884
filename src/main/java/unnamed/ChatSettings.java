/*
 * Persists chat-theme, message-theme and notification options in a private SharedPreferences file
 * named im_settings, reached through one lazily made instance. Each setter goes through putInt,
 * putString or putBoolean, which commit at once, and each getter reads the value back with a fixed
 * default when the key is absent. Enum options are stored as numbers and mapped back on read: font
 * sizes as their point size, image sizes as their height only. ChatStyle and MessageStyle load and
 * save their fields through these accessors.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

public final class ChatSettings {
	
	/**
	 * volatile makes the double-checked lock in getInstance publish a fully built object to other
	 * threads.
	 */
	private static volatile ChatSettings instance = null;
	private SharedPreferences prefs;
	
	private ChatSettings() {
		prefs = DsmApp.getResourceContext()
				.getSharedPreferences("im_settings", Context.MODE_PRIVATE);
	}
	
	/**
	 * The first null check skips the lock once the instance exists; the second, inside the lock,
	 * stops two threads that both saw null from each building one.
	 */
	public static ChatSettings getInstance() {
		if (null == instance) {
			synchronized (ChatSettings.class) {
				if (null == instance) {
					instance = new ChatSettings();
				}
			}
		}
		return instance;
	}
	
	private void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}
	
	private void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		// A null or empty value removes the key, so the matching getter falls back to its default,
		// which is null for the string options here.
		if (TextUtils.isEmpty(value)) {
			editor.remove(key);
		}else {
			editor.putString(key, value);
		}
		editor.commit();
	}
	
	private void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Maps a stored height back to its ImageSize: 0 gives IMG_DEFAULT, 1024 gives IMG_LARGE, 800
	 * gives IMG_NORMAL, and any other number, such as 480, gives IMG_SMALL.
	 */
	private ImageSize toImageSize(int value) {
		ImageSize size = ImageSize.IMG_DEFAULT;
		if (value == 0) {
			size = ImageSize.IMG_DEFAULT;
		}else if (value == ImageSize.IMG_LARGE.getHeight()) {
			size = ImageSize.IMG_LARGE;
		}else if (value == ImageSize.IMG_NORMAL.getHeight()) {
			size = ImageSize.IMG_NORMAL;
		}else {
			size = ImageSize.IMG_SMALL;
		}
		return size;
	}
	
	/**
	 * Stored point sizes map back by exact match: 12 gives SMALL, 18 gives LARGE, and anything
	 * else, 17 included, gives NORMAL.
	 */
	private FontSize toFontSize(int value) {
		FontSize size = FontSize.NORMAL;
		if (value == FontSize.SMALL.getSize()) {
			size = FontSize.SMALL;
		}else if (value == FontSize.LARGE.getSize()) {
			size = FontSize.LARGE;
		}
		return size;
	}
	
	/*Chat Theme*/
	public void setChatImgBg(String bg) {
		putString("chat_img_bg", bg);
	}
	
	public String getChatImgBg() {
		return prefs.getString("chat_img_bg", null);
	}
	
	public void setIncomingTextColor(int color) {
		putInt("chat_incoming_text_color", color);
	}
	
	public int getIncomingTextColor() {
		// Without a stored value the default color is resolved from the resources on every call.
		return prefs.getInt("chat_incoming_text_color",
				DsmApp.getResourceContext().getResources().getColor(R.color.table_title));
	}
	
	public void setIncomingTimeColor(int color) {
		putInt("chat_incoming_time_color", color);
	}
	
	public int getIncomingTimeColor() {
		return prefs.getInt("chat_incoming_time_color", 
				DsmApp.getResourceContext().getResources().getColor(R.color.table_content));
	}
	
	public void setOutgoingTextColor(int color) {
		putInt("chat_outgoing_text_color", color);
	}
	
	public int getOutgoingTextColor() {
		return prefs.getInt("chat_outgoing_text_color",
				DsmApp.getResourceContext().getResources().getColor(R.color.table_title));
	}
	
	public void setOutgoingTimeColor(int color) {
		putInt("chat_outgoing_time_color", color);
	}
	
	public int getOutgoingTimeColor() {
		return prefs.getInt("chat_outgoing_time_color", 
				DsmApp.getResourceContext().getResources().getColor(R.color.table_content));
	}
	
	public void setColorOutgoing(int color) {
		putInt("color_outgoing", color);
	}
	
	public int getColorOutgoing() {
		// -1 is returned when no color was stored; ChatStyle.resetDefaults uses the same value.
		return prefs.getInt("color_outgoing", -1);
	}
	
	public void setColorIncome(int color) {
		putInt("color_income", color);
	}
	
	public int getColorIncome() {
		return prefs.getInt("color_income", -1);
	}
	
	public void setOutgoingFontSize(FontSize size) {
		// Only the point size is stored; getFontSizeOutgoing rebuilds the enum through toFontSize.
		putInt("fontsize_outgoing", size.getSize());
	}
	
	public FontSize getFontSizeOutgoing() {
		int value = prefs.getInt("fontsize_outgoing", FontSize.NORMAL.getSize());
		return toFontSize(value);
	}
	
	public void setIncomingFontSize(FontSize size) {
		putInt("fontsize_incoming", size.getSize());
	}
	
	public FontSize getFontSizeIncoming() {
		int value = prefs.getInt("fontsize_incoming", FontSize.NORMAL.getSize());
		return toFontSize(value);
	}
	
	public void setSendImgSize(ImageSize size) {
		putInt("send_img_size", size.getHeight());
	}
	
	public ImageSize getSendImgSize() {
		// The default is IMG_NORMAL's height, 800, which toImageSize turns back into IMG_NORMAL.
		int value = prefs.getInt("send_img_size", ImageSize.IMG_NORMAL.getHeight());
		return toImageSize(value);
	}
	
	public void setSendOff(boolean isOff) {
		putBoolean("send_off", isOff);
	}
	
	public boolean isSendOff() {
		return prefs.getBoolean("send_off", true);
	}
	
	public void setChatUseDefault(boolean flag) {
		putBoolean("chat_use_default", flag);
	}
	
	public boolean isChatUseDefault() {
		return prefs.getBoolean("chat_use_default", true);
	}
	
	/*message theme*/
	
	public void setMsgFile(String msgFile) {
		putString("msg_file", msgFile);
	}
	
	public String getMsgFile() {
		return prefs.getString("msg_file", null);
	}
	
	public void setMsgColor(int color) {
		putInt("msg_color", color);
	}
	
	public int getMsgColor() {
		// The same literal is the message color that MessageStyle.resetDefaults sets.
		return prefs.getInt("msg_color", 0x99ffffff);
	}
	
	public void setMsgUseDefault(boolean flag) {
		putBoolean("msg_use_default", flag);
	}
	
	public boolean isMsgUseDefault() {
		return prefs.getBoolean("msg_use_default", true);
	}
	
	public void setMsgNameColor(int color) {
		putInt("msg_name_color", color);
	}
	
	public int getMsgNameColor() {
		return prefs.getInt("msg_name_color", 
				DsmApp.getResourceContext().getResources().getColor(R.color.table_title));
	}
	
	public void setMsgTextColor(int color) {
		putInt("msg_text_color", color);
	}
	
	public int getMsgTextColor() {
		return prefs.getInt("msg_text_color", 
				DsmApp.getResourceContext().getResources().getColor(R.color.table_content));
	}
	
	public void setMsgTimeColor(int color) {
		putInt("msg_time_color", color);
	}
	
	public int getMsgTimeColor() {
		return prefs.getInt("msg_time_color",
				DsmApp.getResourceContext().getResources().getColor(R.color.words_white));
	}
	
	public void setMsgDivide(int color) {
		putInt("msg_divide", color);
	}
	
	public int getMsgDivide() {
		return prefs.getInt("msg_divide", -1);
	}
	
	public void setMsgFontSize(FontSize size) {
		putInt("msg_fontsize", size.getSize());
	}
	
	public FontSize getMsgFontSize() {
		int value = prefs.getInt("msg_fontsize", FontSize.NORMAL.getSize());
		return toFontSize(value);
	}
	
	public void setMsgSignature(String sign) {
		putString("msg_signature", sign);
	}
	
	public String getMsgSignature() {
		return prefs.getString("msg_signature", null);
	}
	
	public void setUseSignature(boolean flag) {
		putBoolean("use_signature", flag);
	}
	
	public boolean isUseSignature() {
		// Signature and ad options default to off, unlike the chat and message use-default flags,
		// which default to true.
		return prefs.getBoolean("use_signature", false);
	}
	
	public void setAddAd(boolean flag) {
		putBoolean("add_ad", flag);
	}
	
	public boolean isAddAd() {
		return prefs.getBoolean("add_ad", false);
	}
	
	/*notification*/
	public void setRemindRington(boolean flag) {
		putBoolean("remind_rington", flag);
	}
	
	public boolean isRemindRington() {
		// The ringtone reminder defaults to on; the vibrator and desktop reminders default to off.
		return prefs.getBoolean("remind_rington", true);
	}
	
	public void setRemindVibrator(boolean flag) {
		putBoolean("remind_Vibrator", flag);
	}
	
	public boolean isRemindVibrator() {
		return prefs.getBoolean("remind_Vibrator", false);
	}
	
	public void setRemindDesktop(boolean flag) {
		putBoolean("remind_desktop", flag);
	}
	
	public boolean isRemindDesktop() {
		return prefs.getBoolean("remind_desktop", false);
	}
}
