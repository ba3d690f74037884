/*
 * Draws and edits a picture element on a paint layer. draw decodes the image file once per path
 * into a weak cache and maps it into the element's bounds with a scale, rotate and translate
 * matrix. drawBorder paints four handle icons below the element. hitTest turns a touch point into
 * a hot spot code, and dragHandle uses that code to move, rotate or rescale the element, recording
 * an undoable edit command. The per-path scale is shared state: buildMatrix fills it on the first
 * draw and dragHandle reads and updates it, so a draw must come before a zoom. setLayer must also
 * precede setElement, since the handle rectangles are sized from dimensions computed in setLayer.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.element.Picture;
import com.huawei.dsm.messenger.paint.fingerpaint.FileManager;
import com.huawei.dsm.messenger.paint.fingerpaint.command.CommandManager;
import com.huawei.dsm.messenger.paint.fingerpaint.command.ElementEditCommand;
import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.page.fingerpaint.FingerpaintActivity;
import com.huawei.dsm.messenger.paint.util.Util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

import unnamed.AppConfig;

public class PictureOperator extends ElementOperator {

    /**
     * Largest decoded size in pixels for images that are not drawing curves. It stays zero until
     * setupDimensions runs, and that zero also serves as setupDimensions' run-once flag.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * Pixel size of each handle's hit rectangle. It stays zero until setupDimensions runs, so
     * handles laid out before then are empty.
     */
    private int handleWidth;
    private int handleHeight;

    /**
     * Decoded bitmaps keyed by file path. The weak keys let an entry go once nothing else holds
     * the path string. A failed decode is stored as null, so draw does not retry it while the
     * entry lives.
     */
    private WeakHashMap bitmapCache = new WeakHashMap();
    private RectF zoomInRect = new RectF();
    private RectF zoomOutRect = new RectF();
    private RectF rotateLeftRect = new RectF();
    private RectF rotateRightRect = new RectF();

    /**
     * Current display scale per file path, stored as a Float. It is set on the first draw from the
     * element size and changed afterwards only by the zoom handles.
     */
    private HashMap scales = new HashMap();

    /**
     * Handle icons are held weakly so their memory can be reclaimed; drawBorder decodes them again
     * once a reference is cleared.
     */
    private WeakReference zoomInIcon;
    private WeakReference zoomOutIcon;
    private WeakReference rotateLeftIcon;
    private WeakReference rotateRightIcon;

    private Matrix buildMatrix(Bitmap src, String filePath) {
        Picture pic = (Picture) element;
        Matrix matrix = new Matrix();
        int degree = pic.getDegree();

        int width = src.getWidth();
        int height = src.getHeight();
        // The scale is computed only once per path, so later draws reuse it and a zoom persists.
        // At 0 or 180 degrees it is element width over bitmap width, e.g. 300 / 200 = 1.5. At 90
        // or 270 degrees the picture is turned, so the element's height is what matches the bitmap
        // width.
        if (scales.get(filePath) == null) {
            if (0 == degree % 180) {
                scales.put(filePath, pic.getWidth() / width);
            } else {
                scales.put(filePath, pic.getHeight() / width);
            }
        }

        int centerX = width / 2;
        int centerY = height / 2;

        // The bitmap is scaled and rotated about its own centre, and then that centre is moved to
        // the centre of the bounds. For a 200x100 bitmap (centre 100,50) and bounds 0..300 by
        // 0..150, the translation is (50, 25).
        matrix.postScale(((Float) scales.get(filePath)).floatValue(), ((Float) scales.get(filePath))
                .floatValue(), centerX, centerY);
        matrix.postRotate(degree, centerX, centerY);
        matrix.postTranslate((left + right) / 2 - centerX, (top + bottom) / 2 - centerY);

        return matrix;
    }

    // Hot spot codes: 1 none, 32 body, 64 zoom in, 128 zoom out, 256 rotate left, 512 rotate right.
    @Override
    public int hitTest(float x, float y) {
        // Handles are tested before the body, so a point on a handle is never treated as a body
        // drag.
        if (zoomInRect.contains(x, y))
            return 64;
        else if (rotateLeftRect.contains(x, y))
            return 256;
        else if (zoomOutRect.contains(x, y))
            return 128;
        else if (rotateRightRect.contains(x, y))
            return 512;

        RectF body = new RectF(left, top, right, bottom);
        if (body.contains(x, y))
            return 32;

        return 1;
    }

    @Override
    public ElementOperator setElement(IElement element) {
        return layoutHandles(element);
    }

    @Override
    public ElementOperator setLayer(Layer layer) {
        return setupDimensions(layer);
    }

    @Override
    public void dragHandle(int hot, float dx, float dy) {

        // Code 1 means the touch hit nothing.
        if (null == element || 1 == hot) {

            return;
        }

        if (32 == hot) {
            moveBy(dx, dy);
        } else {
            // The snapshot is taken before any change so the edit command can restore it.
            ContentValues oldValues = element.toContentValues();
            float newLeft = left, newTop = top, newRight = right;

            if ((256 == hot)
                    || (512 == hot)) {

                Picture pic = (Picture) element;
                int degree = pic.getDegree();

                // Each tap turns the picture by 90 degrees. Java's remainder keeps the sign, so
                // rotating left from 0 gives -90, then -180, and returns to 0 at -360.
                if (hot == 256) {
                    degree -= 90;
                    degree = degree % 360;
                } else {
                    degree += 90;
                    degree = degree % 360;
                }
                pic.setDegree(degree);

                // The rotated box takes the inherited height as its width and the width as its
                // height, stays centred horizontally and keeps its bottom. For example, left 0,
                // right 200, bottom 100 with width 200 and height 100 gives left 50, right 150 and
                // top -100.
                newLeft = (left + right) / 2 - height / 2;
                newRight = newLeft + height;
                newTop = bottom - width;

            } else {

                String filePath = ((Picture) element).getFilePath();
                // This needs the scale that buildMatrix stored, so the picture must have been
                // drawn at least once.
                float scale = ((Float) scales.get(filePath)).floatValue();

                if (64 == hot) {
                    scale += 0.1f;
                } else if (128 == hot) {
                    // Zooming out stops once the scale is 0.2 or less, so the image cannot shrink
                    // to nothing.
                    scale = scale > 0.2f ? scale - 0.1f : scale;
                }

                // Dividing by the old scale recovers the unscaled size, and then the new scale is
                // applied. Width 150 at scale 1.5 has a base of 100, so zooming in to 1.6 gives
                // 160.
                float w = width / ((Float) scales.get(filePath)).floatValue() * scale;
                float h = height / ((Float) scales.get(filePath)).floatValue() * scale;

                Util.logNotepad("scaled width: " + w + ", scaled height: " + h);

                if (w > 0 && h > 0) {
                    // The resize keeps the bottom edge and the horizontal centre fixed, in line
                    // with the handle row under the picture.
                    newLeft = (left + right) / 2 - w / 2;
                    newTop = bottom - h;
                    scales.put(filePath, scale);
                    newRight = newLeft + w;
                } else {
                    return;
                }
            }

            // An edit command is recorded only when at least one bound has actually moved.
            if (newLeft != left || newTop != top || newRight != right) {
                element.setBounds(newLeft, newTop, newRight, bottom);
                CommandManager.addCommand(new ElementEditCommand(layer, element, oldValues));
            }
        }
    }

    @Override
    public void drawBorder(Canvas canvas) {
        Bitmap icon;
        // Each icon is decoded from resources lazily, and decoded again whenever its weak
        // reference has been cleared.
        if (rotateLeftIcon == null || rotateLeftIcon.get() == null) {
            icon = BitmapFactory.decodeResource(DsmApp.getResourceContext()
                    .getResources(), R.drawable.rotate_to_left);
            rotateLeftIcon = new WeakReference(icon);
        } else {
            icon = (Bitmap) rotateLeftIcon.get();
        }

        if (icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, rotateLeftRect.left, rotateLeftRect.top, null);
            // rotate-left icon
        }

        if (rotateRightIcon == null || rotateRightIcon.get() == null) {
            icon = BitmapFactory.decodeResource(DsmApp.getResourceContext()
                    .getResources(), R.drawable.rotate_to_right);
            rotateRightIcon = new WeakReference(icon);
        } else {
            icon = (Bitmap) rotateRightIcon.get();
        }

        if (icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, rotateRightRect.left, rotateRightRect.top, null);
            // rotate-right icon
        }

        if (zoomInIcon == null || zoomInIcon.get() == null) {
            icon = BitmapFactory.decodeResource(DsmApp.getResourceContext()
                    .getResources(), R.drawable.zoom_in);
            zoomInIcon = new WeakReference(icon);
        } else {
            icon = (Bitmap) zoomInIcon.get();
        }
        if (icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, zoomInRect.left, zoomInRect.top, null);
            // zoom-in icon
        }

        if (zoomOutIcon == null || zoomOutIcon.get() == null) {
            icon = BitmapFactory.decodeResource(DsmApp.getResourceContext()
                    .getResources(), R.drawable.zoom_out);
            zoomOutIcon = new WeakReference(icon);
        } else {
            icon = (Bitmap) zoomOutIcon.get();
        }
        if (icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, zoomOutRect.left, zoomOutRect.top, null);
            // zoom-out icon
        }
    }

    /**
     * Places the four handles in one row 10 px below the element, each handleWidth wide. From left
     * to right they are zoom in, zoom out, rotate left and rotate right, with the first two left
     * of the horizontal centre and the last two right of it.
     */
    public PictureOperator layoutHandles(IElement element) {
        super.setElement(element);

        float cx = (left + right) / 2;
        float cy = bottom + 10;
        float midoff = handleHeight;

        rotateLeftRect.set(cx, cy, cx + handleWidth, cy + midoff);
        rotateRightRect.set(cx + handleWidth, cy, cx + 2 * handleWidth, cy + midoff);

        zoomInRect.set(cx - 2 * handleWidth, cy, cx - handleWidth, cy + midoff);
        zoomOutRect.set(cx - handleWidth, cy, cx, cy + midoff);


        return this;
    }

    public PictureOperator setupDimensions(Layer layer) {
        super.setLayer(layer);

        // This block runs only once, and later calls keep the first values. Sizes are dp converted
        // to px with rounding: at density 1.5, 267 becomes 401 and 180 becomes 270, and the
        // handles become 50 by 41.
        if (0 == maxWidth) {

            int width, height;

            width = 267;
            height = 180;

            maxWidth = (int) (width * AppConfig.density + 0.5);
            maxHeight = (int) (height * AppConfig.density + 0.5);

            float handleSize = 27;

            handleWidth = (int) (33 * AppConfig.density + 0.5);
            handleHeight = (int) (handleSize * AppConfig.density + 0.5);

        }
        return this;
    }

    @Override
    public void draw(Canvas canvas) {

        if (null == canvas || null == element) {
            return;
        }

        Bitmap bitmap = null;
        String filePath = ((Picture) element).getFilePath();
        if (filePath != null) {
            if (bitmapCache.containsKey(filePath)) {
                bitmap = (Bitmap) bitmapCache.get(filePath);
            } else {
                // Drawing-curve files are decoded at full size. Other images are downsampled
                // against maxWidth and maxHeight, which setLayer must already have set.
                if (FileManager.isDrawingCurve(filePath)) {
                    bitmap = BitmapFactory.decodeFile(FingerpaintActivity.mFingerPaintStorePath
                            + filePath);
                } else {
                    bitmap = Util.decodeSampledBitmap(FingerpaintActivity.mFingerPaintStorePath
                            + filePath, maxWidth, maxHeight);
                }
                bitmapCache.put(filePath, bitmap);
            }
        }

        if (null != bitmap && !bitmap.isRecycled()) {
            // Anti-aliasing and bitmap filtering smooth the image when the matrix scales or
            // rotates it.
            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(pfd);
            Matrix matrix = buildMatrix(bitmap, filePath);
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }
}
