/*
 * Renders an image attachment in a chat row. Sent images show a down-scaled preview of the local
 * file; received ones show a placeholder until downloaded. Tapping opens the full-size viewer.
 * Delivery status changes swap the button look, the icon and the progress views.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.trends.BigImageActivity;
import com.huawei.dsm.messenger.ui.widget.MsgDirection;

import java.io.File;

class ImageAttachment extends AbsAttachment {

    /**
     * Bound to the main looper so view updates can be posted from a worker thread; the handler
     * reads the bitmap field below.
     */
    private Handler imageHandler = new ImageHandler(this, Looper.getMainLooper());
    Bitmap bitmap;

    protected ImageAttachment(MsgDirection direction, Context context,
                              ChatMessage message, View convertView) {
        super(direction, context, message, convertView);
        text = "image";

        itemView.findViewById(R.id.attach_localname).setVisibility(View.GONE);
        if (this.direction == MsgDirection.RIGHT) {
            showLocalBitmap();
            icon.setOnClickListener(this);
        } else {
            try {
                if (!TextUtils.isEmpty(message.getFileSize())) {
                    long size = Long.parseLong(message.getFileSize());
                    // Only received images above 100 KB by integer division get the placeholder
                    // and download info, e.g. "204800" gives 200; a missing or non-numeric size
                    // leaves the row untouched.
                    if (size / 1024 > 100) {
                        showIcon(this.context.getResources().getDrawable(R.drawable.photo));
                        showDownloadInfo(message);
                    }
                }
            } catch (NumberFormatException ignore) {
            }
        }
    }

    private void showLocalBitmap() {
        // Decoded to fit the shared imageHeight; if decoding yields nothing, the generic photo
        // icon is shown.
        Bitmap b = ViewUtil.decodeBitmapFit(this.message.getFilePath(), imageHeight);
        if (b != null) {
            showIcon(new BitmapDrawable(b));
        } else {
            showIcon(context.getResources().getDrawable(R.drawable.photo));
        }
    }

    @Override
    protected void onAttachmentClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(this.message.getFilePath())), "image/*");
        // The explicit class sends the view intent to the in-app viewer instead of an outside app.
        intent.setClass(DsmApp.getContext(), BigImageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void updateStatus(MessageDeliveryStatus status) {
        switch (status) {

            case STATUS_DOWNLOADING:
                if (attachButton != null) {
                    attachButton.setBackgroundResource(R.drawable.im_download_btn);
                }
                break;

            case STATUS_FAILED:
                if (direction == MsgDirection.LEFT) {
                    showIcon(context.getResources().getDrawable(R.drawable.photo));
                }
                break;

            case STATUS_ARRIVED:
                this.attachButton.setText(R.string.attach_download);
                break;

            case STATUS_OK:
                // A finished download shows the now local file as the preview plus the retry
                // control; a finished send only hides the progress bar.
                if (MsgDirection.LEFT == this.direction) {
                    showLocalBitmap();
                    showRetry();
                } else {
                    itemView.findViewById(R.id.attach_send_progress).setVisibility(View.GONE);
                }
                break;

            default:
        }
    }
}
