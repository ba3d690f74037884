/*
 * Holds one process-wide Config that init loads from config.xml in the external storage root, but
 * only when storage is mounted and that file exists; otherwise it loads from the bundled raw
 * resource. Both loaders parse with XmlBeanParser and keep the result only when exactly one Config
 * entry comes back. A parse exception on the external file falls back to the raw resource.
 * getConfig returns null until a load succeeds.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.util.xmlConfig.Config;

import java.io.File;
import java.util.List;

public class ConfigManager {

    private final static String TAG = ConfigManager.class.getSimpleName();

    //配置信息
    private static Config config = null;

    /**
     * Returns the last config that loaded successfully, or null if init has not run or no parse
     * ever gave exactly one entry.
     */
    public static Config getConfig() {
        return config;
    }

    /**
     * 初始化配置文件信息
     *
     * @param context
     */
    public static void init(Context context) {

        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {//无存储卡
            loadFromRaw(context, R.raw.config);
        } else {
            File xmlFile = new File(Environment.getExternalStorageDirectory(), "config.xml");
            if (xmlFile.exists()) {//存在自定义xml文件
                loadFromFile(context, xmlFile);
            } else {//不存在自定义xml文件
                loadFromRaw(context, R.raw.config);
            }
        }
    }


    // 从raw资源加载配置
    private static void loadFromRaw(Context context, int xmlId) {

        if (context == null) {
            String msg = "In the Method ConfigManager , init fail , context is null";
            Log.e(TAG, msg);
        } else {
            String msg = "In the Method ConfigManager [ xmlId = " + xmlId + " ]";
            Log.i(TAG, msg);
            XmlBeanParser xbp = new XmlBeanParser();

            try {
                List configs = (List) xbp.parseList(xbp.createParserFromResource(context, xmlId), Config.class);
                // A list with zero entries or with more than one leaves the previous config in
                // place.
                if (configs != null && configs.size() == 1) {
                    config = (Config) configs.get(0);
                }
            } catch (Exception e) {
                // A parse exception is only logged, and config keeps its previous value, which may
                // be null.
                msg = "init Config Info Fail , xmlId = " + xmlId;
                Log.e(TAG, msg);
            }
            msg = "Out the Method ConfigManager.getConfigInfo" + config;
            Log.i(TAG, msg);
        }
    }

    private static void loadFromFile(Context context, File xmlFile) {

        if (context == null) {
            String msg = "In the Method ConfigManager , init fail , context is null";
            Log.e(TAG, msg);
        } else {

            String msg = "In the Method ConfigManager.init [ file = " + xmlFile.getAbsolutePath() + " ]";

            Log.i(TAG, msg);

            XmlBeanParser xbp = new XmlBeanParser();

            try {
                List configs = (List) xbp.parseList(xbp.createParserFromFile(context, xmlFile), Config.class);
                if (configs != null && configs.size() == 1) {
                    config = (Config) configs.get(0);
                }
            } catch (Exception e) {
                msg = "init Proxy Info Fail , file = " + xmlFile.getAbsolutePath();
                Log.e(TAG, msg);
                // Only an exception falls back to the bundled resource; a file that parses into a
                // list whose size is not one does not.
                loadFromRaw(context, R.raw.config);
            }
            msg = "Out the Method ConfigManager.getConfigInfo" + config;
            Log.i(TAG, msg);
        }
    }

}
