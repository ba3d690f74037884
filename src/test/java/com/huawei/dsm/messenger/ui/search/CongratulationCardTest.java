/*
 * Drives the festival screen to a picked card and then presses the card screen's send button,
 * checking that the contact picker is started with that card's link. Setup reuses
 * FestivalActivityTest's seeding, so one card per festival key exists before either activity is
 * built.
 */
package com.huawei.dsm.messenger.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CongratulationCardTest {

    @Before
    public void setUp() {
        // Borrows the festival test's setup instead of repeating it, so both tests seed cards and
        // point UrlConstants at the configured host in the same way.
        new FestivalActivityTest().setUp();
    }

    /** The card picked on the festival screen is sent on to the contact picker with its link. */
    @Test
    public void thePickedCardIsSentToTheContactPicker() throws Exception {
        FestivalActivity festival = Robolectric.buildActivity(FestivalActivity.class).setup().get();
        GridView cards = (GridView) festival.findViewById(R.id.gridviewfestival);
        // The card grid fills asynchronously; each round advances the main looper's clock by 20 ms
        // and also sleeps 20 ms of real time, for up to 500 rounds, until the first card appears.
        for (int i = 0; i < 500 && cards.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Clicking with the adapter's own view for row 0 gives the click listener a real view, and
        // this click is what starts the card screen.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        Intent open = shadowOf(festival).getNextStartedActivity();

        CongratulationCard card = Robolectric.buildActivity(CongratulationCard.class, open).setup().get();
        // The expected link has the shape setup gave each card's shortUrl, with this key where the
        // tag was.
        String key = FestivalActivity.getCurrentKey(festival);
        card.findViewById(R.id.send).performClick();

        Intent send = shadowOf(card).getNextStartedActivity();
        assertEquals(SelectContactsActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("festival card", send.getAction());
        assertEquals("http://127.0.0.1:18080/web/" + key + ".html", send.getStringExtra("card_shorturl"));
    }
}
