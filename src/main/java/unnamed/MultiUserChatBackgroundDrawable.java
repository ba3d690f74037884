/*
 * Paints the chat list's background, either a bitmap or a solid color. The bitmap is the one given
 * to the constructor, or the image file named by the chat setting. The bitmap is stretched into
 * drawBounds, which only grows. onBoundsChange records where the list first appeared on screen and
 * keeps the list's distance from that point, and draw shifts the canvas by that distance so the
 * picture stays fixed on screen when the list moves. For example, if the list's top moves from 300
 * to 200, offsetY becomes 100 and the bitmap is drawn 100 pixels lower inside the list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import java.io.File;

public class MultiUserChatBackgroundDrawable extends BitmapDrawable {
    private Rect drawBounds;
    private int offsetX;
    private int offsetY;
    private Drawable fallbackDrawable;
    private Bitmap background;
    private DrawFilter drawFilter;
    private Context context;
    private ListView listView;
    private int originX;
    private int originY;

    public MultiUserChatBackgroundDrawable(Context context, ListView listView, Bitmap bitmap) {
        // -1 means no origin has been taken yet; onBoundsChange fills both fields once, from the
        // first visible position of the list.
        this.originX = -1;
        this.originY = -1;
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.listView = listView;
        this.background = bitmap;
        this.context = context;
        // Runs after the given bitmap is stored, so a readable image file replaces it; an empty
        // setting, a missing file or a bad number keeps it.
        loadBackground();
    }

    private void loadBackground() {
        String chatImgBg = ChatSettings.getInstance().getChatImgBg();
        if (TextUtils.isEmpty(chatImgBg)) {
            return;
        }
        // A leading '/' marks an image file path, anything else is a color value
        if ('/' == chatImgBg.toCharArray()[0]) {
            if (new File(chatImgBg).exists()) {
                try {
                    this.background = ViewUtil.decodeBitmapFit(chatImgBg, AppConfig.maxImageSize);
                } catch (OutOfMemoryError e) {
                    Log.e("ImBackground", e.toString());
                    // The assignment above never completed, so the field still holds the
                    // constructor's bitmap; it is recycled and cleared, and draw then paints
                    // nothing.
                    if (this.background != null) {
                        this.background.recycle();
                        this.background = null;
                    }
                }
            }
        } else {
            try {
                // The setting is read as a decimal int and used as an ARGB color, e.g. -1 is
                // opaque white; a non-numeric value is only logged.
                int parseInt = Integer.parseInt(chatImgBg);
                this.fallbackDrawable = new ColorDrawable(parseInt);
            } catch (NumberFormatException e2) {
                Log.e("ImBackground", e2.toString());
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(this.offsetX, this.offsetY);
        canvas.setDrawFilter(this.drawFilter);
        // The color is used only when no bitmap is held, so a color setting shows only if the
        // constructor got a null bitmap.
        if (this.background == null) {
            if (this.fallbackDrawable != null) {
                this.fallbackDrawable.setDither(true);
                this.fallbackDrawable.draw(canvas);
            }
        } else if (!this.background.isRecycled()) {
            // A null source rect takes the whole bitmap and scales it into drawBounds.
            canvas.drawBitmap(this.background, null, this.drawBounds, null);
        }
        canvas.translate(-this.offsetX, -this.offsetY);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        Rect rect2 = new Rect();
        this.listView.getGlobalVisibleRect(rect2);
        // Bounds are replaced only when they grow in width or height, so a shrink such as 480x800
        // to 480x500 keeps the bitmap at its old size instead of squashing it.
        if (this.drawBounds == null || rect.width() > this.drawBounds.width() || rect.height() > this.drawBounds.height()) {
            if (this.originX == -1 || this.originY == -1) {
                this.originX = rect2.left;
                this.originY = rect2.top;
            }
            this.drawBounds = new Rect(rect);
            if (this.fallbackDrawable != null) {
                this.fallbackDrawable.setBounds(rect);
            }
        }
        // The offset is recomputed on every bounds change, including ones that keep the old
        // drawBounds.
        this.offsetX = this.originX - rect2.left;
        this.offsetY = this.originY - rect2.top;
        super.onBoundsChange(rect);
    }
}
