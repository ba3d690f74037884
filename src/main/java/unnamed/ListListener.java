package unnamed;

/**
 * Loading state of a paged list: onClose when a page starts loading, onOpen when it has loaded.
 */
public interface ListListener {

    /** A page has loaded (or failed): hide the loading indicator. */
    void onOpen();

    /** A page starts loading: show the loading indicator. */
    void onClose();
}
