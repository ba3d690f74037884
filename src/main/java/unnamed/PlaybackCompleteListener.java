/*
 * Notified via CafPlayerHandler once a CafMediaPlayer playback thread has finished.
 */
package unnamed;

public interface PlaybackCompleteListener {
 void onPlaybackEnded(CafMediaPlayer player);
}
