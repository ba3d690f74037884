/*
 * Pull-to-refresh reloads through refreshList. "Get more" simulates a footer tap, so it runs the
 * same listener as a real tap on the footer.
 */
package unnamed;

class PullRefreshCallbackImpl implements PullListener {

    final BlogListViewBuilder owner;

    PullRefreshCallbackImpl(BlogListViewBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.refreshList();
    }

    @Override
    public void onGetMore() {
    	owner.footerView.performClick();
    }

}
