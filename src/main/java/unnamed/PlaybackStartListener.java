package unnamed;

/**
 * Told when a CafMediaPlayer has started to play.
 */
public interface PlaybackStartListener {
    void onPlaybackStarted(CafMediaPlayer player);
}
