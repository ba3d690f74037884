/*
 * Implements a drawing layer view that holds a list of drawing elements and turns finger strokes
 * into either freehand curves or shape elements. While `state` is not DRAWING_NONE and the layer
 * is unlocked, touch events run through startStroke, moveStroke and endStroke. In curve state,
 * smoothed strokes are drawn onto an offscreen cache bitmap and each finished stroke is saved as a
 * map on `undoStack`; undo and redo move these maps between stacks and replay the remaining ones
 * onto the cache. In the shape states, a preview path is rebuilt on each move, and on release a
 * matching element is added and recorded with CommandManager. saveLinesToPic crops the cached
 * curves into a Picture element and resets the stroke state; setState(DRAWING_CURVE) must come
 * first because it creates the cache bitmap and binds `canvas` to it.
 */
package com.huawei.dsm.messenger.paint.layer;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.dsm.messenger.paint.element.Circle;
import com.huawei.dsm.messenger.paint.element.ColoredElement;
import com.huawei.dsm.messenger.paint.element.Diamond;
import com.huawei.dsm.messenger.paint.element.Heart;
import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.element.Picture;
import com.huawei.dsm.messenger.paint.element.Rectangle;
import com.huawei.dsm.messenger.paint.element.Text;
import com.huawei.dsm.messenger.paint.element.Triangle;
import com.huawei.dsm.messenger.paint.fingerpaint.FileManager;
import com.huawei.dsm.messenger.paint.fingerpaint.command.CommandManager;
import com.huawei.dsm.messenger.paint.fingerpaint.command.ElementAddCommand;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.HeartOperator;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.LayerOperator;
import com.huawei.dsm.messenger.paint.page.fingerpaint.FingerpaintActivity;
import com.huawei.dsm.messenger.paint.util.PaintUtil;
import com.huawei.dsm.messenger.paint.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import unnamed.AppConfig;

/**
 * 类Layer定义了绘图图层的一些操作。
 */
public class Layer extends RelativeLayout implements Cloneable {
    /**
     * 状态：没有画任何图。
     */
    public static final int DRAWING_NONE = 0;
    /**
     * 状态：正在画曲线。
     */
    public static final int DRAWING_CURVE = 8;
    /**
     * Set by every successful add or remove; isChanged also treats any dirty element as a change.
     */
    private boolean changed;
    private ArrayList elements = new ArrayList();
    /**
     * Bound to `cacheBitmap` in setState; commitCurve, direct-drawing moves and redrawCurves all
     * draw through it.
     */
    private Canvas canvas;
    private Bitmap cacheBitmap;
    // 定义当前图层处于何种状态
    private int state = DRAWING_NONE;
    /**
     * Each entry is a HashMap for one committed curve holding its path copy, color, width,
     * xfermode, mask filter and the cumulative bounds at commit time; `redoStack` holds entries
     * popped by undo.
     */
    private Stack undoStack;
    private Stack redoStack;

    /**
     * Normalized box of the current shape drag, built from the down point and the latest point;
     * endStroke uses it as the new element's bounds.
     */
    private float left, top, right, bottom;

    /**
     * Bounds snapshot taken at ACTION_DOWN so a stroke that never moves can be rolled back.
     */
    private float savedMinX, savedMinY, savedMaxX, savedMaxY;

    // 已画曲线的边界
    private float minX, maxX, minY, maxY;

    // 上一个触摸点和按下时的触摸点
    private float lastX, lastY, downX, downY;

    /**
     * Live path of the stroke in progress; endStroke resets it after every release.
     */
    private Path path;
    private Paint paint;
    private boolean dirty; // 当前笔画按下后是否已移动过
    /**
     * When true, onTouchEvent ignores all input.
     */
    private boolean locked;

    /**
     * setWillNotDraw(false) is needed because a RelativeLayout otherwise skips onDraw, which is
     * where elements and strokes are painted.
     */
    public Layer(Context context) {
        super(context);
        path = new Path();
        paint = PaintUtil.getPaint();
        canvas = new Canvas();
        undoStack = new Stack();
        redoStack = new Stack();
        setDrawingCacheEnabled(true);
        setWillNotDraw(false);
    }

    /**
     * Null is ignored; an index outside 0..size throws IndexOutOfBoundsException from ArrayList.
     */
    public void addElement(int index, IElement element) {
        if (element != null) {
            elements.add(index, element);
            changed = true;
        }
    }

