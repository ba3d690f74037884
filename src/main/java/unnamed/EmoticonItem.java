package unnamed;

/**
 * One emoticon of the emoji panel: the tag written into the text, its picture, and where it sits on
 * the panel's pages in each orientation.
 */
public class EmoticonItem {
    /** the tag inserted into a message, such as "[smile]" */
    public String code;
    /** the text inserted by the older panels; the same tag as code */
    public String text;
    /** the pattern of the tag, used by the tag panels */
    public String rule;
    public CharSequence label;
    public int iconRes;
    public boolean iconResolved;

    public int portraitScreen;
    public int portraitCellX;
    public int portraitCellY;
    public int portraitSpanX = 1;
    public int portraitSpanY = 1;

    public int landscapeScreen;
    public int landscapeCellX;
    public int landscapeCellY;
    public int landscapeSpanX = 1;
    public int landscapeSpanY = 1;

    public EmoticonItem(String code, int iconRes, CharSequence label) {
        this.code = code;
        this.text = code;
        this.rule = code;
        this.iconRes = iconRes;
        this.label = label;
    }
}
