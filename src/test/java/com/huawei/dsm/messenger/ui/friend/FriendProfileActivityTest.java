/*
 * One Robolectric test opens FriendProfileActivity with only a DSMID extra and checks what it
 * renders once loading finishes. setUp resets the StandIn server, registers two accounts and reads
 * their ids from the JSON replies. It then points the app's config at the server host and signs in
 * as the first account. The texts helper flattens every TextView under a view into one string,
 * each text followed by '|', so a label and its value can be matched as neighbours.
 */
package com.huawei.dsm.messenger.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.UrlConstants;

/**
 * A friend's full card: opened without a profile, it loads the card from the stand-in
 * server and shows only the tables that have rows.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileActivityTest {

    /**
     * User id of the second account, read in setUp; the card that gets opened belongs to this
     * account.
     */
    private String bob;

    @Before
    public void setUp() {
        StandIn.start();
        // Clears accounts and relations left by earlier tests, so ids and tables start from
        // nothing.
        StandIn.control("reset");
        String me = FriendsDetailsActivityTest.userId(StandIn.control("account?account=8613800000001&nickName=Alice"));
        bob = FriendsDetailsActivityTest.userId(StandIn.control("account?account=8613800000002&nickName=Bob"));
        ConfigManager.init(RuntimeEnvironment.getApplication());
        // Requests go to the host named in the loaded config, which must be set before any screen
        // is built.
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        AppConfig.appContext = RuntimeEnvironment.getApplication();
        AppConfig.setUserId(me);
        AppConfig.setCountryCode("+86");
    }

    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) {
            // Appends the text and a '|' separator; a view that is neither a TextView nor a group
            // adds nothing.
            out.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theCardIsLoadedFromTheServerWhenNoProfileIsPassed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendProfileActivity.class)
                .putExtra("DSMID", bob);
        FriendProfileActivity card = Robolectric.buildActivity(FriendProfileActivity.class, intent).setup().get();
        final LinearLayout profile = (LinearLayout) card.findViewById(R.id.friend_details_profile);
        // Runs the main looper until the profile table has more than one child, which shows the
        // card from the server has been filled in.
        FriendsDetailsActivityTest.await(() -> profile.getChildCount() > 1);

        StringBuilder shown = new StringBuilder();
        texts(profile, shown);
        // The nickname label must be followed directly by the value, so a label L must appear as
        // "L|Bob|"; the whole collected text serves as the failure message.
        assertTrue(shown.toString(), shown.toString().contains(card.getString(R.string.details_nickname) + "|Bob|"));
        assertEquals(View.VISIBLE, profile.getVisibility());
        // The server holds no phone numbers for Bob, so that table stays hidden.
        assertEquals(View.GONE, card.findViewById(R.id.friend_details_phone_number).getVisibility());
    }
}
