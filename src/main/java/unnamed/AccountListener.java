package unnamed;

/**
 * Told when the third-party IM accounts or their login states change.
 */
public interface AccountListener {
    void onAccountStatusChanged();
}
