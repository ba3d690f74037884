/*
 * Starts a list refresh on click by calling prepareForRefresh and then onRefresh. Nothing happens
 * while the header state is 4. The second constructor argument is not kept.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.trends.PullRefreshListView;

public class PullRefreshClickListener implements View.OnClickListener {

    final PullRefreshListView listView;

    private PullRefreshClickListener(PullRefreshListView listView) {
        this.listView = listView;
    }

    public PullRefreshClickListener(PullRefreshListView listView, PullRefreshListView inner) {
        this(listView);
    }

    @Override
    public void onClick(View view) {
        if (PullRefreshListView.getHeaderState(listView) != 4) {
            this.listView.prepareForRefresh();
            this.listView.onRefresh();
        }

    }

}
