/*
 * Walks the blessing flow across two activities by hand. SendBlessingActivity starts
 * SendMessageActivity with the phrases of a category, and the test rebuilds that activity from the
 * captured intent. With action "send_blessing", a chosen phrase starts SelectContactsActivity
 * carrying the phrase. With "insert phrase", the phrases screen sets a result, which the test
 * feeds back into the categories screen through receiveResult.
 */
package com.huawei.dsm.messenger.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Blessings: a category shows its stock phrases, and a chosen one goes to the contact picker. */
@RunWith(RobolectricTestRunner.class)
public class SendBlessingActivityTest {

    @Test
    public void chosenBlessingGoesToTheContactPicker() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SendBlessingActivity.class)
                .setAction("send_blessing");
        SendBlessingActivity categories = Robolectric.buildActivity(SendBlessingActivity.class, start)
                .setup().get();
        categories.findViewById(R.id.birdaymessage).performClick();

        Intent phrasesIntent = shadowOf(categories).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), phrasesIntent.getComponent().getClassName());
        // The category click puts its phrases under "data". The birthday category holds 50 of
        // them, wonderful_birthday_1 to wonderful_birthday_50, in order.
        List<String> phrases = phrasesIntent.getStringArrayListExtra("data");
        assertEquals(50, phrases.size());
        assertEquals(categories.getString(R.string.wonderful_birthday_1), phrases.get(0));
        assertEquals(categories.getString(R.string.wonderful_birthday_50), phrases.get(49));

        SendMessageActivity list = Robolectric.buildActivity(SendMessageActivity.class, phrasesIntent)
                .setup().get();
        ListView view = (ListView) list.findViewById(R.id.listviewsend);
        // Position 2 is the third phrase, so the picker must carry phrases.get(2).
        shadowOf(view).performItemClick(2);

        Intent picker = shadowOf(list).getNextStartedActivity();
        assertEquals(SelectContactsActivity.class.getName(), picker.getComponent().getClassName());
        // The action is passed on unchanged and also serves as the extra key under which the
        // phrase travels.
        assertEquals("send_blessing", picker.getAction());
        assertEquals(phrases.get(2), picker.getStringExtra("send_blessing"));
    }

    @Test
    public void backFromThePhrasesOfInsertPhraseKeepsTheCategoriesAndAChosenPhraseGoesBack() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SendBlessingActivity.class)
                .setAction("insert phrase");
        SendBlessingActivity categories = Robolectric.buildActivity(SendBlessingActivity.class, start)
                .setup().get();
        categories.findViewById(R.id.birdaymessage).performClick();
        Intent phrasesIntent = shadowOf(categories).getNextStartedActivity();

        // A cancelled result is what Back in the phrases screen sends, and it must leave the
        // categories screen open.
        shadowOf(categories).receiveResult(phrasesIntent, Activity.RESULT_CANCELED, null);
        assertFalse("Back in the phrases leaves the categories open", categories.isFinishing());

        SendMessageActivity list = Robolectric.buildActivity(SendMessageActivity.class, phrasesIntent)
                .setup().get();
        shadowOf((ListView) list.findViewById(R.id.listviewsend)).performItemClick(2);
        // The two activities are not linked here, so the result the phrases screen set is handed
        // to the categories screen by hand.
        shadowOf(categories).receiveResult(phrasesIntent, shadowOf(list).getResultCode(),
                shadowOf(list).getResultIntent());
        assertTrue(categories.isFinishing());
        // The categories screen passes on result code 2 and the text at position 2, which is
        // wonderful_birthday_3.
        assertEquals(2, shadowOf(categories).getResultCode());
        assertEquals(categories.getString(R.string.wonderful_birthday_3),
                shadowOf(categories).getResultIntent().getStringExtra("send_blessing"));
    }
}
