package unnamed;

/**
 * A screen that shows a loading state while the chat server connection is being made.
 */
public interface ConnectionListener {
    void showLoading();

    void hideLoading();
}
