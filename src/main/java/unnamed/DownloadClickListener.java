/*
 * Starts an offline file download when a row's download button is clicked. It swaps the size label
 * for a spinning progress image and runs the task from ThirdPartyImManager on a new thread with
 * this message pending. It then disables the button and marks the message as downloading.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.im.RotateImageView;

class DownloadClickListener implements View.OnClickListener {

    final AbsAttachment attachment;

    DownloadClickListener(AbsAttachment absAttachment) {
        super();
        attachment = absAttachment;
    }

    @Override
    public void onClick(View v) {
        attachment.sizeView.setVisibility(View.GONE);
        attachment.itemView.findViewById(R.id.attach_download_progress).setVisibility(View.VISIBLE);

        attachment.downloadImage = (RotateImageView) attachment.itemView.findViewById(R.id.download_img);
        attachment.downloadImage.setVisibility(View.VISIBLE);
        attachment.downloadImage.setImageDrawable(attachment.context.getResources().getDrawable(
                R.drawable.download_progress));
        OfflineFileTask task = ThirdPartyImManager.getInstance().getRoster();
        task.setPendingMessage(attachment.message);
        new Thread(task).start();

        attachment.attachButton.setClickable(false);
        // Prefixes the message text, so "report" becomes "downloadingreport", before the message
        // is passed to deleteMessage.
        attachment.message.setMessage("downloading" + attachment.message.getMessage());
        attachment.message.setAttachmentDownload("downloading");
        ChatMessageManager.getInstance().deleteMessage(attachment.message);
    }
}
