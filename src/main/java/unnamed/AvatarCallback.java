package unnamed;

/**
 * Told when a download or request that ran off the UI thread has finished.
 */
public interface AvatarCallback {

    /** result: what was fetched (a file path, a parsed response), or null on failure. */
    void onComplete(Object result);
}
