/*
 * Connects the list view's pull gestures to the owning view. Pulling down reloads the first page
 * of trends, and pulling for more acts like a tap on the footer.
 */
package unnamed;

class TrendsRefreshListener implements PullListener {
    final TrendsTabView owner;


    TrendsRefreshListener(TrendsTabView owner) {
        this.owner = owner;
    }


    @Override
    public void onRefresh() {
        // The adapter exists only on the two trends-list tabs, so a pull on any other tab does
        // nothing.
        if (this.owner.adapter != null) {
            this.owner.adapter.reloadFirstPage();
        }
    }

    @Override
    public void onGetMore() {
        // performClick runs the footer's own listener, so pulling for more and tapping the footer
        // load the next page in the same way.
        this.owner.footerView.performClick();
    }
}