    public void addElement(IElement element) {
        // ArrayList.add always returns true, so any non-null element marks the layer changed.
        if (element != null && elements.add(element)) {
            changed = true;
        }
    }

    /**
     * addAll returns false for an empty list, leaving `changed` untouched.
     */
    public void addElements(ArrayList arraylist) {
        if (elements.addAll(arraylist)) {
            changed = true;
        }
    }

    /**
     * 释放缓存位图。
     */
    public void clear() {
        // After recycling, the next setState(DRAWING_CURVE) allocates a fresh cache bitmap.
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
    }

    public void clearStack() {
        undoStack.clear();
        redoStack.clear();
    }

    /**
     * 将当前画好的曲线存入撤销栈，并画到缓存层上。
     */
    private void commitCurve() {
        // 保存曲线的信息
        HashMap map = new HashMap();
        // The path is copied because endStroke resets `path` right after this commit; the stored
        // bounds are the running min/max over all strokes since the last save.
        map.put("curve_path", new Path(path));
        map.put("curve_color", paint.getColor());
        map.put("curve_width", paint.getStrokeWidth());
        map.put("curve_xfermode", paint.getXfermode());
        map.put("curve_maskfilter", paint.getMaskFilter());
        map.put("curves_bounds", new RectF(minX, minY, maxX, maxY));
        // A new stroke discards the redo history, as usual for linear undo.
        undoStack.push(map);
        redoStack.clear();
        // 将曲线的线迹画到缓存层上
        canvas.drawPath(path, paint);
    }

    /**
     * 复制图层及其中的元素。
     */
    @Override
    public Layer clone() {
        // Only the elements are carried over, each through copy(); state, stacks and cache start
        // fresh, and the new layer reports changed because addElement sets the flag.
        Layer layer = new Layer(getContext());
        for (int i = 0; i < elements.size(); i++) {
            layer.addElement(((IElement) elements.get(i)).copy());
        }
        return layer;
    }

    /**
     * In curve state this draws the cache, then draws the live path on top unless direct drawing
     * already put it into the cache; in shape states it draws only the live preview path.
     */
    private void drawContent(Canvas canvas1) {
        if (state != DRAWING_NONE) {
            if (DRAWING_CURVE == state
                    && cacheBitmap != null && !cacheBitmap.isRecycled()) {
                canvas1.drawBitmap(cacheBitmap, 0, 0, null);
            }
            if (DRAWING_CURVE != state || !PaintUtil.isDirectDrawing()) {
                canvas1.drawPath(path, paint);
            }
        }
    }

    public ContentValues getAttributes() {
        ContentValues contentValues = new ContentValues();
        return contentValues;
    }

    public ArrayList getElements() {
        return elements;
    }

    /**
     * 查询当前图层目前的状态
     */
    public int getState() {
        return state;
    }

    /**
     * 查询当前是否有未保存的曲线。
     */
    public boolean hasCurvesUnsaved() {
        // Stays true until saveLinesToPic empties the undo stack, or until every curve is undone.
        return !undoStack.isEmpty();
    }

    /**
     * Returns true as soon as the flag or any element's dirty flag is set; an empty list with the
     * flag clear gives false.
     */
    public boolean isChanged() {
        if (!changed) {
            int size = elements.size();
            int i = 0;
            while (i < size) {
                if (((IElement) elements.get(i)).isDirty()) {
                    return true;
                }
                i++;
            }
            return false;
        }
        return changed;
    }

    /**
     * 绘制图层中的元素和当前笔画。
     */
    protected void onDraw(Canvas canvas) {
        Util.logNotepad("Layer's onDraw(), Layer is: " + this);
        super.onDraw(canvas);
        // Elements are painted first, so the cache and live stroke appear above them.
        LayerOperator.getInstance().setLayer(this).draw(canvas);
        drawContent(canvas);
    }

    /**
     * 处理触摸事件。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes ACTION_DOWN, so this view then receives the MOVE and UP events;
        // returning false lets idle or locked layers pass touches on.
        if (state != DRAWING_NONE && !locked) {
            float curX = event.getX(), curY = event.getY();
            Util.logNotepad("Layer#onTouchEvent, x: " + curX + ", y: " + curY);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(curX, curY);
                    break;
                case (MotionEvent.ACTION_MOVE):
                    moveStroke(curX, curY);
                    break;
                case (MotionEvent.ACTION_UP):
                    endStroke(curX, curY);
                    break;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Restores the bounds stored in the re-pushed entry, then replays every curve so the cache
     * matches the undo stack.
     */
    public void redo() {
        if (redoStack.size() > 0) {
            HashMap hashmap = (HashMap) redoStack.pop();
            undoStack.push(hashmap);
            RectF rectf = (RectF) hashmap.get("curves_bounds");
            minX = rectf.left;
            minY = rectf.top;
            maxX = rectf.right;
            maxY = rectf.bottom;
            redrawCurves();
            invalidate();
        }
    }

