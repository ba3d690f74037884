/*
 * Receives the result of the background app-list load and merges it into SearchBuilder's grid on
 * this handler's thread. Message 0 carries the downloaded list and message 1 signals a failure;
 * any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.model.DownloadAppInfoList;
import com.huawei.dsm.messenger.ui.search.model.DownlodInfoBody;
import com.huawei.dsm.messenger.ui.search.view.AppInfo;

/** 应用程序加载 */
class AppListHandler extends Handler {
    final SearchBuilder searchBuilder;

    /** 
     * @param aSearchBuilder */
    AppListHandler(SearchBuilder aSearchBuilder) {
        searchBuilder = aSearchBuilder;
    }
    
    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {

        case 0:
            DownloadAppInfoList appInfos = (DownloadAppInfoList) msg.obj;

            // A null list under code 0 is treated like a failure: the toast is shown and the grid
            // stays as it was.
            if (appInfos == null) {
                Toast.makeText(DsmApp.getContext(), R.string.loading_app_failed,
                        Toast.LENGTH_LONG).show();
                return;
            }

            DownlodInfoBody infoBody = appInfos.body;
            // Server entries are appended after the built-in items and the pages are then rebuilt
            // so the new items appear; a null applist leaves the grid unchanged.
            if (infoBody.applist != null) {
                for (AppInfo info : infoBody.applist) {
                    searchBuilder.appInfos.add(info);
                }

                searchBuilder.refreshPages();
            }

            break;
        case 1:
            Toast.makeText(DsmApp.getContext(), R.string.loading_app_failed,
                    Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
    }

}
