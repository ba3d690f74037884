package unnamed;

import android.media.MediaPlayer;

/**
 * Frees the player of the new-message alert once the sound has played.
 */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final ThirdPartyImManager service;

    PlayerCompletionListener(ThirdPartyImManager service) {
        this.service = service;
    }

    public void onCompletion(MediaPlayer player) {
        player.release();
    }
}
