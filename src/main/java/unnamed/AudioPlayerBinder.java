/*
 * Binder contract AudioAttachmentUtil uses to play, stop and query audio playback.
 */
package unnamed;

import android.os.Binder;

/**
 * 声音播放绑定
 */
public abstract class AudioPlayerBinder extends Binder {
    abstract void play(String path);

    abstract void stop();

    abstract boolean isPlaying2();
}
