/*
 * Parses a small profile XML through HttpConnections.parseStream with a ProfileInfoParser and
 * checks the resulting ProfileInfo fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A profile as the server sends it, read as the app reads it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoParserTest {

    @Test
    public void textSplitAroundAnEntityAndRepeatedElementsAreReadWhole() {
        // An escaped ampersand may reach the parser as separate text events, so "tom&amp;jerry"
        // must come back as one string. Repeated mobile elements must be collected in document
        // order, giving ["139", "138"].
        ProfileInfo info = (ProfileInfo) HttpConnections.parseStream(new ByteArrayInputStream(
                ("<Profile><sex>1</sex><phone><mobile>139</mobile><mobile>138</mobile></phone>"
                        + "<im><msn>tom&amp;jerry</msn></im><companyInfo><company>Smith &amp; Sons</company>"
                        + "</companyInfo></Profile>").getBytes(StandardCharsets.UTF_8)), new ProfileInfoParser());

        assertEquals("1", info.getSex());
        assertEquals("tom&jerry", info.getMsn());
        assertEquals(Arrays.asList("139", "138"), info.mobile);
        assertEquals(Arrays.asList("Smith & Sons"), info.company);
    }
}
