/*
 * Edits a text element through a child EditText placed on the layer rather than by drawing glyphs
 * on the canvas, so draw does nothing. setLayer creates or reuses the TextEditor for the current
 * element. hitTest maps touches to the zoom, bold and italic handles. dragHandle either passes
 * moves and resizes to the base class or changes the element's style or size, then pushes the
 * change into the editor and records an undoable command. startEditing snapshots the element and
 * opens the keyboard; endEditing copies the editor's content back and records a command only if
 * the element became dirty. The element must be set before setLayer, because the editor is only
 * created when an element is present.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.element.Text;
import com.huawei.dsm.messenger.paint.fingerpaint.command.CommandManager;
import com.huawei.dsm.messenger.paint.fingerpaint.command.ElementEditCommand;
import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.util.PaintUtil;
import com.huawei.dsm.messenger.paint.util.Util;

import java.lang.ref.WeakReference;

import unnamed.AppConfig;

public class TextOperator extends ElementOperator {

    /**
     * Handle icons are held weakly, and drawBorder decodes them again once a reference is cleared.
     */
    private WeakReference zoomInIcon;
    private WeakReference zoomOutIcon;
    private WeakReference boldIcon;
    private WeakReference italicIcon;

    private int handleWidth;
    private int handleHeight;
    /**
     * The child view that shows and edits the text. It is null until setLayer runs with an
     * element, and most actions return early without it.
     */
    private TextEditor editor;

    /**
     * Element state captured by startEditing, which endEditing uses as the undo state.
     */
    private ContentValues originalValues;
    private RectF zoomInRect = new RectF();
    private RectF zoomOutRect = new RectF();
    private RectF boldRect = new RectF();
    private RectF italicRect = new RectF();



    // Toggles the bold (shift 1) or italic (shift 2) part of a text style
    // (0 normal, 1 bold, 2 italic, 3 bold italic).
    private int mapGravity(int alignment, int shift) {

        // Styles outside 0 to 3 and shifts other than 1 or 2 pass through unchanged. For example,
        // applying bold to italic (2) gives bold italic (3).
        int ret = alignment;

        if (1 == shift) {
            if (0 == alignment) {
                ret = 1;
            } else if (1 == alignment) {
                ret = 0;
            } else if (2 == alignment) {
                ret = 3;
            } else if (3 == alignment) {
                ret = 2;
            }
        } else if (2 == shift) {
            if (0 == alignment) {
                ret = 2;
            } else if (1 == alignment) {
                ret = 3;
            } else if (2 == alignment) {
                ret = 0;
            } else if (3 == alignment) {
                ret = 1;
            }
        }

        return ret;
    }

    private void applyStyle(Paint paint, int style, int maskFilter) {

        // Every case sets both the bold flag and the skew, because the paint keeps its earlier
        // settings and switching style must undo the other flag. Italic is faked with a -0.25
        // horizontal skew.
        switch (style) {
            case 1:
                paint.setFakeBoldText(true);

                paint.setTextSkewX(0);
                break;
            case 2:
                paint.setTextSkewX(-0.25f);

                paint.setFakeBoldText(false);
                break;
            case 3:
                paint.setFakeBoldText(true);

                paint.setTextSkewX(-0.25f);
                break;

            default:
                paint.setFakeBoldText(false);
                paint.setTextSkewX(0);
        }

        paint.setMaskFilter(PaintUtil.createMaskFilter(maskFilter));
    }

    /**
     * Lays out the handle row 10 px under the element, centred horizontally: zoom in and zoom out
     * to the left, bold and italic to the right. It must be rerun whenever the bounds change.
     */
    private void updateRects() {
        float cx = (left + right) / 2;
        float cy = bottom + 10;
        float midoff = handleHeight;

        boldRect.set(cx, cy, cx + handleWidth, cy + midoff);
        italicRect.set(cx + handleWidth, cy, cx + 2 * handleWidth, cy + midoff);
        zoomInRect.set(cx - 2 * handleWidth, cy, cx - handleWidth, cy + midoff);
        zoomOutRect.set(cx - handleWidth, cy, cx, cy + midoff);



    }

    // Hot spot codes: 1 none, 64 zoom in, 128 zoom out, 1024 bold, 2048 italic.
    @Override
    public int hitTest(float x, float y) {

        // While the text is being edited, touches report no hot spot, so the EditText receives
        // them instead of the handles.
        if (((Text) element).isEditable()) {

            return 1;
        }
        
        // Handles take priority over the base class's body and resize areas, which are checked
        // last.
        if (zoomInRect.contains(x, y))
            return 64;
        else if (boldRect.contains(x, y))
            return 1024;
        else if (zoomOutRect.contains(x, y))
            return 128;
        else if (italicRect.contains(x, y))
            return 2048;
        else
            return super.hitTest(x, y);
    }

    @Override
    public ElementOperator setElement(IElement element) {

        super.setElement(element);

        Util.logNotepad("TextOperator, mContext is not null.");

        // Handle sizes are dp converted to px with rounding; at density 2, 33 and 27 become 66 and
        // 54. They are recomputed on each call, so the handle rectangles are valid whether or not
        // setLayer has run.
        float handleSize = 27;
        handleWidth = (int) (33 * AppConfig.density + 0.5);
        handleHeight = (int) (handleSize * AppConfig.density + 0.5);

        updateRects();

        return this;
    }

    @Override
    public ElementOperator setLayer(Layer layer) {
        return setupEditor(layer);
    }

    @Override
    public void dragHandle(int hot, float dx, float dy) {

        if (null == element || 1 == hot || null == editor) {

            return;
        }

        // resize handles
        boolean sizeChanged = ((hot & 2) != 0)
                || ((hot & 8) != 0)
                || ((hot & 4) != 0)
                || ((hot & 0x10) != 0);

        // Moves and resizes go to the base class. Afterwards the handles, and the editor's
        // position and size, must be updated to follow the new bounds.
        if ((32 == hot) || sizeChanged) {

            super.dragHandle(hot, dx, dy);

            if ((32 == hot) || sizeChanged) {
                updateRects();
            }

            editor.updateLayoutParams();

            return;
        } else {

            Text text = (Text) element;
            ContentValues oldValues = element.toContentValues();

            if (1024 == hot || 2048 == hot) {

                // Bold uses shift 1 and italic uses shift 2 in mapGravity. The editor then
                // restyles its paint to match.
                int shift = 1024 == hot ? 1
                        : 2;

                text.setTextStyle(mapGravity(text.getTextStyle(), shift));

                editor.updateTextStyle();
            } else {
                // Each zoom tap changes the size by 4, e.g. 20 becomes 24 or 16. The editor is
                // then given the new size.
                int size = text.getTextSize();

                if (64 == hot) {
                    size += 4;
                } else if (128 == hot) {
                    size -= 4;
                }

                text.setTextSize(size);

                editor.updateTextSize();
            }

            // oldValues was taken before the change, which lets the command undo it.
            CommandManager.addCommand(new ElementEditCommand(layer, element, oldValues));
        }
    }

    @Override
    public void drawBorder(Canvas canvas) {
        // The base border is drawn first, and the four handle icons are drawn over it.
        super.drawBorder(canvas);

        Bitmap icon;
        if (boldIcon == null || boldIcon.get() == null) {
            icon = BitmapFactory.decodeResource(DsmApp.getResourceContext()
                    .getResources(), R.drawable.bold);
            boldIcon = new WeakReference(icon);
        } else {
            icon = (Bitmap) boldIcon.get();
        }

        if (icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, boldRect.left, boldRect.top, null);
            // bold icon
        }

        if (italicIcon == null || italicIcon.get() == null) {
            icon = BitmapFactory.decodeResource(DsmApp.getResourceContext()
                    .getResources(), R.drawable.italic);
            italicIcon = new WeakReference(icon);
        } else {
            icon = (Bitmap) italicIcon.get();
        }

        if (icon != null && !icon.isRecycled()) {
            canvas.drawBitmap(icon, italicRect.left, italicRect.top, null);
            // italic icon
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
     * Text is rendered by the TextEditor child view, so nothing is drawn on the canvas here.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    public TextOperator setupEditor(Layer layer) {
        super.setLayer(layer);

        if (null != element) {

            Text text = (Text) element;
            // An existing view tagged with this element is reused, so repeated calls do not add a
            // second editor. A new editor is added to the layer only when the layer's element list
            // holds the element.
            View view = this.layer.findViewWithTag(text);
            if (null == view) {
                editor = new TextEditor(this.layer.getContext(), text);
                editor.setTag(text);
                if (this.layer.getElements().contains(element)) {

                    this.layer.addView(editor);
                }

                editor.updateLayoutParams();
            } else {
                editor = (TextEditor) view;
            }
        }
        return this;
    }

    /**
     * Enables and focuses the editor, shows the soft keyboard and snapshots the element for undo.
     * endEditing relies on this snapshot.
     */
    public void startEditing() {
        if (element != null && editor != null) {

            editor.setEnabled(true);
            editor.requestFocus();
            InputMethodManager imm = (InputMethodManager) layer.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            

            originalValues = ((Text) element).toContentValues();
        }
    }

    public void endEditing() {
        Util.logNotepad("TextOperator --------> endEditingText()");

        if (editor != null) {
            editor.setEnabled(false);
            
            Text text = (Text) element;
            // The dirty flag is cleared before copying, so text.isDirty() below reflects only what
            // these setters did. If they marked nothing, the earlier flag is put back.
            boolean dirty = text.isDirty();

            
            text.setDirty(false);
            text.setText(editor.getText().toString());
            text.setColor(editor.getCurrentTextColor());
            
            // getTextSize returns pixels as a float, and the value is truncated to int for the
            // element.
            text.setTextSize((int) editor.getTextSize());

            
            InputMethodManager imm = (InputMethodManager) layer.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
            
            if (text.isDirty()) {
                CommandManager.addCommand(new ElementEditCommand(layer, text, originalValues));
            } else {
                
                text.setDirty(dirty);
            }
            
        }
        
     }

    public boolean isTextEmpty() {

        // This needs an editor, so call it only after setLayer has created one.
        return editor.getText().length() == 0;
    }

    /**
     * An EditText that overlays the element on the layer, positioned by margins and sized to the
     * element's bounds. It stays disabled, with no dashed border, until editing starts.
     */
    public class TextEditor extends EditText {

        private Paint borderPaint;
        private Text element;

        public TextEditor(Context context, Text elem) {

            super(context);

            // With no background and no padding, the text lines up with the element's bounds.
            setBackgroundDrawable(null);
            setGravity(Gravity.TOP);
            
            setPadding(0, 0, 0, 0);
            setLineSpacing(0, 1.0f);
            setHint(R.string.text_element_default_content);

            this.setEnabled(false);

            this.element = elem;
            // Loads the text, colour, typeface, size, bounds and style from the element into the
            // view.
            sync();

            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setDither(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(4.0f);
            // The dashed border is 4 px on and 4 px off.
            borderPaint.setPathEffect(new DashPathEffect(new float[] {
                    4.0f, 4.0f
            }, 8.0f));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // The dashed frame around the clip bounds marks edit mode; it is drawn only while the
            // view is enabled.
            if (this.isEnabled()) {
                canvas.drawRect(canvas.getClipBounds(), borderPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Util.logNotepad("TextEditor onTouchEvent.");
            // Returning false leaves the touch unconsumed, so it passes on to the parent layer.
            if (!element.isEditable()) {
                
                return false;
            }
            return super.onTouchEvent(event);
        }

        public void sync() {
            setText(element.getText());
            setTextColor(element.getColor());
            setTypeface(Typeface.SERIF);        

            updateTextSize();
            updateLayoutParams();
            

            updateTextStyle();
        }

        public void updateLayoutParams() {
            // Bounds are truncated to whole pixels, and left and top become margins. Existing
            // params must therefore be MarginLayoutParams for the cast below.
            int width = (int) element.getWidth(), height = (int) element.getHeight();

            ViewGroup.LayoutParams lp = getLayoutParams();
            if (null == lp) {
                lp = new ViewGroup.MarginLayoutParams(width, height);
            }

            lp.width = width;
            lp.height = height;
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = (int) element.getLeft();
            ((ViewGroup.MarginLayoutParams) lp).topMargin = (int) element.getTop();

            setLayoutParams(lp);
            // Max width and height stop the EditText from growing past the element's bounds as
            // text is typed.
            setMaxWidth(width);
            setMaxHeight(height);
        }

        public void updateTextSize() {
            // The raw pixel unit means the stored size is used without scaling by screen density.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, element.getTextSize());
        }

        public void updateTextStyle() {
            // Styles the view's own text paint, and the mask filter is applied through applyStyle
            // as well.
            applyStyle(getPaint(), element.getTextStyle(), element.getMaskFilter());
        }
    }

}
