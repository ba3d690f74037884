package unnamed;

import android.view.View;

/**
 * Reloads the first trends page. It is only attached where a trends adapter was just built.
 */
class TrendsRefreshClickListener implements View.OnClickListener {
    final TrendsTabView owner;


    TrendsRefreshClickListener(TrendsTabView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.adapter.reloadFirstPage();
    }
}
