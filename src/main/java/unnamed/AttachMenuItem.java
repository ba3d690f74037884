/*
 * Holds one attachment menu row: a label and an icon resolved from resources at construction, an
 * action id and the owning adapter.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class AttachMenuItem {
    final AttachMenuAdapter owner;
    public final int actionId;
    public final Drawable icon;
    public final CharSequence label;

    public AttachMenuItem(AttachMenuAdapter attachMenuAdapter, Resources resources, int labelRes, int iconRes, int actionId) {
        this.owner = attachMenuAdapter;
        this.label = resources.getString(labelRes);
        // An icon id of -1 gives a null icon, so the row shows no left image.
        if (iconRes != -1) {
            this.icon = resources.getDrawable(iconRes);
        } else {
            this.icon = null;
        }
        this.actionId = actionId;
    }
}
