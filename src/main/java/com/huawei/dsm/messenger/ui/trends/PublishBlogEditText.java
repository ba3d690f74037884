/*
 * An EditText for composing a post that draws a footer inside its own enlarged bottom padding: a
 * remaining-character counter based on 2000, a row of thumbnail bitmaps, and optionally a checkbox
 * with a label. dispatchTouchEvent intercepts touches on the thumbnails, on the checkbox and on
 * inline OriginImageSpan images before the normal EditText handling. D-pad keys are consumed in
 * dispatchKeyEvent and routed to moveUp/Down/Left/Right, which after plain moves reposition the
 * cursor relative to image spans. Callers configure it through setBitmap,
 * setPictureOnClickListener, setComment and setControlFaceView. Cut, copy and paste are
 * post-processed through the hosting PublishBlogActivity.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.StateListDrawable;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MetaKeyKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.ImageBean;
import unnamed.LookupResultCallback;
import unnamed.OriginImageSpan;

public class PublishBlogEditText extends EditText {

    /**
     * Set when an ACTION_MOVE shows the finger moving upward; on the following ACTION_UP,
     * onTouchEvent moves the cursor down a line and clears it.
     */
    private boolean scrolling = false;

    /**
     * When false, the checkbox is neither drawn nor hit-tested, so checkboxDrawable and
     * commentText may still be null.
     */
    private boolean commentEnabled;

    /**
     * Flipped by each ACTION_UP inside the checkbox area; dispatchDraw shows it as the selected
     * drawable state.
     */
    private boolean commentChecked;

    private StateListDrawable checkboxDrawable;

    private String commentText;

    /**
     * Holds ImageBean items, cast at each use; the list is the caller's own reference from
     * setBitmap.
     */
    private ArrayList pictures;

    /**
     * Parallel to pictures: cached bitmap widths used to compute each thumbnail's x offset when
     * drawing and hit-testing.
     */
    private float[] pictureWidths;

    private int wordsColor;

    /**
     * Plural and singular suffixes appended to the remaining-character count.
     */
    private String wordsText;

    private String wordText;

    private LookupResultCallback pictureClickListener;

    /**
     * The face panel views are hidden whenever a touch lands outside the footer controls.
     */
    private GridView faceGridView;

    private ImageView faceToggleView;

    private LinearLayout faceLayout;
    
    private int faceToggleResId;

    /**
     * <Description>get default picture size<br>
     */    
    public static int getDefaultPictureSize() {
        // Scales 120 from a 320-wide baseline with integer math, e.g. a 480 screen gives
        // 480*120/320 = 180; a width of 0 or less falls back to 120.
        return AppConfig.screenWidth > 0 ? AppConfig.screenWidth * 120 / 320 : 120;
    }

    /**
     * <Description> construct method
     *
     * @param context   application context
     * @param attrs   parameter package
     */
    public PublishBlogEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordsColor = context.getResources().getColor(R.color.words_white);
        wordsText = context.getResources().getString(R.string.publishblog_words);
        wordText = context.getResources().getString(R.string.publishblog_word);
        Paint paint = this.getPaint();
        // Adds one text line's height plus 3 to the bottom padding so the footer drawn in
        // dispatchDraw has room below the text; e.g. ascent -15 and descent 5 give 23.
        float height= paint.descent()-paint.ascent()+3;
        setPadding(this.getPaddingLeft(), getPaddingTop(),getPaddingRight(),(int)height+getPaddingBottom());
    }

    /**
     * Only spans on the lines currently visible are checked (from scrollY down one view height
     * minus padding). For each span, with a collapsed cursor or a span ending before the selection
     * end, a cursor at or after start-1 is moved out of it: right to end+1, left to start-1, or to
     * end+1 when start is 0. Example: span 10..11, cursor moved right to 10; 10+1 >= 10, 9 > 11 is
     * false, so the cursor goes to 12.
     */
    private void adjustSelectionAroundSpans(TextView widget, Spannable buffer, boolean right) {
        Layout layout = widget.getLayout();
        int padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
        int areaTop = widget.getScrollY();
        int areaBottom = areaTop + widget.getHeight() - padding;
        int lineTop = layout.getLineForVertical(areaTop);
        int lineBottom = layout.getLineForVertical(areaBottom);
        OriginImageSpan[] span = buffer.getSpans(layout.getLineStart(lineTop),
                layout.getLineEnd(lineBottom), OriginImageSpan.class);
        if (span.length > 0) {
            int selectionBefore = Selection.getSelectionStart(buffer);
            int selectionAfter = Selection.getSelectionEnd(buffer);
            Math.min(selectionBefore, selectionAfter);
            Math.max(selectionBefore, selectionAfter);
            // preEnd is the end of the last span already handled; spans ending at or before it are
            // skipped.
            int preEnd = -1;
            for (int m = 0; m < span.length; m++) {
                int end = buffer.getSpanEnd(span[m]);
                // Re-read on every pass because an earlier span may already have moved the
                // selection.
                int selectionStart = Selection.getSelectionStart(buffer);
                int selectionEnd = Selection.getSelectionEnd(buffer);
                if (end < selectionEnd || selectionStart == selectionEnd) {
                    if (end > preEnd) {
                        int start = buffer.getSpanStart(span[m]);
                        if (selectionStart + 1 >= start) {
                            // A selection reaching more than one past this span's end has already
                            // cleared it, so it is left alone.
                            if (selectionEnd - 1 > end) {
                                preEnd = end;
                                continue;
                            }
                            if (end + 1 <= buffer.length() && right) {
                                Selection.setSelection(buffer, end + 1);
                                preEnd = end;
                                continue;
                            }
                            if (start - 1 > -1 && !right) {
                                Selection.setSelection(buffer, start - 1);
                                preEnd = end;
                                continue;
                            }
                            if ((end + 1) <= buffer.length() && !right) {
                                Selection.setSelection(buffer, end + 1);
                            }
                        }
                        preEnd = end;
                    }
                }
            }
        }
    }

    /**
     * Moves the cursor to the next line that contains no OriginImageSpan, recursing past lines
     * that do; returns false without moving when no such line exists. The target keeps the x
     * position of offset hort when the paragraph direction matches; otherwise it goes to that
     * line's end. hort stays the original offset across recursion, so the x comes from the
     * starting line.
     */
    private static boolean moveToNextLine(Spannable buffer, Layout layout, int lineBefore, int hort) {
        if (lineBefore < layout.getLineCount()-1) {
            OriginImageSpan[] span = buffer.getSpans(layout.getLineStart(lineBefore+1),
                    layout.getLineEnd(lineBefore+1), OriginImageSpan.class);
            if (span.length <= 0) {
                int newPosition = layout.getParagraphDirection(lineBefore) == layout.getParagraphDirection(lineBefore+1)
                        ? layout.getOffsetForHorizontal(lineBefore+1,
                                layout.getPrimaryHorizontal(hort))
                                : layout.getLineEnd(lineBefore+1);
                        Selection.setSelection(buffer, newPosition);
                        return true;
            } else {
                return moveToNextLine(buffer, layout, lineBefore+1, hort);
            }
        }
        return false;
    }

    /**
     * Mirror of moveToNextLine going upward; it also returns false when lineBefore is 0 or outside
     * the layout.
     */
    private static boolean moveToPreviousLine(Spannable buffer, Layout layout,
            int lineBefore, int hort) {
        if (lineBefore > 0 && lineBefore < layout.getLineCount()) {
            OriginImageSpan[] span = buffer.getSpans(layout.getLineStart(lineBefore-1),
                    layout.getLineEnd(lineBefore-1), OriginImageSpan.class);
            if (span.length <= 0) {
                int newPosition = layout.getParagraphDirection(lineBefore) == layout.getParagraphDirection(lineBefore-1)
                        ? layout.getOffsetForHorizontal(lineBefore-1, layout.getPrimaryHorizontal(hort))
                                : layout.getLineEnd(lineBefore-1);
                        Selection.setSelection(buffer, newPosition);
                        Log.e("PublishBlogEditText", "moveup");
                        return true;
            } else {
                return moveToPreviousLine(buffer, layout, lineBefore-1, hort);
            }
        }
        return false;
    }

    /**
     * <Description> move seletion Vertically <br>
     */
    public static boolean moveSelectionVertically(Spannable buffer, Layout layout, boolean direction) {
        boolean handled = true;
        int selectionStart = Selection.getSelectionStart(buffer);
        int selectionEnd = Selection.getSelectionEnd(buffer);
        if (selectionStart != selectionEnd) {
            int min = Math.min(selectionStart, selectionEnd);
            int max = Math.max(selectionStart, selectionEnd);
            Selection.setSelection(buffer, max);
            if (min == 0 && max == buffer.length()) {
                handled = false;
            }
        } else {
            int currentLine = layout.getLineForOffset(selectionEnd);
            if (direction) {
                handled &= moveToNextLine(buffer, layout, currentLine, selectionEnd);
            } else {
                handled &= moveToPreviousLine(buffer, layout, currentLine, selectionEnd);
            }
        }
        return handled;
    }

    private boolean isDraggingUp(MotionEvent event) {
        // Compares the oldest batched Y of this move event with the current one; a smaller current
        // Y means the finger moved up.
        return event.getHistorySize() > 0 && event.getHistoricalY(0) > event.getY();
    }

    private boolean moveDown(TextView widget, Spannable buffer) {
        // selecting comes from the SHIFT meta state and ctrled from the ALT meta state.
        int movementMetaState = MetaKeyKeyListener.getMetaState(buffer, KeyEvent.META_SHIFT_ON);
        boolean selecting = (movementMetaState == 1);
        int bottom = MetaKeyKeyListener.getMetaState(buffer, KeyEvent.META_ALT_ON);
        boolean ctrled = (bottom == 1);
        Layout layout = widget.getLayout();
        boolean handled = true;
        if (selecting) {
            if (ctrled) {
                Selection.extendSelection(buffer, buffer.length());
            } else {
                handled &= Selection.extendDown(buffer, layout);
            }
        } else if (ctrled) {
            Selection.setSelection(buffer, buffer.length());
        } else {
            // The plain down move skips lines holding images; its result is ignored, so this
            // branch always reports handled.
            moveSelectionVertically(buffer, layout, true);
        }
        return handled;
    }

    private boolean moveUp(TextView widget, Spannable buffer) {
        int movementMetaState = MetaKeyKeyListener.getMetaState(buffer, KeyEvent.META_SHIFT_ON);
        boolean selecting = (movementMetaState == 1);
        int bottom = MetaKeyKeyListener.getMetaState(buffer, KeyEvent.META_ALT_ON);
        boolean ctrled = (bottom == 1);
        Layout layout = widget.getLayout();
        boolean handled = true;
        if (selecting) {
            if (ctrled) {
                Selection.extendSelection(buffer, 0);
            } else {
                handled &= Selection.extendUp(buffer, layout);
            }
        } else {
            if (ctrled) {
                Selection.setSelection(buffer, 0);
            } else {
                // Unlike moveDown, a plain up move uses the framework step and then fixes the
                // cursor around visible spans, leaning left.
                Selection.moveUp(buffer, layout);
                adjustSelectionAroundSpans(widget, buffer, false);
            }
        }
        return handled;
    }

    private boolean moveLeft(TextView widget, Spannable buffer) {
        int movementMetaState = MetaKeyKeyListener.getMetaState(buffer, KeyEvent.META_SHIFT_ON);
        boolean selecting = (movementMetaState == 1);
        int bottom = MetaKeyKeyListener.getMetaState(buffer, KeyEvent.META_ALT_ON);
        boolean ctrled = (bottom == 1);
        Layout layout = widget.getLayout();
        boolean handled = true;
        if (selecting) {
            if (ctrled) {
                handled &= Selection.extendToLeftEdge(buffer, layout);
            } else {
                handled &= Selection.extendLeft(buffer, layout);
            }
        } else {
            if (ctrled) {
                handled &= Selection.moveToLeftEdge(buffer, layout);
            } else {
                Selection.moveLeft(buffer, layout);
                // Plain left moves lean toward the span start; ctrled and selecting moves skip the
                // span adjustment.
                adjustSelectionAroundSpans(widget, buffer, false);
            }
        }
        return handled;
    }

    private boolean moveRight(TextView widget, Spannable buffer) {
        int movementMetaState = MetaKeyKeyListener.getMetaState(buffer, KeyEvent.META_SHIFT_ON);
        boolean selecting = (movementMetaState == 1);
        int bottom = MetaKeyKeyListener.getMetaState(buffer, KeyEvent.META_ALT_ON);
        boolean ctrled = (bottom == 1);
        Layout layout = widget.getLayout();
        boolean handled = true;
        if (selecting) {
            if (ctrled) {
                handled &= Selection.extendToRightEdge(buffer, layout);
            } else {
                handled &= Selection.extendRight(buffer, layout);
            }
        } else {
            if (ctrled) {
                handled &= Selection.moveToRightEdge(buffer, layout);
            } else {
                Selection.moveRight(buffer, layout);
                // Plain right moves lean past the span end.
                adjustSelectionAroundSpans(widget, buffer, true);
            }
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Paint paint = this.getPaint();
        canvas.save();
        int mWidth = getWidth();
        int mHeight = getHeight();
        int width = mWidth;
        int height = mHeight;
        // bottom is the visible bottom edge in content coordinates, so the footer stays pinned
        // while the text scrolls.
        int offset = this.computeVerticalScrollOffset();
        int bottom = height + offset;
        // Remaining characters out of 2000; it goes negative past the limit. With abs(count) of 1
        // the singular suffix is used, e.g. 1999 chars gives 1, and 2001 chars gives -1.
        int count = 2000 - this.getText().length();
        String strSize;
        if (Math.abs(count) > 1) {
            strSize = count + wordsText;
        } else {
            strSize = count + wordText;
        }
        float textWidth = paint.measureText(strSize);
        // The counter is right-aligned 10px from the right edge.
        float right = width - textWidth - 10;
        if (pictures != null && pictures.size() > 0) {
            float offsetX = 0;
            for (int i = 0; i < pictures.size(); i++) {
                ImageBean bcb = (ImageBean) pictures.get(i);
                // Thumbnails go left to right with 10px gaps: widths 180 and 180 give x offsets 10
                // and 200, then 390.
                if (i == 0) {
                    offsetX = 10;
                } else {
                    offsetX = 10;
                    for (int j = 0; j < i; j++) {
                        offsetX += 10 + pictureWidths[j];
                    }
                }
                // A thumbnail is drawn only if its right edge ends more than 5px left of the
                // counter; later ones may still be checked and drawn.
                if (bcb.bitmap.getWidth() + offsetX < right - 5) {
                    canvas.drawBitmap(bcb.bitmap, offsetX, bottom - bcb.bitmap.getHeight() - 10, null);
                }
            }
        }
        float y = bottom - (paint.descent() - paint.ascent()) / 2 - 5;
        paint.setColor(wordsColor);
        canvas.drawText(strSize, right, y, paint);
        if (commentEnabled) {
            if (commentChecked) {
                checkboxDrawable.setState(new int[] {android.R.attr.state_selected});
            } else {
                checkboxDrawable.setState(new int[] {});
            }
            // The checkbox sits 10px from the left and 10px above the visible bottom, with its
            // label 5px to its right.
            checkboxDrawable.setBounds(10,
                    bottom - checkboxDrawable.getIntrinsicHeight() - 10,
                    10 + checkboxDrawable.getIntrinsicWidth(),
                    bottom - 10);
            checkboxDrawable.draw(canvas);
            float x = 10 + checkboxDrawable.getIntrinsicWidth() + 5;
            float yy = bottom - (paint.descent() - paint.ascent()) / 2 - 5;
            paint.setColor(Color.BLACK);
            canvas.drawText(commentText, x, yy, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        int keycode = event.getKeyCode();
        // Arrow keys are consumed for both down and up actions, with the move done on ACTION_UP,
        // so the framework's own arrow handling never runs; all other keys go to super.
        switch (keycode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveUp(this, getText());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveDown(this, getText());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveLeft(this, getText());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    moveRight(this, getText());
                }
                break;
            default:
                handled = super.dispatchKeyEvent(event);
                break;
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handle = false;
        float mx = event.getRawX();
        float my = event.getRawY();
        // The footer band is located from this view's bottom in its parent plus 25 and compared
        // with raw screen coordinates.
        int top = 25;
        top += this.getBottom();
        float offsetX = 0;
        if (pictures != null && pictures.size() > 0) {
            for (int i = 0; i < pictures.size(); i++) {
                ImageBean bcb = (ImageBean) pictures.get(i);
                if (i == 0) {
                    offsetX = 10;
                } else {
                    offsetX = 10;
                    for (int j = 0; j < i; j++) {
                        offsetX += 10 + pictureWidths[j];
                    }
                }
                // Each thumbnail's hit box is a fixed 130px tall, whatever the bitmap height, with
                // x offsets computed as in dispatchDraw.
                RectF rectF = new RectF(offsetX,
                        top - 120 - 10,
                        offsetX + bcb.bitmap.getWidth(),
                        top);
                if (rectF.contains(mx, my)) {
                    handle = true;
                    // Every event in the box is consumed, but the listener fires only on ACTION_UP
                    // with the picture's path and index.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (pictureClickListener != null) {
                            pictureClickListener.onLookupResult(bcb.path, i);
                        }
                    }
                    break;
                }
            }
        }
        if (handle) {
            return true;
        }
        // commentEnabled is checked first, so checkboxDrawable is not touched before setComment
        // has run.
        if (commentEnabled && new RectF(0,
                top - checkboxDrawable.getIntrinsicHeight() - 10,
                10 + checkboxDrawable.getIntrinsicWidth() + 5 + this.getPaint().measureText(commentText),
                top).contains(mx, my)) {
            handle = true;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                commentChecked = !commentChecked;
                // Forces a redraw so dispatchDraw shows the new checkbox state.
                this.invalidate();
            }
        } else {
            if (faceGridView != null && faceGridView.getVisibility() == View.VISIBLE) {
                faceGridView.setVisibility(View.GONE);
                faceToggleView.setImageResource(faceToggleResId);
            }
            if (faceLayout != null && faceLayout.getVisibility() == View.VISIBLE) {
                faceLayout.setVisibility(View.GONE);
                faceToggleView.setImageResource(faceToggleResId);
            }
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int actionX = (int) event.getX();
                int actionY = (int) event.getY();
                // Converts view coordinates to layout coordinates by removing padding and adding
                // scroll.
                actionX -= this.getTotalPaddingLeft();
                actionY -= this.getTotalPaddingTop();
                actionX += this.getScrollX();
                actionY += this.getScrollY();
                Layout layout = this.getLayout();
                int line = layout.getLineForVertical(actionY);
                Rect rect = new Rect();
                layout.getLineBounds(line, rect);
                int offsetInText = layout.getOffsetForHorizontal(line, actionX);
                Spannable buffer = this.getText();
                OriginImageSpan[] spans = buffer.getSpans(offsetInText, offsetInText, OriginImageSpan.class);
                if (spans.length != 0) {
                    OriginImageSpan span = spans[0];
                    Rect bounds = span.getDrawable().getBounds();
                    // hit area spans the line from its left edge to the image's right edge
                    Rect newRect = new Rect(rect.left, rect.top, bounds.right, rect.bottom);
                    // Both DOWN and UP inside an image are consumed so the EditText does not place
                    // the cursor there; only UP opens the image.
                    if (newRect.contains(actionX, actionY)) {
                        if (action == MotionEvent.ACTION_UP) {
                            span.openOriginImage(this);
                        }
                        return true;
                    }
                }
            }
            handle = super.dispatchTouchEvent(event);
        }
        return handle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        try {
            b = super.onKeyDown(keyCode, event);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            Log.e("PublishBlogEditText", "[onKeyDown]:ArrayIndexOutOfBoundsException");
        }
        return b;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handle = super.onTextContextMenuItem(id);
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        PublishBlogActivity activity = null;
        if (getContext() instanceof PublishBlogActivity) {
        	activity = (PublishBlogActivity) getContext();
        }
        if (handle && activity != null) {
            // After a paste the whole text is passed through the activity's getBlog and
            // initEditTextSpan, and the cursor moves to the end. This runs only when super handled
            // the item and the host context is a PublishBlogActivity.
            if (id == android.R.id.paste) {
                activity.initEditTextSpan(activity.getBlog(this.getText().toString()));
                this.requestFocus();
                this.setSelection(this.getText().length()); 
            }
            if (id == android.R.id.cut || id == android.R.id.copy) {
                // After cut or copy, the clipboard text is passed through getBlog and written
                // back.
                String res = cm.getText().toString();
                res = activity.getBlog(res);
                cm.setText(res);
            }
        }
        return handle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE && !scrolling) {
            scrolling = isDraggingUp(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && scrolling) {
            Layout layout = getLayout();
            // An upward drag then release moves the cursor down one image-free line; if that
            // returns false, the cursor goes to the current line's right edge.
            if (!moveSelectionVertically(getText(), layout, true)) {
                Selection.moveToRightEdge(getText(), layout);
            }
            scrolling = false;
        }
        return result;
    }

    /**
     * <Description>Set the pictures <br>
     */
    public void setBitmap(ArrayList pictures) {
        // A null list is ignored and the previous pictures stay. Widths are cached only here, so a
        // changed list needs another call to keep pictureWidths in step.
        if (pictures != null) {
            this.pictures = pictures;
            this.pictureWidths = new float[pictures.size()];
            for (int i = 0; i < pictures.size(); i++) {
                this.pictureWidths[i] = ((ImageBean) pictures.get(i)).bitmap.getWidth();
            }
        }
    }

    /**
     * <Description> set picture clickListener<br>
     *     
     * @param pictureClickListener listener
     */
    public void setPictureOnClickListener(LookupResultCallback pictureClickListener) {
        this.pictureClickListener = pictureClickListener;
    }

    /**
     * <Description> set Comment <br>
     */
    public void setComment(boolean commentBox) {
        // The drawable and label are loaded even when commentBox is false.
        this.commentEnabled = commentBox;
        this.checkboxDrawable = (StateListDrawable) getContext()
                .getResources().getDrawable(R.drawable.checkbox_selector);
        this.commentText = getContext().getString(
                R.string.publishblog_meanwhile_transpond);
    }

    /**
     * <Description>set current activity some controls' interactive rules <br>
     */
    public void setControlFaceView(GridView faceGridView, ImageView faceToggleView, int faceToggleResId) {
        // Both overloads share faceToggleView and faceToggleResId, so the last call sets the icon
        // restored when either panel is hidden.
        this.faceGridView = faceGridView;
        this.faceToggleView = faceToggleView;
        this.faceToggleResId = faceToggleResId;
    }

    /**
     * <Description> set current activity some controls' interactive rules <br>
     *     
     * @param faceLayout faceLayout
     * @param faceToggleView  faceToggleView
     * @param faceToggleResId faceToggleResId
     */
    public void setControlFaceView(LinearLayout faceLayout, ImageView faceToggleView, int faceToggleResId) {
        this.faceLayout = faceLayout;
        this.faceToggleView = faceToggleView;
        this.faceToggleResId = faceToggleResId;
    }
}
