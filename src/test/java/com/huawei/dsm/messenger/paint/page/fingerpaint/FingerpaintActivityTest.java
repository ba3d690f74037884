/*
 * Robolectric tests drive the finger-paint screen end to end by feeding it synthetic touches,
 * clicks and key events. Each test first points FingerpaintActivity's static store path at a JUnit
 * temporary folder and then builds the activity. The touch helper sends single-pointer
 * MotionEvents to a view, and findList walks a dialog's view tree to reach its list. The store
 * path is a static field shared by every activity, so tearDown puts back the value read when the
 * test object was built. Outcomes are read from the activity's shadow: result code, result intent,
 * finishing state and the latest dialog.
 */
package com.huawei.dsm.messenger.paint.page.fingerpaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.element.Rectangle;
import com.huawei.dsm.messenger.paint.fingerpaint.PageManager;
import com.huawei.dsm.messenger.paint.fingerpaint.handwrite.HandwriteEditText;
import com.huawei.dsm.messenger.paint.layer.Layer;

import java.io.FileInputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class FingerpaintActivityTest {
    /**
     * Gives each test a fresh folder that is deleted afterwards, so saved images and words never
     * pile up between tests.
     */
    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    /**
     * Read when the test object is constructed, before any test overwrites the static field, so
     * tearDown can restore the original value.
     */
    private final String storePath = FingerpaintActivity.mFingerPaintStorePath;

    @After
    public void tearDown() {
        // Runs even when a test fails, so the static path never keeps pointing at a temporary
        // folder that has already been deleted.
        FingerpaintActivity.mFingerPaintStorePath = storePath;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant, which is enough for one dispatched event.
        long now = SystemClock.uptimeMillis();
        // The final argument is the meta state; zero means no modifier keys are held.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the MotionEvent pool once dispatch has returned.
        event.recycle();
    }

    /** The first ListView under the view, depth first. */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched in index order and the first hit is returned at once, so an
            // earlier list wins over any later one.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        // Reached for leaf views that are not lists and for groups with no list anywhere below
        // them.
        return null;
    }

    @Test
    public void aDrawnRectangleIsSavedAndHandedBackOnSend() throws Exception {
        // Set before the activity is built so that the screen writes under the temporary folder
        // from the start.
        FingerpaintActivity.mFingerPaintStorePath = store.getRoot().getPath();
        // setup() runs the activity through create, start, resume and visible, so its views are
        // attached before anything is clicked.
        FingerpaintActivity activity = Robolectric.buildActivity(FingerpaintActivity.class).setup().get();
        Page page = (Page) activity.findViewById(R.id.page_view);
        // Layer 0 is where drawn elements are collected; the touches go to this layer directly
        // rather than to the page.
        Layer layer = page.getLayer(0);

        // Shape tool, third row: the rectangle.
        activity.findViewById(R.id.shape).performClick();
        // The shape tool opens a dialog, and its list is reached by walking the decor view of that
        // dialog's window.
        ListView shapes = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Position 2 and id 2 pick the third row; no row view is passed.
        shapes.performItemClick(null, 2, 2);
        // A press at (40, 40), two moves and a release at (150, 130) drag out a rectangle with
        // those two corners.
        touch(layer, MotionEvent.ACTION_DOWN, 40, 40);
        touch(layer, MotionEvent.ACTION_MOVE, 90, 80);
        touch(layer, MotionEvent.ACTION_MOVE, 150, 130);
        touch(layer, MotionEvent.ACTION_UP, 150, 130);
        // The drag must have left a Rectangle as the layer's first element.
        assertTrue(layer.getElements().get(0) instanceof Rectangle);
        activity.findViewById(R.id.btn_send).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The saved picture's file path comes back in the bitmap_path extra of the result intent.
        String path = shadowOf(activity).getResultIntent().getStringExtra("bitmap_path");
        // Saved pictures go into the image folder under the store path set above.
        assertTrue(path.startsWith(store.getRoot().getPath() + "/image/"));
        // The page's picture shows the rectangle's black left edge where it was drawn.
        Bitmap saved;
        // try-with-resources closes the file even if decoding throws.
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        boolean stroked = false;
        // Samples column x=40, the left edge, from y=80 to y=90; this span lies between the corner
        // heights 40 and 130, so the check stays clear of both corners.
        for (int y = 80; y <= 90; y++) {
            int pixel = saved.getPixel(40, y);
            // A pixel counts as stroke when it is nearly opaque (alpha above 200) and dark in red
            // (below 100); one such pixel among the eleven sampled is enough.
            stroked |= Color.red(pixel) < 100 && Color.alpha(pixel) > 200;
        }
        assertTrue(stroked);
        // Sending also finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHandwrittenWordGoesIntoTheTextAndIsSent() throws Exception {
        FingerpaintActivity.mFingerPaintStorePath = store.getRoot().getPath();
        // Words are stored on the external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FingerpaintActivity activity = Robolectric.buildActivity(FingerpaintActivity.class).setup().get();
        Page page = (Page) activity.findViewById(R.id.page_view);
        // Handwriting mode places a HandwriteEditText as the first child of layer 1, while the
        // strokes themselves are drawn on the separate handwriter pad.
        activity.findViewById(R.id.btn_handwrite).performClick();
        HandwriteEditText text = (HandwriteEditText) page.getLayer(1).getChildAt(0);
        View pad = activity.findViewById(R.id.handwriter);

        // Four touches make one stroke: down at (40,40), then to (60,90), back up to (80,40), and
        // release at (90,60).
        touch(pad, MotionEvent.ACTION_DOWN, 40, 40);
        touch(pad, MotionEvent.ACTION_MOVE, 60, 90);
        touch(pad, MotionEvent.ACTION_MOVE, 80, 40);
        touch(pad, MotionEvent.ACTION_UP, 90, 60);
        // The word is made half a second after the last stroke.
        for (int i = 0; i < 250 && text.getText().length() == 0; i++) {
            // Polls at most 250 times, 20 ms apart, which is about 5 seconds, and stops as soon as
            // the text is non-empty; idling the main looper runs whatever was posted to it
            // meanwhile.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The text must hold a tag that starts with "<word:" followed by a path in the store's
        // word folder.
        assertTrue(text.getText().toString().startsWith("<word:" + store.getRoot().getPath() + "/word/"));
        activity.findViewById(R.id.btn_send).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("bitmap_path");
        // A non-empty file at the returned path shows that sending wrote the picture containing
        // the word.
        assertTrue(new java.io.File(path).length() > 0);
    }

    @Test
    public void backAfterDrawingAsksToSaveAndKeepsTheScreen() {
        FingerpaintActivity.mFingerPaintStorePath = store.getRoot().getPath();
        FingerpaintActivity activity = Robolectric.buildActivity(FingerpaintActivity.class).setup().get();
        Layer layer = ((Page) activity.findViewById(R.id.page_view)).getLayer(0);
        // A press, a move and a release leave an unsaved drawing on layer 0, made with whichever
        // tool the screen starts with.
        touch(layer, MotionEvent.ACTION_DOWN, 40, 40);
        touch(layer, MotionEvent.ACTION_MOVE, 90, 80);
        touch(layer, MotionEvent.ACTION_UP, 150, 130);
        // Both the down and the up key event are sent, which makes up one full back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // The screen shows a dialog instead of closing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theTextAreaIsTheHeightBetweenTheBars() {
        FingerpaintActivity.mFingerPaintStorePath = store.getRoot().getPath();
        FingerpaintActivity activity = Robolectric.buildActivity(FingerpaintActivity.class).setup().get();
        // Runs the tasks posted during setup, so the title bar and tool bar have their heights
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        int bars = activity.findViewById(R.id.paint_title).getHeight() + activity.findViewById(R.id.tool_bar).getHeight();

        // Guards against both heights being zero, which would make the next check pass trivially.
        assertTrue(bars > 0);
        // PageManager's singleton must hold the screen height minus both bars; for example, an
        // 800-pixel screen with bars of 50 and 70 gives 680.
        assertEquals(AppConfig.screenHeight - bars, PageManager.getInstance().textHeight);
    }

    @Test
    public void aCameraResultAfterTheProcessWasRecreatedInsertsNothing() {
        FingerpaintActivity.mFingerPaintStorePath = store.getRoot().getPath();
        FingerpaintActivity activity = Robolectric.buildActivity(FingerpaintActivity.class).setup().get();

        // The camera's file path was lost with the process: the result is passed over.
        activity.onActivityResult(2, Activity.RESULT_OK, null);

        // The screen stays open, and the call returning without an exception is itself part of the
        // check.
        assertFalse(activity.isFinishing());
    }
}
