/*
 * Forwards a click on a received audio row's icon to that row's onAttachmentClick, which starts or
 * stops playback.
 */
package unnamed;

import android.view.View;

class AudioDownloadClickListener implements View.OnClickListener {
    final AudioAttachment audioAttachment;

    AudioDownloadClickListener(AudioAttachment audioAttachment) {
        super();
        this.audioAttachment = audioAttachment;
    }

    @Override
    public void onClick(View v) {
        audioAttachment.onAttachmentClick();
    }
}
