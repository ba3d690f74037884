/*
 * Refreshes the third-party IM friend list; exitApp starts it on a new thread when settings_stopim
 * is false.
 */
package unnamed;

final class StopImRunnable implements Runnable {

    StopImRunnable()
    {
    }

    public void run() {
        ThirdPartyImManager.getInstance().refreshFriends();
    }
}
