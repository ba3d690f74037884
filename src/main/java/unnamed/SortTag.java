package unnamed;

import java.util.Locale;

/**
 * Makes the sort key of a friend's name: the trimmed name in upper case, so the list groups under
 * its first letter.
 */
public final class SortTag {
    private SortTag() {
    }

    public static SortableName create(String name) {
        SortableName tag = new SortableName();
        if (name != null) {
            tag.append(name.trim().toUpperCase(Locale.ROOT));
        }
        return tag;
    }
}
