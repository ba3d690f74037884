/*
 * Tests the people list that SearchInterestChildActivity shows for each DIFFERENCE extra (nearest,
 * samebuild and classmate) and the follow button on each row. Each test seeds accounts through
 * StandIn.control, and profile data, locations or follows through call, before open builds the
 * activity. awaitPeople then pumps the main looper until enough FriendInfo rows exist. Follow
 * results are checked by querying the server again through NearbyParser or FriendSearchParser, not
 * only by reading the row text.
 */
package com.huawei.dsm.messenger.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.login.LoginActivityTest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.FriendInfo;
import unnamed.FriendSearchParser;
import unnamed.NearbyParser;
import unnamed.UrlConstants;
import unnamed.UserConfig;

@RunWith(RobolectricTestRunner.class)
public class SearchInterestChildActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        // Every test starts from a reset, so the account and row counts asserted below hold.
        StandIn.control("reset");
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        // A signed-in user's country code, which the list rows' name lookup needs.
        UserConfig.countryCode = "+86";
    }

    @After
    public void tearDown() {
        // countryCode is static, so it is cleared after each test to keep it from carrying over to
        // later tests in the same process.
        UserConfig.countryCode = null;
    }

    /** Calls the stand-in as the app would, with the given header and JSON body. */
    private static void call(String action, String header, String value, String body) throws Exception {
        // The action string carries its own query parameters; only the body goes into the POST.
        HttpURLConnection c = (HttpURLConnection) new URL(UrlConstants.baseUrl + action).openConnection();
        c.setRequestMethod("POST");
        // Each call sets one header: msisdn for location and follow calls, Content-Type for JSON
        // profile updates.
        c.setRequestProperty(header, value);
        // setDoOutput must come before getOutputStream; an empty body still opens and closes the
        // stream.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode completes the exchange, but the status is discarded, so a failed call
        // only shows up in later assertions.
        c.getResponseCode();
        c.disconnect();
    }

    private static String person(String account, String nickName) throws Exception {
        // The nickname goes into the query unencoded, so callers pass names without spaces.
        return new JSONObject(StandIn.control("account?account=" + account + "&nickName=" + nickName)).getString("userID");
    }

    /** Runs the main looper until the activity lists the given number of people, or 10 s pass. */
    private static List<FriendInfo> awaitPeople(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The adapter may hold rows that are not FriendInfo, so the wait ends only once row
            // count-1 is a person; for count 2, row 1 must be a FriendInfo.
            if (list.getAdapter() != null && list.getAdapter().getCount() >= count
                    && list.getAdapter().getItem(count - 1) instanceof FriendInfo) {
                break;
            }
            Thread.sleep(20);
        }
        // After the wait, only FriendInfo rows are collected; on timeout the list may be shorter
        // than count, or empty if no adapter was ever set.
        List<FriendInfo> people = new java.util.ArrayList<FriendInfo>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof FriendInfo) {
                people.add((FriendInfo) list.getAdapter().getItem(i));
            }
        }
        return people;
    }

    private static SearchInterestChildActivity open(String difference, String requestKey) {
        // open builds the activity in a single step, so the extras must be set here; nearest
        // passes a null request_key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInterestChildActivity.class);
        intent.putExtra("DIFFERENCE", difference);
        intent.putExtra("request_key", requestKey);
        return Robolectric.buildActivity(SearchInterestChildActivity.class, intent).setup().get();
    }

    /** Two people at different distances from the phone, which stands at 22.54,114.05. */
    private static void peopleNearby() throws Exception {
        // Near's stored point is 0.01 degrees off the phone's on each axis and Far's is 2.35 and
        // 17.36 degrees off, so Near should sort first.
        person("8613977700001", "Far");
        person("8613977700002", "Near");
        // Each location update names whose position it is through the msisdn header and sends an
        // empty body.
        call("setUserLocation.action?longitude=116.40&latitude=39.90", "msisdn", "8613977700001", "");
        call("setUserLocation.action?longitude=114.06&latitude=22.55", "msisdn", "8613977700002", "");
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        // GPS and network both get the same fresh location, so whichever provider the activity
        // reads gives 22.54,114.05.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(locationManager).setProviderEnabled(provider, true);
            Location here = new Location(provider);
            here.setLongitude(114.05);
            here.setLatitude(22.54);
            here.setTime(System.currentTimeMillis());
            shadowOf(locationManager).setLastKnownLocation(provider, here);
        }
    }

    @Test
    public void peopleNearbyAreListedNearestFirst() throws Exception {
        peopleNearby();

        // nearest needs no request key, because the position comes from the location manager.
        SearchInterestChildActivity activity = open("nearest", null);
        List<FriendInfo> people = awaitPeople((ListView) activity.findViewById(R.id.interest_list), 2);

        assertEquals(2, people.size());
        assertEquals("Near", people.get(0).getName());
        assertEquals("Far", people.get(1).getName());
    }

    @Test
    public void followTapsOnTwoPeopleNearbyWithin3sFollowBoth() throws Exception {
        peopleNearby();
        // A third account signs in, with both id and msisdn set, so the follow taps apply to the
        // other two people.
        AppConfig.setUserId(person("8613977700003", "Me"));
        AppConfig.setMsisdn("8613977700003");

        SearchInterestChildActivity activity = open("nearest", null);
        ListView list = (ListView) activity.findViewById(R.id.interest_list);
        awaitPeople(list, 2);
        // getView with no convert view draws each row from scratch, and clicking its
        // attention_view taps follow for that person.
        list.getAdapter().getView(0, null, list).findViewById(R.id.attention_view).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.attention_view).performClick();
        // A row drawn again shows the state that the tap set.
        assertEquals(activity.getString(R.string.friends_cancel_attentation), ((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.attention_view)).getText().toString());
        // Idling 3 s of looper time lets anything the taps scheduled with a delay up to that run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // One toast per follow is expected, two in all, before the server is queried.
        LoginActivityTest.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Reads the server directly with the nearby query at the phone's position, length 25 from
        // startNum 1; both people must carry the status the taps set, "1".
        List<FriendInfo> people = (List<FriendInfo>) new NearbyParser().sendHttpRequest(
                UrlConstants.getTopDistanceUrl + "longitude=114.05&latitude=22.54&length=25&startNum=1");
        assertEquals("1", people.get(0).getFollowStatus());
        assertEquals("1", people.get(1).getFollowStatus());
    }

    @Test
    public void aNeighbourFollowedInMyBuildingShowsFollowedWhenTheRowIsDrawnAgain() throws Exception {
        // Only the first account gets a housingestate, and it matches the request key, so only
        // that account is listed.
        String alice = person("8613977700001", "Alice");
        AppConfig.setUserId(person("8613977700003", "Me"));
        // replenishAccountSyn takes a JSON body of userInfo fields; here it sets housingestate.
        call("replenishAccountSyn.action?userID=" + alice, "Content-Type", "application/json",
                "{\"userInfo\":{\"housingestate\":\"Park Lane\"}}");

        SearchInterestChildActivity activity = open("samebuild", "Park Lane");
        ListView list = (ListView) activity.findViewById(R.id.interest_list);
        awaitPeople(list, 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.attention_view).performClick();

        // The redrawn row 0 must show the cancel label, so the followed state is kept in the
        // adapter's data and not only in the view that was tapped.
        assertEquals(activity.getString(R.string.friends_cancel_attentation), ((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.attention_view)).getText().toString());
    }

    @Test
    public void classmatesOfThePickedSchoolAreListed() throws Exception {
        String alice = person("8613977700001", "Alice");
        person("8613977700002", "Bob");
        // The stored school is the same country-school string that the picker builds, here
        // "China-High school".
        call("replenishAccountSyn.action?userID=" + alice, "Content-Type", "application/json",
                "{\"userInfo\":{\"school\":\"China-High school\"}}");

        SearchInterestChildActivity activity = open("classmate", "China-High school");
        List<FriendInfo> people = awaitPeople((ListView) activity.findViewById(R.id.interest_list), 1);

        // Only the account with that school is listed; the second account has no school.
        assertEquals(1, people.size());
        assertEquals("Alice", people.get(0).getName());
        // The title and the first search record both show the request key unchanged.
        assertEquals("China-High school", ((TextView) activity.findViewById(R.id.interest_title)).getText().toString());
        assertEquals("China-High school", SearchInterestChildActivity.getRecords(activity)[0]);
    }

    @Test
    public void aClassmateIFollowShowsCancelAndATapUnfollowsThem() throws Exception {
        String me = person("008613977700003", "Me");
        String alice = person("008613977700001", "Alice");
        call("replenishAccountSyn.action?userID=" + alice, "Content-Type", "application/json",
                "{\"userInfo\":{\"school\":\"China-High school\"}}");
        // The follow exists on the server before the activity opens, so the first row must already
        // show the cancel label.
        call("AddFollower.action?uid=" + alice + "&viewerID=" + me, "msisdn", "+8613977700003", "");
        AppConfig.setUserId(me);
        AppConfig.setMsisdn("+8613977700003");

        SearchInterestChildActivity activity = open("classmate", "China-High school");
        ListView list = (ListView) activity.findViewById(R.id.interest_list);
        awaitPeople(list, 1);
        TextView button = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.attention_view);
        assertEquals(activity.getString(R.string.friends_cancel_attentation), button.getText().toString());

        // Tapping a followed row unfollows that person, and success shows up as the
        // delete-attention toast.
        button.performClick();
        LoginActivityTest.waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.search_delete_attention_success)));
        // A fresh schoolmate query shows status "2" for the row after the unfollow, where the
        // nearby test saw "1" after a follow.
        assertEquals("2", ((List<FriendInfo>) new FriendSearchParser().sendHttpRequest(
                UrlConstants.getSchoolmateUrl + "school=China-High%20school")).get(0).getFollowStatus());
    }
}
