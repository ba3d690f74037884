/*
 * Forwards AudioAttachmentUtil's binder calls to an AudioAttachmentService, choosing between its
 * two players when asked whether audio is playing.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.attachment.AudioAttachmentPlay.AudioAttachmentService;

public class AudioPlayerBinderImpl extends AudioPlayerBinder {

    final AudioAttachmentService podcastService;

    public AudioPlayerBinderImpl(AudioAttachmentService podcastService) {
        super();
        this.podcastService = podcastService;
    }

    @Override
    void play(String path) {
        // A null path calls startPlayer instead of playPath.
        if (path != null) {
            podcastService.playPath(path);
        } else {
            podcastService.startPlayer();
        }
    }

    @Override
    void stop() {
        podcastService.resetPlayer();
    }

    @Override
    boolean isPlaying2() {
        boolean playing;
        // playerType 0 selects cafPlayer; every other value selects mediaPlayer.
        if (podcastService.playerType == 0) {
            playing = podcastService.cafPlayer.isPlaying();
        } else {
            playing = podcastService.mediaPlayer.isPlaying();
        }
        return playing;

    }

}
