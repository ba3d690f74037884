package com.huawei.dsm.messenger.paint.fingerpaint.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.huawei.dsm.messenger.paint.element.Text;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Edit view of a handwritten Text. Each word written on the Handwriter comes in at the cursor as
 * its picture. In the text a word stands as "<word:path>" under that picture, so the element's
 * text keeps the words and sync() can show them again.
 */
public class HandwriteEditText extends EditText {
    private static final Pattern WORD = Pattern.compile("<word:([^>]*)>");
    private final Text element;
    private boolean writing;

    public HandwriteEditText(Context context, Text elem) {
        super(context);
        this.element = elem;
        setBackgroundDrawable(null);
        setGravity(Gravity.TOP);
        setPadding(0, 0, 0, 0);
        // Disabled until writing starts.
        setEnabled(false);
        sync();
    }

    /**
     * Called on the Handwriter's timer thread, so the word goes in on the UI thread.
     */
    public void addWord(final File file, final Bitmap bitmap) {
        post(new Runnable() {
            @Override
            public void run() {
                String word = "<word:" + file.getAbsolutePath() + ">";
                Editable text = getText();
                int start = Math.max(0, getSelectionStart());
                text.insert(start, word);
                text.setSpan(new ImageSpan(getContext(), bitmap), start, start + word.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setSelection(start + word.length());
            }
        });
    }

    /**
     * x and y are in the Handwriter's frame, which the edit view shares with its layer.
     */
    public boolean canAdjustCursor(float x, float y) {
        return writing && x >= getLeft() && x < getRight() && y >= getTop() && y < getBottom();
    }

    /**
     * x and y are in this view's frame. Called on the timer thread.
     */
    public void adjustCursor(final float x, final float y) {
        post(new Runnable() {
            @Override
            public void run() {
                int offset = getOffsetForPosition(x, y);
                // The cursor never lands inside a word.
                ImageSpan[] spans = getText().getSpans(offset, offset, ImageSpan.class);
                for (ImageSpan span : spans) {
                    int start = getText().getSpanStart(span);
                    int end = getText().getSpanEnd(span);
                    if (offset > start && offset < end) {
                        offset = end;
                    }
                }
                setSelection(offset);
            }
        });
    }

    /**
     * Delete takes a whole word when the cursor stands right after one.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int cursor = getSelectionStart();
        if (keyCode == KeyEvent.KEYCODE_DEL && cursor > 0 && cursor == getSelectionEnd()) {
            Editable text = getText();
            for (ImageSpan span : text.getSpans(cursor - 1, cursor, ImageSpan.class)) {
                if (text.getSpanEnd(span) == cursor) {
                    int start = text.getSpanStart(span);
                    text.removeSpan(span);
                    text.delete(start, cursor);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean isWritable() {
        return writing;
    }

    public void setWriting(boolean writing) {
        this.writing = writing;
        setEnabled(writing);
        if (writing) {
            requestFocus();
        }
    }

    /**
     * Shows the element's text, words, colour and size again.
     */
    public void sync() {
        String content = element.getText() == null ? "" : element.getText();
        setText(content);
        Editable text = getText();
        Matcher matcher = WORD.matcher(content);
        while (matcher.find()) {
            Bitmap bitmap = BitmapFactory.decodeFile(matcher.group(1));
            if (bitmap != null) {
                text.setSpan(new ImageSpan(getContext(), bitmap), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setSelection(text.length());
        setTextColor(element.getColor());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, element.getTextSize());
        updateLayoutParams();
    }

    public void updateLayoutParams() {
        int width = (int) element.getWidth();
        int height = (int) element.getHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (null == lp) {
            lp = new ViewGroup.MarginLayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        ((ViewGroup.MarginLayoutParams) lp).leftMargin = (int) element.getLeft();
        ((ViewGroup.MarginLayoutParams) lp).topMargin = (int) element.getTop();
        setLayoutParams(lp);
    }
}
