package unnamed;

class TrendsRefreshListener implements PullListener {
    final TrendsTabView owner;


    TrendsRefreshListener(TrendsTabView owner) {
        this.owner = owner;
    }


    @Override
    public void onLoadMore() {
        // The adapter is null on the relation and topic tabs.
        if (this.owner.adapter != null) {
            this.owner.adapter.reloadFirstPage();
        }
    }

    @Override
    public void onFooterClick() {
        // Runs the footer's own click listener.
        this.owner.footerView.performClick();
    }
}
