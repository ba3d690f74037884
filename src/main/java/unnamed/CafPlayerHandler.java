/*
 * Delivers CafMediaPlayer's messages on the Looper of the thread that constructed the player,
 * since it is created in a field initializer there. Message 5 calls the complete listener and 4
 * the start listener, each skipped when unset.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class CafPlayerHandler extends Handler {

    final CafMediaPlayer player;

    CafPlayerHandler(CafMediaPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 5:
                if (player.completeListener != null) {
                    player.completeListener.onPlaybackEnded(player);
                }
                break;
            case 4:
                if (player.startListener != null) {
                    player.startListener.onPlaybackStarted(player);
                }
                break;
            default:
                break;
        }
    }
}
