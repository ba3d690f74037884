/*
 * Applies list-loading events to TrendsTabView's footer and to the shared pull-to-refresh list
 * view on the handler's thread. The codes 111, 222 and 333 come from TrendsLoadListener. Any code
 * not handled here is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileFunctionActivity;

class TrendsHandler extends Handler {
    final TrendsTabView owner;


    TrendsHandler(TrendsTabView owner) {
        this.owner = owner;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 14: {
                // The shared list view is null on relation and topic tabs, so the call is skipped
                // there.
                if (MyProfileFunctionActivity.getListView() != null) {
                    MyProfileFunctionActivity.getListView().setRefreshViewVisible();
                }
                break;
            }
            case 111: {
                // The footer is set up only on the two trends-list tabs, and those are the tabs
                // whose adapter reports load events here.
                this.owner.footerView.setVisibility(View.VISIBLE);
                this.owner.footerText.setVisibility(View.VISIBLE);
                break;
            }
            case 222: {
                this.owner.footerView.setVisibility(View.GONE);
                this.owner.footerText.setVisibility(View.GONE);
                break;
            }
            // After a page loads, the footer shows its get-more text again and can be tapped
            // again. A positive arg1 scrolls the list to that position, so 20 selects row 20,
            // while 0 leaves the scroll where it is.
            case 333: {
                this.owner.footerText.setText(DsmApp.getContext().getResources().getString(R.string.get_more_trends));
                this.owner.footerView.setClickable(true);
                if ((msg.arg1 > 0) && (MyProfileFunctionActivity.getListView() != null)) {
                    MyProfileFunctionActivity.getListView().setSelection(msg.arg1);
                }
                break;
            }
        }
    }
}
