package unnamed;

import com.huawei.dsm.messenger.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The emoticons: each has an English and a Chinese code, e.g. "[smile]" and "[微笑]", that stand
 * for it in a text, and a picture. Texts are drawn with the picture in place of either code
 * (emojiResources, also named emojiIcons); the face panel offers them in the language of the
 * device (englishItems, chineseItems), four to a row.
 */
public final class EmojiMap {

    private static final String[] ENGLISH = { "[smile]", "[laugh]", "[wink]", "[sad]", "[cry]",
            "[angry]", "[love]", "[cool]" };
    private static final String[] CHINESE = { "[微笑]", "[大笑]", "[眨眼]", "[难过]", "[流泪]",
            "[生气]", "[爱心]", "[酷]" };
    private static final int[] ICONS = { R.drawable.emoji_smile, R.drawable.emoji_laugh,
            R.drawable.emoji_wink, R.drawable.emoji_sad, R.drawable.emoji_cry,
            R.drawable.emoji_angry, R.drawable.emoji_love, R.drawable.emoji_cool };
    private static final int COLUMNS = 4;

    /** Code to drawable resource id, for both languages' codes. */
    public static final HashMap emojiResources = new HashMap();
    public static final HashMap emojiIcons = emojiResources;

    public static final ArrayList englishItems = new ArrayList();
    public static final ArrayList chineseItems = new ArrayList();

    static {
        for (int i = 0; i < ICONS.length; i++) {
            emojiResources.put(ENGLISH[i], Integer.valueOf(ICONS[i]));
            emojiResources.put(CHINESE[i], Integer.valueOf(ICONS[i]));
            englishItems.add(item(ENGLISH[i], i));
            chineseItems.add(item(CHINESE[i], i));
        }
    }

    private EmojiMap() {
    }

    /** The panel cell of the i-th emoticon: four to a row, on the first screen. */
    private static EmoticonItem item(String code, int i) {
        EmoticonItem item = new EmoticonItem(code, ICONS[i], code);
        item.portraitCellX = i % COLUMNS;
        item.portraitCellY = i / COLUMNS;
        item.landscapeCellX = i % (COLUMNS * 2);
        item.landscapeCellY = i / (COLUMNS * 2);
        return item;
    }
}
