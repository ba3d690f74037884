/*
 * Holds one in-memory copy of the chat theme: bubble colors, font sizes, text and time colors, a
 * background image and a use-default flag. load fills every field from ChatSettings, save writes
 * every field back, and resetDefaults sets the same defaults the ChatSettings getters use without
 * storing them, so a caller runs save afterwards to make a reset last. Edits through the setters
 * stay local until save.
 */
package unnamed;

import android.content.Context;

import com.huawei.dsm.messenger.R;

public class ChatStyle {

	private int colorIncome;
	
	private int colorOutgoing;
	
	private String imgBg;
	
	/**
	 * Has no accessor; it is set only by load and resetDefaults and stored by save.
	 */
	private boolean useDefault;
	
	private FontSize fontSizeIncoming;
	
	private FontSize fontSizeOutgoing;
	
	private int incomingTextColor;
	
	private int outgoingTextColor;
	
	private int incomingTimeColor;
	
	private int outgoingTimeColor;

	public int getIncomingTextColor() {
		return incomingTextColor;
	}

	public void setIncomingTextColor(int value) {
		incomingTextColor = value;
	}

	public int getColorIncome() {
		return colorIncome;
	}

	public int getColorOutgoing() {
		return colorOutgoing;
	}

	public void setImgBg(String imgBg) {
		this.imgBg = imgBg;
	}

	public void setFontSizeIncoming(FontSize fontSizeIncoming) {
		this.fontSizeIncoming = fontSizeIncoming;
	}

	public void setFontSizeOutgoing(FontSize fontSizeOutgoing) {
		this.fontSizeOutgoing = fontSizeOutgoing;
	}

	public void setIncomingTimeColor(int incomingTimeColor) {
		this.incomingTimeColor = incomingTimeColor;
	}
	
	public int getIncomingTimeColor() {
		return incomingTimeColor;
	}
	
	public void setOutgoingTextColor(int outgoingTextColor) {
		this.outgoingTextColor = outgoingTextColor;
	}
	
	public int getOutgoingTextColor() {
		return outgoingTextColor;
	}
	
	public void setOutgoingTimeColor(int outgoingTimeColor) {
		this.outgoingTimeColor = outgoingTimeColor;
	}
	
	public int getOutgoingTimeColor() {
		return outgoingTimeColor;
	}
	
	public void setColorIncome(int colorIncome) {
		this.colorIncome = colorIncome;
	}

	public void setColorOutgoing(int colorOutgoing) {
		this.colorOutgoing = colorOutgoing;
	}

	public FontSize getFontSizeIncoming() {
		return fontSizeIncoming;
	}

	public FontSize getFontSizeOutgoing() {
		return fontSizeOutgoing;
	}

	public String getImgBg() {
		return imgBg;
	}

	/**
	 * Values missing from storage come back as their getter defaults, so after load every field is
	 * set, the font sizes included.
	 */
	public void load() {
		ChatSettings settings = ChatSettings.getInstance();
		this.colorIncome = settings.getColorIncome();
		this.colorOutgoing = settings.getColorOutgoing();
		this.fontSizeIncoming = settings.getFontSizeIncoming();
		this.fontSizeOutgoing = settings.getFontSizeOutgoing();
		this.useDefault = settings.isChatUseDefault();
		this.imgBg = settings.getChatImgBg();
		this.incomingTextColor = settings.getIncomingTextColor();
		this.incomingTimeColor = settings.getIncomingTimeColor();
		this.outgoingTextColor = settings.getOutgoingTextColor();
		this.outgoingTimeColor = settings.getOutgoingTimeColor();
	}
	
	/**
	 * The font sizes must be set by load, resetDefaults or the setters first, since storing one
	 * calls getSize on it; a null imgBg removes the stored background.
	 */
	public void save() {
		ChatSettings settings = ChatSettings.getInstance();
		settings.setChatImgBg(imgBg);
		settings.setChatUseDefault(useDefault);
		settings.setColorIncome(colorIncome);
		settings.setColorOutgoing(colorOutgoing);
		settings.setIncomingFontSize(fontSizeIncoming);
		settings.setOutgoingFontSize(fontSizeOutgoing);
		settings.setIncomingTextColor(incomingTextColor);
		settings.setIncomingTimeColor(incomingTimeColor);
		settings.setOutgoingTextColor(outgoingTextColor);
		settings.setOutgoingTimeColor(outgoingTimeColor);
	}
	
	/**
	 * ctx supplies the table_title and table_content colors; -1 for the bubble colors matches what
	 * getColorIncome and getColorOutgoing return when nothing is stored.
	 */
	public void resetDefaults(Context ctx) {
		imgBg = null;
		useDefault = true;
		int tableTitle = ctx.getResources().getColor(R.color.table_title);
		int contentColor = ctx.getResources().getColor(R.color.table_content);
		incomingTextColor = tableTitle;
		outgoingTextColor = tableTitle;
		incomingTimeColor = contentColor;
		outgoingTimeColor = contentColor;
		
		fontSizeIncoming = FontSize.NORMAL;
		fontSizeOutgoing = FontSize.NORMAL;
		
		colorIncome = -1;
		colorOutgoing = -1;
	}
}
