/*
 * Feeds search answers as JSON to SearchResultParser.parseJson. On success it returns a list of
 * SearchResultInfo; it returns the string "fail" when an entry lacks a required field, and null
 * for empty input.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.dsm.messenger.logic.model.SearchResultInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResultParserTest {
    /**
     * Fields that every complete entry carries; an entry without them makes the whole parse fail.
     */
    private static final String PERSON = "\"photoURL\":\"http://127.0.0.1/a.png\",\"city\":\"Shenzhen\","
            + "\"major\":\"Engineer\",\"relativeNote\":\"hi\",\"ratingType\":\"2\",\"onlineStatus\":\"1\"";

    @Test
    public void nameWinsOverNicknameAndFansAreOptional() {
        // The first entry has both a name and a nickname, and getNickname returns the name. The
        // second entry has only a nickname and no countOfFollower, so its fan count is null.
        List results = (List) new SearchResultParser().parseJson("{\"totalNum\":2,\"list\":["
                + "{\"uuid\":\"501\",\"name\":\"Alice\",\"nickname\":\"Al\",\"countOfFollower\":\"7\"," + PERSON + "},"
                + "{\"uuid\":\"502\",\"nickname\":\"Bobby\"," + PERSON + "}]}");

        assertEquals(2, results.size());
        SearchResultInfo alice = (SearchResultInfo) results.get(0);
        assertEquals("501", alice.getId());
        assertEquals("Alice", alice.getNickname());
        assertEquals("7", alice.getFansAmount());
        assertEquals("Shenzhen", alice.getCity());
        assertEquals("Engineer", alice.getProfession());
        SearchResultInfo bobby = (SearchResultInfo) results.get(1);
        assertEquals("Bobby", bobby.getNickname());
        assertNull(bobby.getFansAmount());
    }

    @Test
    public void aMissingFieldFailsTheWholeAnswerAndAShortListKeepsWhatCame() {
        assertEquals("fail", new SearchResultParser().parseJson(
                "{\"totalNum\":1,\"list\":[{\"uuid\":\"501\",\"name\":\"Alice\"}]}"));
        // totalNum says 2 but the list holds one entry; the parse keeps that one entry rather than
        // failing.
        assertEquals(1, ((List) new SearchResultParser().parseJson(
                "{\"totalNum\":2,\"list\":[{\"uuid\":\"501\"," + PERSON + "}]}")).size());
        assertNull(new SearchResultParser().parseJson(""));
    }
}
