/*
 * Renders a generic file attachment in a chat row and opens it with a viewer app the user picks.
 * Sent files get a clickable icon and a name taken from their local path. Received files show the
 * name stored in the message plus download info. Status changes matter only once a transfer has
 * finished.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.widget.MsgDirection;

import java.io.File;

class FileAttachment extends AbsAttachment {

    private TextView fileNameView;

    protected FileAttachment(MsgDirection direction, Context context,
                             ChatMessage message, View convertView) {
        super(direction, context, message, convertView);
        text = "file";
        itemView.findViewById(R.id.attach_localname).setVisibility(View.GONE);

        // Only the sent side registers the icon click listener here.
        if (direction == MsgDirection.RIGHT) {
            icon.setOnClickListener(this);
            showIcon(this.context.getResources().getDrawable(R.drawable.file));
            String filePath = this.message.getFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                // The name is the text after the last slash, e.g. "/sdcard/a.txt" gives "a.txt"; a
                // path with no slash or ending in a slash shows no name.
                int index = filePath.lastIndexOf("/");
                if (index != -1 && filePath.length() > index + 1) {
                    fileNameView = (TextView) itemView.findViewById(R.id.attach_name_right);
                    fileNameView.setVisibility(View.VISIBLE);
                    fileNameView.setText(shortenName(filePath.substring(index + 1)));
                }
            }
        } else {
            showIcon(this.context.getResources().getDrawable(R.drawable.file));
            fileNameView = (TextView) itemView.findViewById(R.id.attach_name_left);
            fileNameView.setVisibility(View.VISIBLE);
            fileNameView.setText(shortenName(message.getFileName()));
            showDownloadInfo(message);
        }
    }

    @Override
    void onAttachmentClick() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String mime = "*/*";
        // Only "apk" gets a specific MIME type so the installer can be offered; anything else uses
        // a wildcard and the chooser lists every viewer.
        if ("apk".equals(message.getFileType())) {
            mime = "application/vnd.android.package-archive";
        }
        intent.setDataAndType(Uri.fromFile(new File(message.getFilePath())), mime);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.me_edit_please_choose)));
    }

    @Override
    protected void updateStatus(MessageDeliveryStatus status) {
        switch (status) {

            case STATUS_OK:
                // On completion a received file gets its icon back plus a retry control, while a
                // sent file only hides its send progress.
                if (direction == MsgDirection.LEFT) {
                    showIcon(context.getResources().getDrawable(R.drawable.file));
                    showRetry();
                } else {
                    itemView.findViewById(R.id.attach_send_progress).setVisibility(View.GONE);
                }
                break;
            default:
        }
    }

}
