package com.huawei.dsm.messenger.ui.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

/** The chat opened from a new message reads in words, not resource names: the Send button, the hint, the empty-text toast. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageActivityTest {

    @Test
    public void theChatReadsInPlainEnglish() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactsActivity.class).setAction("new_message");
        SelectContactsActivity select = Robolectric.buildActivity(SelectContactsActivity.class, intent).setup().get();
        ((TextView) select.findViewById(R.id.show_edit_box)).setText("+8613900000031");
        select.findViewById(R.id.show_edit).performClick();
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();

        Button send = (Button) chat.findViewById(R.id.im_send);
        assertEquals("Send", send.getText().toString());
        assertEquals("Type a message", ((EditText) chat.findViewById(R.id.im_input)).getHint().toString());
        send.performClick();
        assertEquals("Type a message to send", ShadowToast.getTextOfLatestToast());
    }
}
