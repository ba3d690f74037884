package unnamed;

import static org.junit.Assert.assertEquals;

import com.huawei.dsm.messenger.R;

import org.jivesoftware.smack.packet.Presence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Roster presences as Smack hands them to the app's roster listener: a friend's type/mode becomes status 0-5
 * in the session's settings store (via PresenceHandler), the user's own becomes the shown "me" state.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRosterListenerTest {
    // type, mode, friend status, own state text
    private static final Object[][] CASES = {
            {Presence.Type.available, null, 0, R.string.me_state_online},
            {Presence.Type.available, Presence.Mode.away, 2, R.string.me_state_away},
            {Presence.Type.unavailable, null, 1, R.string.me_status_offline},
            {Presence.Type.available, Presence.Mode.chat, 3, R.string.me_state_chat},
            {Presence.Type.available, Presence.Mode.dnd, 4, R.string.me_state_dnd},
            {Presence.Type.available, Presence.Mode.xa, 5, R.string.me_state_xa},
    };

    private static Presence presence(Object[] c, String from) {
        Presence presence = new Presence((Presence.Type) c[0]);
        if (c[1] != null) {
            presence.setMode((Presence.Mode) c[1]);
        }
        presence.setFrom(from);
        return presence;
    }

    @Test
    public void aFriendsPresenceIsStoredAsStatusZeroToFive() throws Exception {
        SettingsStore store = AppHelper.getCurrentUser();
        store.commit(); // registers the store for presences, as after login
        ThirdPartyImManager manager = (ThirdPartyImManager) ThirdPartyImManager.getInstance();
        FriendRosterListener listener = new FriendRosterListener(manager);
        for (Object[] c : CASES) {
            listener.presenceChanged(presence(c, "50000000000000002@" + AppConstants.IM_DOMAIN + "/"));
            // PresenceHandler runs on a serial task thread
            for (int i = 0; i < 100 && store.getIntValue("50000000000000002") != (Integer) c[2]; i++) {
                Thread.sleep(50);
            }
            assertEquals("" + c[1] + " " + c[0], c[2], store.getIntValue("50000000000000002"));
        }
    }

    @Test
    public void theUsersOwnPresenceSetsTheShownState() {
        AppConfig.setUserId("50000000000000001");
        ThirdPartyImManager manager = (ThirdPartyImManager) ThirdPartyImManager.getInstance();
        FriendRosterListener listener = new FriendRosterListener(manager);
        for (Object[] c : CASES) {
            listener.presenceChanged(presence(c, "50000000000000001@" + AppConstants.IM_DOMAIN + "/Smack"));
            assertEquals("" + c[1] + " " + c[0], c[3], manager.myStatus);
        }
    }
}