    /**
     * An out-of-range index is caught and printed, and nothing is removed.
     */
    public void removeElement(int i) {
        try {
            removeElement((IElement) elements.get(i));
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the first equal occurrence; for Text elements, the child view tagged with that
     * element is removed as well.
     */
    public void removeElement(IElement element) {
        if (elements.remove(element)) {
            changed = true;
            removeTextView(element);
        }
    }

    /**
     * Tagged views are removed for every Text in the argument, even ones not in this layer;
     * removeAll then drops every occurrence.
     */
    public void removeElements(ArrayList arraylist) {
        Iterator iterator = arraylist.iterator();
        do {
            if (!iterator.hasNext())
                break;
            IElement element = (IElement) iterator.next();
            removeTextView(element);
        } while (true);
        if (elements.removeAll(arraylist)) {
            changed = true;
        }
    }

    /**
     * 删除文字元素对应的View
     *
     * @param element
     */
    private void removeTextView(IElement element) {
        // A Text element's on-screen view is located by using the element itself as the view tag.
        if (!(element instanceof Text))
            return;
        View view = findViewWithTag(element);
        if (view != null) {
            removeView(view);
        }
    }

    /**
     * Bounds narrower than 80 px are widened around their center, then padded by the stroke width
     * and clamped to the view; for example x 100..130 gives center 115, then 75..155, and with
     * stroke 5 the crop is 70..160.
     */
    public void saveLinesToPic() {
        if (undoStack.size() > 0) {
            Picture picture = new Picture();
            String s;
            if (maxX - minX < 80F) {
                float centerX = (minX + maxX) / 2F;
                minX = centerX - 40F;
                maxX = centerX + 40F;
            }
            if (maxY - minY < 80F) {
                float centerY = (minY + maxY) / 2F;
                minY = centerY - 40F;
                maxY = centerY + 40F;
            }
            float strokeWidth = paint.getStrokeWidth();
            minX = Math.max(0F, minX - strokeWidth);
            minY = Math.max(0F, minY - strokeWidth);
            maxX = Math.min(getWidth(), maxX + strokeWidth);
            maxY = Math.min(getHeight(), maxY + strokeWidth);
            picture.setBounds(minX, minY, maxX, maxY);
            try {
                // createBitmap throws IllegalArgumentException if the crop falls outside the
                // cache, which the catch below handles; the finally block erases the cache either
                // way.
                Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, (int) minX,
                        (int) minY, (int) (maxX - minX), (int) (maxY - minY));
                s = FileManager
                        .saveLinesPicture(FingerpaintActivity.mFingerPaintStorePath, bitmap,
                                getContext());
                bitmap.recycle();
                if (s != null) {
                    Util.logNotepad("saveLinesToPic returned: the picture path is null.");
                    picture.setFilePath(s);
                    addElement(picture);
                    // Registers the add with CommandManager so the new picture can be undone as an
                    // element.
                    CommandManager.addCommand(new ElementAddCommand(this, picture));
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                clearBitmap();
            }
        }
        // Runs even when nothing was saved, so this also exits curve state and drops all curve
        // history.
        maxY = maxX = minY = minX = 0.0F;
        state = DRAWING_NONE;
        undoStack.clear();
        redoStack.clear();
    }

    /**
     * 清除缓存层上的内容
     */
    private void clearBitmap() {
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.eraseColor(0); // 0 对应透明颜色值为：#00000000
        }
    }

    public void setAttributes(ContentValues contentValues) {
    }

    /**
     * Pushes the same value to each element's dirty flag, so setChanged(false) makes isChanged
     * false until the next modification.
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
        for (int i = 0; i < elements.size(); ++i) {
            ((IElement) elements.get(i)).setDirty(changed);
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Only DRAWING_CURVE has side effects: the cache is created at screen size, or 320x480 when
     * that size is zero, and it is erased on every entry into curve state.
     */
    public void setState(int state) {
        this.state = state;
        int w = AppConfig.screenWidth;
        int h = AppConfig.screenHeight;
        Util.logNotepad("Layer#setState, width: " + w + ", height: " + h);
        // 当切为曲线状态时，准备缓存。
        if (DRAWING_CURVE == state) {
            if (cacheBitmap == null || cacheBitmap.isRecycled()) {
                if (w != 0 && h != 0) {
                    cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                } else {
                    cacheBitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_4444);
                }
                // The canvas must be rebound whenever a new bitmap is created, because the old one
                // may have been recycled.
                canvas.setBitmap(cacheBitmap);
            }
            // 刷新缓存区
            cacheBitmap.eraseColor(0); // 0 对应透明颜色值为：#00000000
        }
    }

