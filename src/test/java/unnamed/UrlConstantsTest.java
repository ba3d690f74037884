/*
 * After the config's tpf and tpfs hosts are set, checks by reflection every static String field of
 * AppConstants whose name ends in "Url". Each must start with its host and equal the public field
 * of the same name on UrlConstants. A new ...Url constant is checked without any change to the
 * test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.huawei.dsm.messenger.util.xmlConfig.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UrlConstantsTest {

    /** The account server's requests; every other URL goes to the tpf host. */
    private static final Set<String> MESSAGE_SERVER = new HashSet<String>(Arrays.asList(
            "userLoginAuthUrl", "serviceTokenAuthUrl", "checkAccountUrl", "getSmsAuthCodeUrl",
            "resetPwdBySmsUrl", "registerAccountUrl", "getUserInfoFromUpUrl",
            "getUpdateUserInfoUrl", "chgSubscriptionUrl", "replenishAccountSynUrl"));

    @Test
    public void settingTheHostsFromTheConfigRebasesEveryUrlUnderBothNames() throws Exception {
        // init must run before getConfig, or there is no config to read the hosts from.
        ConfigManager.init(RuntimeEnvironment.getApplication());
        Config config = ConfigManager.getConfig();
        UrlConstants.setServerHost(config.getTpf());
        UrlConstants.setMessageServerHost(config.getTpfs());

        int urls = 0;
        for (Field field : AppConstants.class.getDeclaredFields()) {
            // The static check comes first because field.get(null) works only on static fields.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class
                    || !field.getName().endsWith("Url")) {
                continue;
            }
            // Only names in MESSAGE_SERVER must start with tpfs; every other URL must start with
            // tpf.
            String host = MESSAGE_SERVER.contains(field.getName()) ? config.getTpfs() : config.getTpf();
            String url = (String) field.get(null);
            assertNotNull(field.getName(), url);
            assertTrue(field.getName() + " = " + url, url.startsWith(host));
            // The callers that read it as UrlConstants see the same value.
            assertEquals(field.getName(), url, UrlConstants.class.getField(field.getName()).get(null));
            urls++;
        }
        // Requiring more than 60 keeps the loop from passing with nothing checked, for example if
        // the fields were renamed.
        assertTrue(urls > 60);
        assertEquals("http://127.0.0.1:18080/DSMMessage/getUserInfo.action", UrlConstants.getUserInfoUrl);
        assertEquals("https://localhost:18443/DSMMessage/userLoginAuth.action", UrlConstants.userLoginAuthUrl);
        // Registration asks for its SMS code at AppConfig.baseUrl + verifyPath.
        assertEquals(UrlConstants.getSmsAuthCodeUrl, AppConfig.baseUrl + AppConfig.verifyPath);
    }
}
