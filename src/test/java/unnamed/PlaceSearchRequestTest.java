/*
 * Feeds hand-written maps API JSON to PlaceSearchRequest.parseJson and checks the GeocodeResult
 * list it builds. The second constructor argument selects the kind of answer: 1 for place search,
 * 2 for address parts and 3 for the formatted address. The last test checks the base URL for maps
 * requests after ConfigManager has loaded its config.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Answers of the maps web APIs as the place picker, publisher and quick camera read them. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchRequestTest {

    @Test
    public void placeSearchGivesNamedPositions() {
        // The first result gives its latitude as a JSON string and its longitude as a number; both
        // must be read as the doubles 31.2 and 121.5.
        ArrayList places = (ArrayList) new PlaceSearchRequest("", 1).parseJson("{\"results\":["
                + "{\"name\":\"Cafe\",\"reference\":\"r1\",\"geometry\":{\"location\":{\"lat\":\"31.2\",\"lng\":121.5}}},"
                + "{\"name\":\"Bad\",\"reference\":\"r2\",\"geometry\":{\"location\":{\"lat\":\"x\",\"lng\":\"1\"}}}]}");
        // The second hit has no number for a coordinate; the first is kept.
        assertEquals(1, places.size());
        GeocodeResult cafe = (GeocodeResult) places.get(0);
        assertEquals("Cafe", cafe.getTitle());
        assertEquals("r1", cafe.reference);
        // A tolerance of 1e-9 absorbs the rounding that a string-to-double conversion may bring.
        assertEquals(31.2, cafe.getLatitude(), 1e-9);
        assertEquals(121.5, cafe.getLongitude(), 1e-9);
    }

    @Test
    public void reverseGeocodeGivesEachPartAndFormattedAddress() {
        String answer = "{\"results\":[{\"formatted_address\":\"1 Road, District, City\",\"address_components\":["
                + "{\"long_name\":\"1\",\"types\":[\"street_number\"]},{\"long_name\":\"Road\",\"types\":[\"route\"]},"
                + "{\"long_name\":\"District\",\"types\":[\"sublocality\"]},{\"long_name\":\"City\",\"types\":[\"locality\"]},"
                + "{\"long_name\":\"Province\",\"types\":[\"administrative_area_level_1\"]},{\"long_name\":\"Land\",\"types\":[\"country\"]}]}]}";
        // Kind 2 matches each component by its type: route goes to route, sublocality to district,
        // locality to city, administrative_area_level_1 to province and country to country.
        GeocodeResult parts = (GeocodeResult) ((ArrayList) new PlaceSearchRequest("", 2).parseJson(answer)).get(0);
        assertEquals("City", parts.city);
        assertEquals("District", parts.district);
        assertEquals("Road", parts.route);
        assertEquals("Province", parts.province);
        assertEquals("Land", parts.country);
        // The same answer parsed as kind 3 keeps formatted_address whole, and an empty results
        // array gives an empty list rather than null.
        GeocodeResult whole = (GeocodeResult) ((ArrayList) new PlaceSearchRequest("", 3).parseJson(answer)).get(0);
        assertEquals("1 Road, District, City", whole.getAddress());
        assertTrue(((ArrayList) new PlaceSearchRequest("", 3).parseJson("{\"results\":[]}")).isEmpty());
    }

    @Test
    public void mapsRequestsGoToTheConfiguredHost() {
        ConfigManager.init(RuntimeEnvironment.getApplication());
        // The expected base is the host from the config that init loads, with a trailing slash.
        assertEquals("http://127.0.0.1:18080/", PlaceSearchRequest.mapsBase());
    }
}
