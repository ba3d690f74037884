/*
 * Forwards a click on a sent audio row's play icon to that row's onAttachmentClick, toggling
 * playback.
 */
package unnamed;

import android.view.View;

/**
 * 播放audio
 */
class AudioPlayClickListener implements View.OnClickListener {

    final AudioAttachment audioAttachment;

    AudioPlayClickListener(AudioAttachment audioAttachment) {
        super();
        this.audioAttachment = audioAttachment;

    }

    @Override
    public void onClick(View v) {
        audioAttachment.onAttachmentClick();
    }

}
