/*
 * Reaches the chat the way a user does from a new message. The contact picker is started in
 * new_message mode and given a number, its confirm view is clicked, and the intent it started is
 * used to build ChatMessageActivity. One test checks the English texts of Send, the input hint and
 * the empty-send toast. The other, on a 320x480 dp mdpi screen, checks that the input box and Send
 * are shown, have a size and fit inside the window.
 */
package com.huawei.dsm.messenger.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The chat opened from a new message reads in words, not resource names (the Send button, the hint, the empty-text toast), and shows its message box and Send. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageActivityTest {

    private static ChatMessageActivity openFromNewMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactsActivity.class).setAction("new_message");
        SelectContactsActivity select = Robolectric.buildActivity(SelectContactsActivity.class, intent).setup().get();
        ((TextView) select.findViewById(R.id.show_edit_box)).setText("+8613900000031");
        select.findViewById(R.id.show_edit).performClick();
        // The chat is built from the intent the picker started on the click, so it opens with
        // whatever that screen put into it.
        return Robolectric.buildActivity(ChatMessageActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theChatReadsInPlainEnglish() {
        ChatMessageActivity chat = openFromNewMessage();

        Button send = (Button) chat.findViewById(R.id.im_send);
        assertEquals("Send", send.getText().toString());
        assertEquals("Type a message", ((EditText) chat.findViewById(R.id.im_input)).getHint().toString());
        // With the input left empty, the click only produces the toast asserted next.
        send.performClick();
        assertEquals("Type a message to send", ShadowToast.getTextOfLatestToast());
    }

    /** On the phone's screen the message box and Send are laid out with a size, inside the window. */
    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void theMessageBoxAndSendLieOnTheScreen() {
        ChatMessageActivity chat = openFromNewMessage();
        // Runs what is still queued on the main looper, so the views are laid out before their
        // sizes and positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        View window = chat.getWindow().getDecorView();
        for (int id : new int[] { R.id.im_input, R.id.im_send }) {
            View v = chat.findViewById(id);
            int[] at = new int[2];
            // Fills at[0] with x and at[1] with y, relative to the window.
            v.getLocationInWindow(at);
            // The failure message names the view and gives its place and size, e.g. "im_send at
            // 250,440 0x0". The view passes only if it is shown and has a non-zero width and
            // height. Its left and top must not be negative, and its right and bottom edges must
            // not pass the decor view's width and height.
            assertTrue(v.getResources().getResourceEntryName(id) + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight(),
                    v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                    && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
        }
    }
}
