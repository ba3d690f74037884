package unnamed;

/**
 * Events of a pull-to-refresh list (PullRefreshListView.setOnRefreshListener).
 */
public interface PullListener {

    /** The list was pulled down and released: reload it from the first page. */
    void onRefresh();

    /** The list was scrolled to its end: load the next page, as a tap on the footer does. */
    void onGetMore();
}
