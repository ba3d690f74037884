package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * One attach-menu entry. The label is resolved once at construction.
 */
public class AttachMenuItem {
    final AttachMenuAdapter owner;
    public final int actionId;
    public final Drawable icon;
    public final CharSequence label;

    public AttachMenuItem(AttachMenuAdapter attachMenuAdapter, Resources resources, int i, int i2, int i3) {
        this.owner = attachMenuAdapter;
        this.label = resources.getString(i);
        // An icon resource of -1 means the entry has no icon.
        if (i2 != -1) {
            this.icon = resources.getDrawable(i2);
        } else {
            this.icon = null;
        }
        this.actionId = i3;
    }
}
