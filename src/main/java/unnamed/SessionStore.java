package unnamed;

/**
 * The login session of the running app: cleared at start and at logout, so no service token of
 * an earlier login is used again.
 */
public final class SessionStore {
    private SessionStore() {
    }

    public static void clear() {
        LoginInfo.serviceToken = null;
    }
}
