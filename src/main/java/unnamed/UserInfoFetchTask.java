/*
 * Started after each successful login, it posts the current account ID as a UTF-8 JSON body. When
 * the reply carries the success code, it passes the user info to updateSubscription, whose own
 * requests then run on this same thread.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.logic.model.GetUserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

class UserInfoFetchTask implements Runnable {
    final LoginLogic loginLogic;

    UserInfoFetchTask(final LoginLogic logic) {
        this.loginLogic = logic;
    }

    public void run() {
        Log.d("LoginLogic", "getUserInfo URL = " + UrlConstants.getUserInfoFromUpUrl);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", AppConfig.dsmid);
            byte[] postData = jsonObject.toString().getBytes("UTF-8");
            final GetUserInfoRequest request = new GetUserInfoRequest(postData);
            final GetUserInfo getUserInfo = (GetUserInfo) request.sendHttpRequest();
            if (getUserInfo != null && "00000000".equals(getUserInfo.returnCode)) {
                loginLogic.updateSubscription(getUserInfo.userinfoList);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("LoginLogic", "getUserInfo failed", e);
        }
    }
}
