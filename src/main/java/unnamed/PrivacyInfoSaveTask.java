/*
 * Started at the end of startMainSession, it queries the user's privacy settings with
 * AppConfig.dsmid as both uid and viewId, and on the success code copies six integer settings into
 * the "setting" preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.huawei.dsm.messenger.logic.model.PrivacyInfo;

class PrivacyInfoSaveTask implements Runnable {
    final LoginLogic loginLogic;

    PrivacyInfoSaveTask(final LoginLogic logic) {
        this.loginLogic = logic;
    }

    @Override
    public void run() {
        String url = UrlConstants.queryPrivacyInfoUrl
                + "?uid=" + AppConfig.dsmid
                + "&viewId=" + AppConfig.dsmid;
        Log.d("LoginLogic", "URL: " + url);
        Object result = (new PrivacyQueryRequest()).sendHttpRequest(url);
        if (result != null) {
            PrivacyInfo info = (PrivacyInfo) result;
            Log.d("LoginLogic", info.toString());
            // equals is called on getResultCode, so a reply must carry a non-null code; any other
            // code leaves the stored settings unchanged.
            if (info.getResultCode().equals("00000000")) {
                Log.d("LoginLogic", "Save the privacy info to file = setting.xml");
                // AppConfig.currentActivity supplies the Context and must still be non-null when
                // this thread runs.
                SharedPreferences.Editor editor = AppConfig.currentActivity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
                editor.putInt("privacy_public_friend", info.getPublicFriend());
                editor.putInt("privacy_allow_stranger", info.getStrangeSession());
                editor.putInt("privacy_public_location", info.getPublicLocation());
                editor.putInt("privacy_blog_can_see", info.getPublicBlog());
                editor.putInt("privacy_contact_display", info.getPublicContact());
                editor.putInt("privacy_basic_display", info.getBasicInfo());
                editor.commit();
            }
        }
    }
}
