/*
 * Plain holder for the parts of a notification: ticker, title, text, the Intent to fire and a
 * numeric icon type. Setters fill it and getters read it back, with no validation.
 */
package unnamed;

import android.content.Intent;

public class NotifyInfo {

    private String ticker;

    private String title;

    private String text;

    private Intent intent;

    /**
     * Stays 0 until setIconType is called.
     */
    private int iconType;

    public String getTicker() {
        return ticker;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getIconType() {
        return iconType;
    }

}
