package unnamed;

import android.os.Handler;

import com.huawei.dsm.messenger.ui.search.model.DownloadAppInfoList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the apps that the market lists for the App tab and hands them to the tab's
 * AppListHandler: message 0 with the DownloadAppInfoList, or 1 when no list came.
 */
class AppListLoader extends JsonHttpRequest implements Runnable {
    private final String url;
    private final Handler handler;

    AppListLoader(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }

    @Override
    protected Object parseJson(String data) {
        try {
            return JsonUtil.fromJsonObject(new JSONObject(data), DownloadAppInfoList.class);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void run() {
        Object list = sendHttpRequest(url);
        handler.sendMessage(handler.obtainMessage(list != null ? 0 : 1, list));
    }
}
