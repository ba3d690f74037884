/*
 * Holds an in-memory copy of the message theme: background file, color, font size, name, text and
 * time colors, divider and a use-default flag. load and save copy each field from and to
 * ChatSettings, and resetDefaults sets the same defaults the ChatSettings message getters return,
 * without storing them until save is called.
 */
package unnamed;

import android.content.Context;

import com.huawei.dsm.messenger.R;

public class MessageStyle {

	private String file;
	private int color;
	private FontSize fontSize;
	private boolean useDefault;
	private int nameColor;
	private int textColor;
	private int timeColor;
	private int divider;
	
	public String getFile() {
		return file;
	}

	public void setFile(String f) {
		file = f;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int c) {
		color = c;
	}

	public FontSize getFontSize() {
		return fontSize;
	}

	public void setFontSize(FontSize f) {
		fontSize = f;
	}
	
	public int getNameColor() {
		return nameColor;
	}
	
	public void setNameColor(int v) {
		nameColor = v;
	}
	
	public int getTextColor() {
		return textColor;
	}
	
	public void setTextColor(int v) {
		textColor = v;
	}
	
	public int getTimeColor() {
		return timeColor;
	}
	
	public void setTimeColor(int v) {
		timeColor = v;
	}
	
	public int getDivider() {
		return divider;
	}
	
	public void setDivider(int v) {
		divider = v;
	}

	public void load(Context ctx) {
		ChatSettings settings = ChatSettings.getInstance();
		file = settings.getMsgFile();
		color = settings.getMsgColor();
		fontSize = settings.getMsgFontSize();
		useDefault = settings.isMsgUseDefault();
		
		nameColor = settings.getMsgNameColor();
		textColor = settings.getMsgTextColor();
		timeColor = settings.getMsgTimeColor();
		divider = settings.getMsgDivide();
	}
	
	/**
	 * fontSize must not be null here, since storing it calls getSize; a null or empty file removes
	 * the stored file name.
	 */
	public void save(Context ctx) {
		ChatSettings settings = ChatSettings.getInstance();
		settings.setMsgFile(file);
		settings.setMsgColor(color);
		settings.setMsgFontSize(fontSize);
		settings.setMsgUseDefault(useDefault);
		settings.setMsgNameColor(nameColor);
		settings.setMsgTextColor(textColor);
		settings.setMsgTimeColor(timeColor);
		settings.setMsgDivide(divider);
	}

	/**
	 * A divider of -1 and a null file match what getMsgDivide and getMsgFile return when nothing
	 * is stored.
	 */
	public void resetDefaults(Context ctx) {
		file = null;
		color = 0x99ffffff;
		fontSize = FontSize.NORMAL;
		nameColor = ctx.getResources().getColor(R.color.table_title);
		textColor = ctx.getResources().getColor(R.color.table_content);
		timeColor = ctx.getResources().getColor(R.color.words_white);
		divider = -1;
		useDefault = true;
	}
}
