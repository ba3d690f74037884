/*
 * Tests the local blacklist and how it syncs with the server. setUp fixes the current user and the
 * +86 country code, then reloads the cached list for that user. The first test saves entries and
 * checks matching across number forms and removal. The second test sends a block only to the
 * server, reloads the local list, and checks that refreshFromServer brings the block back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The blacklist store: numbers are matched in any written form, per user, until removed. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistManagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppConfig.setUserId("50000000000000001");
        // With +86, the forms "+8613900000001", "13900000001" and "139-0000-0001" are expected to
        // match the same entry.
        UserConfig.countryCode = "+86";
        // Reloads after changing the user so the cache holds this user's list, not a list left
        // from before.
        BlacklistManager.reloadCache(context);
    }

    /**
     * Keeps the number as written, dashes included, and leaves normalizing to BlacklistManager.
     */
    private static BlacklistEntry entry(String name, String number) {
        BlacklistEntry e = new BlacklistEntry();
        e.setName(name);
        e.setOldNumber(number);
        return e;
    }

    @Test
    public void addedNumberIsBlockedInAnyFormUntilRemoved() {
        List<BlacklistEntry> entries = new ArrayList<BlacklistEntry>();
        // Written with dashes, yet matched below both with and without +86.
        entries.add(entry("Spam", "139-0000-0001"));
        // An entry may have no name and a number that is not a phone number.
        entries.add(entry(null, "50000000000000777"));
        BlacklistManager.saveBlacklist(entries, context);

        assertTrue(BlacklistManager.isBlacklisted("+8613900000001", context));
        assertTrue(BlacklistManager.isBlacklisted("13900000001", context));
        assertTrue(BlacklistManager.isBlacklisted("50000000000000777", context));
        assertFalse(BlacklistManager.isBlacklisted("13900000002", context));
        assertEquals(2, BlacklistManager.loadBlacklist(context).getItems().size());

        // A differently written number still finds the dashed entry. The call returns 1 for the
        // one entry removed, and the other entry stays.
        assertEquals(1, BlacklistManager.removeFromBlacklist("13900000001", context));
        assertFalse(BlacklistManager.isBlacklisted("13900000001", context));
        assertTrue(BlacklistManager.isBlacklisted("50000000000000777", context));
    }

    @Test
    public void aBlockKeptOnTheServerHoldsAfterALoginThatFoundTheTableEmpty() throws Exception {
        // This test needs the server, so it starts it and routes the app's requests to the
        // configured host before any API call.
        StandIn.start();
        ConfigManager.init(context);
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        JSONObject account = new JSONObject(StandIn.control("account?account=8613800000031&password=secret1"));
        AppConfig.setUserId(account.getString("userID"));
        // Stores the block on the server only; the local table has no such entry.
        assertTrue(BlockListApi.sendBlockList(Collections.singletonList(entry("Spam", "13900000031"))));

        // Reloads the local cache from the table first, then pulls the server's list.
        BlacklistManager.reloadCache(context);
        BlacklistManager.refreshFromServer(context);
        assertTrue(BlacklistManager.isBlacklisted("13900000031", context));
    }
}