    /**
     * 重新绘制所有曲线
     */
    private void redrawCurves() {
        // Replays entries from oldest to newest so later strokes overlay earlier ones; the paint
        // is left holding the newest entry's attributes.
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.eraseColor(0); // 0 对应透明颜色值为：#00000000
            int size = undoStack.size();
            for (int i = 0; i < size; ++i) {
                HashMap hashmap = (HashMap) undoStack.get(i);
                paint.setColor(((Integer) hashmap.get("curve_color")).intValue());
                paint.setStrokeWidth(((Float) hashmap.get("curve_width"))
                        .floatValue());
                paint.setXfermode((Xfermode) hashmap.get("curve_xfermode"));
                paint.setMaskFilter((MaskFilter) hashmap.get("curve_maskfilter"));
                canvas.drawPath((Path) hashmap.get("curve_path"), paint);
            }
        }
    }

    /**
     * 根据开始点击时触摸点的坐标修改相关的存储变量。
     *
     * @param curX
     * @param curY
     */
    private void startStroke(float curX, float curY) {
        // Bounds are snapshotted before expanding, so endStroke can restore them if this turns out
        // to be a tap.
        if (DRAWING_CURVE == state) {
            path.moveTo(curX, curY);
            savedMinX = minX;
            savedMaxX = maxX;
            savedMinY = minY;
            savedMaxY = maxY;
            expandBounds(curX, curY);
        }
        // The down point anchors the shape box, and the last point drives curve smoothing.
        downX = curX;
        downY = curY;
        lastX = curX;
        lastY = curY;
    }

    /**
     * 处理移动画笔的操作。按形状又分为两类：自由曲线的处理和标准形状的处理。
     *
     * @param curX
     * @param curY
     */
    private void moveStroke(float curX, float curY) {
        // Moves under 4 px on both axes are ignored without updating lastX/lastY, so small motions
        // add up until one axis reaches the threshold.
        float dx = Math.abs(curX - lastX);
        float dy = Math.abs(curY - lastY);
        if (dx >= 4.0F || dy >= 4.0F) {
            // 曲线处理
            if (DRAWING_CURVE == state) {
                // 使用二次贝塞尔曲线来保证曲线的平滑度。
                path.quadTo(lastX, lastY, (curX + lastX) / 2.0F,
                        (curY + lastY) / 2.0F);
                expandBounds(curX, curY);
                // 直接绘制模式下把曲线画到缓存上
                if (PaintUtil.isDirectDrawing()) {
                    canvas.drawPath(path, paint);
                }
            } else {// 非自由线处理
                // Shapes are rebuilt from scratch on each move, so the preview shows only the
                // current drag box.
                path.reset();// 为每一次画刷新图层
                left = Math.min(downX, curX);
                top = Math.min(downY, curY);
                right = Math.max(downX, curX);
                bottom = Math.max(downY, curY);

                switch (state) {
                    case 1: // 画矩形
                        path.addRect(left, top, right, bottom, Path.Direction.CW);
                        break;
                    case 2: // 画圆
                        float cx = (left + right) / 2.0F;
                        float cy = (top + bottom) / 2.0F;
                        // The radius uses the shorter side; for a 60x40 box it is 20, centered in
                        // the box.
                        float radius = Math.min(right - left, bottom - top) / 2.0F;
                        path.addCircle(cx, cy, radius, Path.Direction.CW);
                        break;
                    case 3: // 画三角形
                        float xx = (left + right) / 2.0F;
                        // The apex sits at the top middle, and the base runs along the bottom edge
                        // between the current x and the down x.
                        path.moveTo(xx, top);
                        path.lineTo(curX, bottom);
                        path.lineTo(downX, bottom);
                        path.close();// 封闭
                        break;
                    case 9: // 画菱形
                        float x2 = (left + right) / 2.0F;
                        float y2 = (top + bottom) / 2.0F;

                        // Vertices sit at the midpoints of the box's four edges.
                        path.moveTo(left, y2);
                        path.lineTo(x2, top);
                        path.lineTo(right, y2);
                        path.lineTo(x2, bottom);
                        path.close();
                        break;
                    case 10: // 画心形
                        // 根据当前边界构造心形曲线
                        path.addPath(HeartOperator.buildPath(left, top, right, bottom));
                        break;
                }
            }
            // The last point advances only after the threshold is passed; for example, last
            // (10,10) and current (20,14) queue a curve to (15,12) with (10,10) as the control
            // point.
            lastX = curX;
            lastY = curY;
            dirty = true;
            invalidate();
        }
    }

    /**
     * 处理抬起操作：自由曲线存入撤销栈，标准形状生成对应元素；未移动过则恢复之前的边界。
     *
     * @param curX
     * @param curY
     */
    private void endStroke(float curX, float curY) {
        // Curve state persists after release, so further strokes continue the same drawing; a
        // shape state returns to DRAWING_NONE after one shape.
        if (dirty) {
            // 自由曲线需要补上最后一段曲线
            if (DRAWING_CURVE == state) {
                // Adds the final segment toward the midpoint of the last point and the release
                // point, matching moveStroke's smoothing.
                path.quadTo(lastX, lastY, (curX + lastX) / 2.0F,
                        (curY + lastY) / 2.0F);
                expandBounds(curX, curY);
                // 将当前画过的曲线存入保存栈中
                commitCurve();
            } else {// 非自由线处理
                // A state with no matching case leaves the element null, so nothing is added, but
                // the state is still reset.
                ColoredElement element = null;
                switch (state) {
                    case 1:
                        element = new Rectangle();
                        break;
                    case 2:
                        element = new Circle();
                        break;
                    case 3:
                        element = new Triangle();
                        break;
                    case 9:
                        element = new Diamond();
                        break;
                    case 10:
                        element = new Heart();
                        break;
                }
                if (element != null) {
                    // 设置边界、画笔颜色、线条宽度、滤镜、透明度信息
                    element.setBounds(left, top, right, bottom);
                    element.setColor(paint.getColor());
                    element.setStrokeWidth(paint.getStrokeWidth());
                    // The mask filter comes from PaintUtil's current mask type, not from the
                    // paint.
                    element.setMaskFilter(PaintUtil.getMaskType());
                    element.setAlpha(paint.getAlpha());
                    this.addElement(element);
                    // 记录当前操作
                    CommandManager.addCommand(new ElementAddCommand(this, element));
                }
                // 本次画完成，重置状态
                state = DRAWING_NONE;
            }
            invalidate();
        } else { // 未操作过，恢复之前的数据
            // A stroke that never moved restores the bounds saved at ACTION_DOWN, so the tap point
            // does not widen the region.
            minX = savedMinX;
            maxX = savedMaxX;
            minY = savedMinY;
            maxY = savedMaxY;
        }
        dirty = false;
        // The path is reset after commitCurve has stored its own copy.
        path.reset();
    }

    /**
     * 根据新触摸点的坐标“延展”曲线的边界。
     *
     * @param curX
     * @param curY
     */
    private void expandBounds(float curX, float curY) {
        // 直接绘制模式下不记录边界
        if (!PaintUtil.isDirectDrawing()) {
            // All-zero bounds mean no bounds yet, so the first point sets them; for example, the
            // first point (50,60) sets min and max to (50,60), and a later point (40,90) widens
            // them to x 40..50, y 60..90.
            if (0F == maxX && 0F == maxY && 0F == minX && 0F == minY) {
                // 为开始的情形单独处理
                maxX = minX = curX;
                maxY = minY = curY;
            } else {
                minX = Math.min(minX, curX);
                minY = Math.min(minY, curY);
                maxX = Math.max(maxX, curX);
                maxY = Math.max(maxY, curY);
            }
        }
    }

    /**
     * Because each entry stores cumulative bounds, the new top entry's bounds cover every
     * remaining curve; an empty stack resets them to zero so expandBounds starts fresh.
     */
    public void undo() {
        if (undoStack.size() > 0) {
            redoStack.push(undoStack.pop());
            if (undoStack.isEmpty()) {
                maxX = minX = maxY = minY = 0.0F;
            } else {
                RectF rectf = (RectF) ((HashMap) undoStack.peek()).get("curves_bounds");
                minX = rectf.left;
                minY = rectf.top;
                maxX = rectf.right;
                maxY = rectf.bottom;
            }
            redrawCurves();
            invalidate();
        }
    }
}
