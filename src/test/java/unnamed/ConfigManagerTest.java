/*
 * Checks that ConfigManager.init, given the application context, loads the configuration.
 * getConfig then returns its IM host and port, HTTP and HTTPS base URLs, the pim address under the
 * HTTP base, and the version.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.huawei.dsm.messenger.util.xmlConfig.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void initReadsHostsPortsAndVersionFromRawConfig() {
        // init must come before getConfig; the other tests call it the same way before they read
        // getTpf.
        ConfigManager.init(RuntimeEnvironment.getApplication());
        Config config = ConfigManager.getConfig();
        assertNotNull(config);
        assertEquals("127.0.0.1", config.getImHost());
        assertEquals("15222", config.getImPort());
        assertEquals("http://127.0.0.1:18080/", config.getTpf());
        assertEquals("https://localhost:18443/", config.getTpfs());
        assertEquals("http://127.0.0.1:18080/pim", config.getCab());
        assertEquals("1.0.0", config.getVersion());
    }
}
