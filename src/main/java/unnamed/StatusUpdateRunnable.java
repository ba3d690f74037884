/*
 * Maps a presence name to the arguments of viewBuilder.applyStatus: a row index, a label string
 * resource and a number passed through unchanged.
 */
package unnamed;

import com.huawei.dsm.messenger.R;

class StatusUpdateRunnable implements Runnable {
    final MyProfileViewBuilder viewBuilder;
    final String status;
    StatusUpdateRunnable(MyProfileViewBuilder viewBuilder, String status) {
        this.viewBuilder=viewBuilder;
        this.status=status;
    }

    @Override
    public void run() {
        // Calling equals on the constant means a null status throws nothing; null or any unlisted
        // name matches no branch, and run does nothing.
        if ("available".equals(status)) {
            viewBuilder.applyStatus(0, R.string.me_state_online, 40);
        } else if ("unavailable".equals(status)) {
            viewBuilder.applyStatus(1, R.string.status_offline, 50);
        } else if ("away".equals(status)) {
            viewBuilder.applyStatus(2, R.string.me_state_away, 10);
        } else if ("chat".equals(status)) {
            viewBuilder.applyStatus(3, R.string.me_state_chat, 20);
        } else if ("dnd".equals(status)) {
            viewBuilder.applyStatus(4, R.string.me_state_dnd, 30);
        } else if ("xa".equals(status)) {
            viewBuilder.applyStatus(5, R.string.me_state_xa, 60);
        }
    }
}
