/*
 * Edits a text element through a HandwriteEditText view placed on the layer, with an optional
 * Handwriter that receives the writing. bindLayer finds the view tagged with the element or
 * creates and adds one. startEditingText snapshots the element's values and turns writing on.
 * endEditingText copies the view's text and size back and records an edit command only when the
 * text differs from the snapshot. Button clicks inject key events or toggle the soft keyboard, and
 * draw paints nothing because the view shows the text.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import android.app.Instrumentation;
import android.content.ContentValues;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.element.Text;
import com.huawei.dsm.messenger.paint.fingerpaint.command.CommandManager;
import com.huawei.dsm.messenger.paint.fingerpaint.command.ElementEditCommand;
import com.huawei.dsm.messenger.paint.fingerpaint.handwrite.HandwriteEditText;
import com.huawei.dsm.messenger.paint.fingerpaint.handwrite.Handwriter;
import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.util.PaintUtil;
import com.huawei.dsm.messenger.paint.util.Util;

public class HandwritingTextOperator extends ElementOperator {
    private HandwriteEditText editText;
    /**
     * Snapshot taken by startEditingText; endEditingText compares against it and passes it to the
     * edit command.
     */
    private ContentValues originalValues;
    private Handwriter handwriter;
    /**
     * Shared listener for the handwriting panel buttons; each button id and its surrounding layout
     * id map to the same action.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.space_layout:
                case R.id.handwrite_space:
                    sendKeyCode(62);
                    return;
                case R.id.enter_layout:
                case R.id.handwrite_enter:
                    sendKeyCode(66);
                    return;
                case R.id.handwrite_delete_layout:
                case R.id.handwrite_delete:
                    sendKeyCode(67);
                    return;
                case R.id.keyboard_layout:
                case R.id.handwrite_keyboard:
                    toggleKeyboard();
                    return;
                default:
                    return;
            }
        }
    };

    private void sendKeyCode(final int keyCode) {
        // Instrumentation.sendKeyDownUpSync blocks and may not be called from the main thread, so
        // each key press runs on a new thread; failures are only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Instrumentation().sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * After the soft input is toggled, the view's colour, typeface and mask filter are reset from
     * the current global paint so that typed text matches the chosen style.
     */
    final void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.layer.getContext().getSystemService("input_method");
        imm.toggleSoftInput(0, 2);
        this.editText.setTextColor(PaintUtil.getPaint().getColor());
        this.editText.setTypeface(PaintUtil.getPaint().getTypeface());
        this.editText.getPaint().setMaskFilter(PaintUtil.getPaint().getMaskFilter());
    }

    /**
     * While the text is editable, every touch reports 1, the no-handle value, so the box is
     * neither moved nor resized during editing.
     */
    public int hitTest(float x, float y) {
        if (((Text) this.element).isEditable()) {
            return 1;
        }
        return super.hitTest(x, y);
    }

    /**
     * Overridden so that the generic getOperator chain also finds or creates the edit view.
     */
    public ElementOperator setLayer(Layer layer) {
        return bindLayer(layer);
    }

    /**
     * Only moves (32) and modes with at least one edge flag are passed on, and the view's layout
     * is refreshed afterwards so it follows the new bounds. Nothing happens until bindLayer has
     * set editText.
     */
    public void dragHandle(int mode, float dx, float dy) {
        if (this.element != null && mode != 1 && this.editText != null
                && (32 == mode || (mode & 2) != 0 || (mode & 8) != 0 || (mode & 4) != 0 || (mode & 16) != 0)) {
            super.dragHandle(mode, dx, dy);
            this.editText.updateLayoutParams();
        }
    }

    public void setHandwriter(Handwriter writer) {
        this.handwriter = writer;
    }

    public HandwritingTextOperator bindLayer(Layer layer) {
        super.setLayer(layer);
        if (this.element != null && this.layer != null) {
            // Views are looked up by their Text tag, so reusing this operator for another element
            // switches to that element's own view.
            View view = this.layer.findViewWithTag((Text) this.element);
            if (view == null) {
                this.editText = new HandwriteEditText(this.layer.getContext(), (Text) this.element);
                this.editText.setTag((Text) this.element);
                // A new view is only added to the layer when the element is in this layer's
                // element list.
                if (this.layer.getElements().contains(this.element)) {
                    this.layer.addView(this.editText);
                }
                this.editText.updateLayoutParams();
            } else {
                this.editText = (HandwriteEditText) view;
            }
        }
        return this;
    }

    /**
     * Turns writing off on the view and the handwriter and hides the keyboard, without updating
     * the element or recording a command.
     */
    public void stopWriting() {
        if (this.editText != null) {
            this.editText.setWriting(false);
            if (this.handwriter != null) {
                this.handwriter.setWriting(false);
            }
            ((InputMethodManager) DsmApp.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        }
    }

    @Override
    public void draw(Canvas canvas) {
    }

    public void endEditingText() {
        Util.logNotepad("HandwritingTextOperator --------> endEditingText()");
        if (this.editText != null) {
            this.editText.setWriting(false);
            if (this.handwriter != null) {
                this.handwriter.setWriting(false);
            }
            ((InputMethodManager) DsmApp.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
            if (this.element != null) {
                Text text = (Text) this.element;
                // The dirty flag is forced false, set true only when the view's text differs from
                // the snapshot, and restored to its earlier value otherwise. Example: snapshot
                // "hi" and view text "hi!" mark it dirty and add an ElementEditCommand.
                boolean oldtextDirty = text.isDirty();
                text.setDirty(false);
                if (this.originalValues != null) {
                    String oldText = this.originalValues.getAsString("text");
                    if (!this.editText.getText().toString().equals(oldText)) {
                        text.setDirty(true);
                    }
                }
                // Text and size are copied back even when unchanged; the size is truncated to int.
                text.setText(this.editText.getText().toString());
                text.setTextSize((int) this.editText.getTextSize());
                if (text.isDirty()) {
                    CommandManager.addCommand(new ElementEditCommand(this.layer, text, this.originalValues));
                } else {
                    text.setDirty(oldtextDirty);
                }
            }
        }
    }

    public void startEditingText() {
        if (this.element != null && this.editText != null) {
            this.editText.setWriting(true);
            // The snapshot is taken here, so startEditingText must run before endEditingText for a
            // change to be detected.
            this.originalValues = ((Text) this.element).toContentValues();
            if (this.handwriter != null) {
                this.handwriter.setWriting(true);
                this.handwriter.setHandwriteEditText(this.editText);
            }
        }
    }

    /**
     * Blank or whitespace-only content counts as no text; editText must already be bound by
     * bindLayer.
     */
    public boolean hasText() {
        return this.editText.getText().toString().trim().length() != 0;
    }

    public int getTextHeight() {
        Log.d("HandwritingTextOperator", "Line Count : " + this.editText.getLineCount() + " Line Height: " + this.editText.getLineHeight());
        // Three lines of 40 pixels each give a height of 120.
        return this.editText.getLineCount() * this.editText.getLineHeight();
    }
}
