/*
 * Sets up and refreshes a chat row for an audio attachment. The constructor picks the left or
 * right views by message direction. It shows either a formatted duration, for .amr and .caf paths,
 * or a shortened file name. updateStatus changes views for each delivery state, and on STATUS_OK
 * restores the play or stop views through the AudioAttachmentUtil singleton. Both click listeners
 * end in onAttachmentClick, which hands the file path and this row's views to that singleton.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.widget.MsgDirection;

class AudioAttachment extends AbsAttachment {

    /**
     * This field and progressView are looked up once in the constructor from the right- or
     * left-side view ids, then reused by updateStatus and onAttachmentClick.
     */
    private TextView durationView;

    private ImageView progressView;

    /**
     * @param direction
     * @param context
     * @param message
     * @param itemView
     */
    protected AudioAttachment(MsgDirection direction, Context context, ChatMessage message, View itemView) {
        super(direction, context, message, itemView);
        // Sets the superclass text field to "audio", the key AttachmentFactory uses to pick this
        // class.
        text = "audio";

        // 不显示文件名
        this.itemView.findViewById(R.id.attach_localname).setVisibility(View.GONE);

        // 设置icon
        showIcon(this.context.getResources().getDrawable(R.drawable.audio_play));
        iconLayout.setPadding(25, 10, 10, 10);

        TextView fileName = null;
        Log.d("AudioAttachment", "fileSize:" + message.getFileSize());
        // Only sent (RIGHT) rows get a play listener here; received rows keep their icon hidden
        // and get AudioDownloadClickListener once updateStatus sees STATUS_OK.
        if (direction == MsgDirection.RIGHT) {
            // Send

            icon.setOnClickListener(new AudioPlayClickListener(this));

            // 时长
            durationView = (TextView) this.itemView.findViewById(R.id.audio_time_right);
            progressView = (ImageView) this.itemView.findViewById(R.id.audio_progess_right);

            this.itemView.findViewById(R.id.attach_send_progress).setVisibility(View.GONE);

            fileName = (TextView) this.itemView.findViewById(R.id.attach_name_right);
        } else {
            // receive
            durationView = (TextView) this.itemView.findViewById(R.id.audio_time_left);
            progressView = (ImageView) this.itemView.findViewById(R.id.audio_progess_left);

            fileName = (TextView) this.itemView.findViewById(R.id.attach_name_left);

            // attachButton
            attachButton.setVisibility(View.GONE);
            // icon
            icon.setVisibility(View.GONE);
        }

        // 设置时长
        if (message.getFileSize() != null) {
            // The size string is parsed with Integer.valueOf, so a non-numeric value throws
            // NumberFormatException; a value of "3800" gives 3800 / 1900 = 2 and shows 2''.
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(formatDuration(Integer.valueOf(message
                    .getFileSize()).intValue() / 1900));
            durationView.setPadding(20, 10, 30, 10);
        } else {
            durationView.setVisibility(View.GONE);
        }

        // 获取路径
        String path = message.getFilePath();
        if (path != null) {
            // Takes everything after the last dot; a path with no dot gives lastIndexOf -1, so the
            // whole path becomes the suffix and the name branch runs.
            String suffix = path.substring(path.lastIndexOf(".") + 1);
            Log.e("AudioAttachment", "suffix:" + suffix);
            // The match is case-sensitive, so a path ending in .AMR takes the file-name branch and
            // hides the duration.
            if ("amr".equals(suffix) || "caf".equals(suffix)) {
                // 显示带带文件
                durationView.setVisibility(View.VISIBLE);
                fileName.setVisibility(View.GONE);
            } else {
                // 显示文件名
                if (!TextUtils.isEmpty(this.message.getFileName())) {
                    fileName.setText(shortenName(this.message.getFileName()));
                    fileName.setVisibility(View.VISIBLE);
                } else {
                    // 设置文件名
                    String path2 = this.message.getFilePath();
                    if (!TextUtils.isEmpty(path2)) {
                        int index = path2.lastIndexOf("/");
                        // Needs at least one character after the last slash; a path with no slash,
                        // or one ending in "/", leaves the name view unchanged.
                        if (index != -1 && path2.length() > index + 1) {
                            fileName.setVisibility(View.VISIBLE);
                            fileName.setText(shortenName(path2.substring(index + 1)));
                        }
                    }
                }

                // Paths with other suffixes show only the name, overriding the duration visibility
                // set above.
                durationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 转化语音时间
     *
     * @param seconds
     * @return String
     */
    private String formatDuration(int seconds) {
        // Negative input is clamped to 0, and hours are dropped by the modulo: 125 gives 2'5'',
        // 120 gives 2', 0 gives 0'', and 3605 gives 5''.
        if (seconds < 0) {
            seconds = 0;
        }
        int second = seconds % 60;
        int minute = (seconds / 60) % 60;

        StringBuffer buffer = new StringBuffer();
        if (minute > 0) {
            buffer.append(minute).append("'");
        }
        // Seconds are printed unless they are zero while minutes are shown, so a zero-length clip
        // still reads 0''.
        if (second > 0 || minute == 0) {
            buffer.append(second).append("''");
        }
        return buffer.toString();
    }

    @Override
    protected void onAttachmentClick() {
        // Passes this row's path and views to the singleton, which stops playback instead if that
        // path is already the current one.
        AudioAttachmentUtil.getInstance().play(message.getFilePath(), icon, progressView);
    }

    @Override
    protected void updateStatus(MessageDeliveryStatus status) {
        // Each case only toggles views and listeners; STATUS_OK also asks AudioAttachmentUtil to
        // restore this row's play or stop state.
        switch (status) {
            case STATUS_SENDING:
            case STATUS_DOWNLOADING:
                if (attachButton != null) {
                    attachButton.setBackgroundResource(R.drawable.im_download_btn);
                }
                itemView.findViewById(R.id.audio_time_left).setVisibility(View.GONE);
                if (MessageDeliveryStatus.STATUS_DOWNLOADING == status) {
                    icon.setVisibility(View.GONE);
                    Log.d("zxh", "STATUS_DOWNLOADING");
                }
                break;
            case STATUS_FAILED:
                if (direction == MsgDirection.LEFT) {
                    icon.setVisibility(View.GONE);
                    itemView.findViewById(R.id.audio_time_left).setVisibility(View.GONE);
                    itemView.findViewById(R.id.attach_localname).setVisibility(View.GONE);

                    if (attachButton != null) {
                        attachButton.setBackgroundResource(R.drawable.im_download_btn);
                    }
                }
                break;
            case STATUS_ARRIVED:
                attachButton.setText(R.string.attach_download);
                break;
            case STATUS_OK:
                Log.d("zxh", "STATUS_OK");
                attachButton.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                icon.setClickable(true);
                itemView.findViewById(R.id.attach_download_progress).setVisibility(View.GONE);
                itemView.findViewById(R.id.download_img).setVisibility(View.GONE);
                if (message.getFileSize() != null) {
                    durationView.setVisibility(View.VISIBLE);
                    durationView.setText(formatDuration(Integer.valueOf(message
                            .getFileSize()).intValue() / 1900));
                    durationView.setPadding(20, 10, 30, 10);
                } else {
                    durationView.setVisibility(View.GONE);
                }

                // 检查是否播放中
                AudioAttachmentUtil.getInstance().updateStatus(message.getFilePath(), progressView, icon);

                // Received rows get their play listener only here, since the constructor hid their
                // icon and set none.
                if (direction == MsgDirection.LEFT) {
                    // 设置播放监听
                    icon.setOnClickListener(new AudioDownloadClickListener(this));
                } else {
                    if (itemView.findViewById(R.id.attach_send_progress).getVisibility() == View.VISIBLE) {
                        itemView.findViewById(R.id.attach_send_progress).setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

}
