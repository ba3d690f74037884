/*
 * Shows a video attachment in a chat message view and opens its file in a player chosen by the
 * user. The constructor sets the label and the movie icon and hides the local name view. Items
 * with direction RIGHT make the icon clickable, while others show download information.
 * updateStatus then adjusts the button and the views as the delivery status changes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.widget.MsgDirection;

import java.io.File;

class VideoMessageItem extends AbsAttachment {    

    protected VideoMessageItem(final MsgDirection direction, 
            final Context context, final ChatMessage message, View v) {
        super(direction, context, message, v);

        text = "video";

        View localNameView = itemView.findViewById(R.id.attach_localname);
        localNameView.setVisibility(View.GONE);

        if(this.direction == MsgDirection.RIGHT) {
            // Only RIGHT items register the icon click listener in this constructor.
            icon.setOnClickListener(this);
            showIcon(this.context.getResources().getDrawable(R.drawable.movie));
        } else {
            showIcon(this.context.getResources().getDrawable(R.drawable.movie));
            showDownloadInfo(message);
        }
    }

    @Override
    protected void onAttachmentClick() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(message.getFilePath())), "video/*");
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.me_edit_please_choose)));
    }

    @Override
    protected void updateStatus(MessageDeliveryStatus status) {
        // STATUS_ARRIVED sets the download label on the button, STATUS_OK acts by direction, and
        // every other status leaves the view unchanged.
        switch (status) {
        case STATUS_ARRIVED:
            attachButton.setText(R.string.attach_download);
            break;
        case STATUS_OK: 
            if(direction == MsgDirection.LEFT) {
                showIcon(context.getResources().getDrawable(R.drawable.movie));
                showRetry();
            } else {
                View progressView = itemView.findViewById(R.id.attach_send_progress);
                progressView.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }
}
