package unnamed;

/**
 * Follows the chat server connection attempts of ThirdPartyImManager.
 */
public interface ConnectionErrorListener {
    void onConnectStart();

    void onConnectFinish();

    void onConnectionError();
}
