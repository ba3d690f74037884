/*
 * A BitmapDrawable that paints the chat background chosen in ChatSettings: either an image file
 * decoded into the activity's avatar bitmap slot, or a ColorDrawable parsed from a number string.
 * The constructor loads the setting once. onBoundsChange records the chat list's first on-screen
 * origin and computes offsets from it, and draw shifts the canvas by those offsets. The bitmap
 * lives on the activity through setAvatarBitmap and getAvatarBitmap, so draw reads it afresh each
 * time rather than holding its own copy.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

import java.io.File;

public class ChatBackgroundDrawable extends BitmapDrawable {
    /**
     * Color background used when the setting is a number; stays null for image paths or unparsable
     * values.
     */
    private Drawable fallbackDrawable;
    /**
     * -1 marks the origin as not yet captured; it is set once, from the first bounds change that
     * replaces the stored bounds.
     */
    private int originX = -1;
    private int originY = -1;
    /**
     * Largest bounds seen so far; the bitmap is stretched into this rect when drawn.
     */
    private Rect bounds;
    /**
     * Offsets are recomputed on every bounds change as origin minus the list's current screen
     * position.
     */
    private int offsetX;
    private int offsetY;
    final ChatMessageActivity activity;

    public ChatBackgroundDrawable(ChatMessageActivity act, VoiceRecordHandler h) {
        this(act);
    }

    private ChatBackgroundDrawable(ChatMessageActivity act) {
        super();
        activity = act;
        loadBackground();
    }

    /**
     * Turns on anti-aliasing and bitmap filtering so the scaled background bitmap is smoothed.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private void loadBackground() {
        String bg = ChatSettings.getInstance().getChatImgBg();
        if (!TextUtils.isEmpty(bg)) {
            // 以 '/' 开头表示图片路径，否则为颜色值
            if ('/' == bg.toCharArray()[0]) {
                // A missing file leaves both the bitmap and the fallback unset, so draw paints
                // nothing.
                if (new File(bg).exists()) {
                    try {
                        // The decoded image is fitted using the display height as the target size.
                        ChatMessageActivity.setAvatarBitmap(activity,
                                ViewUtil.decodeBitmapFit(bg, activity.getWindowManager().getDefaultDisplay().getHeight()));
                    } catch (OutOfMemoryError ex) {
                        Log.e(ChatMessageActivity.getLogTag(), ex.toString());
                        // On out-of-memory, any bitmap already held is recycled and cleared, so
                        // draw takes its no-bitmap path.
                        if (ChatMessageActivity.getAvatarBitmap(activity) != null) {
                            ChatMessageActivity.getAvatarBitmap(activity).recycle();
                            ChatMessageActivity.setAvatarBitmap(activity, null);
                        }
                    }
                }
            } else {
                try {
                    // parseInt reads a signed decimal, so "-1" gives 0xFFFFFFFF, which is opaque
                    // white.
                    int bgColor = Integer.parseInt(bg);
                    fallbackDrawable = new ColorDrawable(bgColor);
                } catch (NumberFormatException ex) {
                    Log.e(ChatMessageActivity.getLogTag(), ex.toString());
                }
            }
        }
        if (fallbackDrawable == null && ChatMessageActivity.getAvatarBitmap(activity) == null) {
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore bracket the translate and draw-filter change, so the caller's canvas
        // state is unchanged afterward.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.setDrawFilter(drawFilter);
        if (ChatMessageActivity.getAvatarBitmap(activity) == null) {
            if (fallbackDrawable != null) {
                fallbackDrawable.setDither(true);
                fallbackDrawable.draw(canvas);
            }
        } else {
            // A recycled bitmap is skipped because Canvas cannot draw one.
            if (!ChatMessageActivity.getAvatarBitmap(activity).isRecycled()) {
                // A null source rect draws the whole bitmap, scaled into the stored bounds.
                canvas.drawBitmap(ChatMessageActivity.getAvatarBitmap(activity), null, bounds,
                        null);
            }
        }
        canvas.translate(-offsetX, -offsetY);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        Rect screenRect = new Rect();
        ChatMessageActivity.getChatList(activity).getGlobalVisibleRect(screenRect);
        // Bounds are replaced only when the width or height grows, so a 480x800 rect followed by
        // 480x400 keeps 480x800 and the bitmap is not rescaled smaller.
        if (this.bounds == null || bounds.width() > this.bounds.width()
                || bounds.height() > this.bounds.height()) {
            if (originX == -1 || originY == -1) {
                originX = screenRect.left;
                originY = screenRect.top;
            }
            this.bounds = new Rect(bounds);
            if (fallbackDrawable != null) {
                fallbackDrawable.setBounds(bounds);
            }
        }
        // With the origin top at 100 and the list now at 40, offsetY is 60, so draw shifts the
        // canvas down by how far the list has moved up.
        offsetX = originX - screenRect.left;
        offsetY = originY - screenRect.top;
        super.onBoundsChange(bounds);
    }
}
