/*
 * Drives a download row's progress view from message codes. Each message first applies any pending
 * text change on step, then updates the percentage or status text. Codes 4, 1, 7, 8 and 9 end the
 * cycle; 1, 7, 8 and 9 also reset the view, show their error text and report status 0 to
 * DownloadManager. Every other code re-posts a message after 3 seconds, so the handler keeps
 * polling until one of those arrives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

/**
 * 进度显示
 */
class DownloadProgressHandler extends Handler {
    final ProgressHolder progress;

    DownloadProgressHandler(ProgressHolder progress) {
        super();
        this.progress = progress;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 检查更新状态
        if (progress.step.isTextChanged()) {
            progress.textView2.setText(progress.step.getChangedText());
            progress.step.setTextChanged(false);
        }

        switch (msg.what) {
            case 0:
                int progr = progress.step.getPercent();
                progress.setProgress(progr);
                // Shows the percent, then the downloaded and total sizes, both run through
                // FileSizeFormatter, e.g. 45%(downloaded/total).
                progress.setText(progr + "%(" + FileSizeFormatter.format(progress.step.getDownloadedBytes())
                        + "/" + FileSizeFormatter.format(progress.step.getTotalSize()) + ")");
                Log.i("DownloadProgress", "刷新进度：" + progr + "%");
                break;
            case 4:
                Log.i("DownloadProgress", "任务完成");
                progress.reset();
                return;
            case 1:
                Log.i("DownloadProgress", "连接超时");
                progress.reset();
                progress.setTextRes(R.string.download_connect_timeout);

                DownloadManager.getInstance(DsmApp.getContext()).onTaskStatusChanged(
                        0, progress.step);
                return;
            case 6:
                // Wait, retry and connect codes only change the label and fall through to the
                // re-post below.
                progress.setTextRes(R.string.download_wait);
                break;
            case 3:
                progress.setTextRes(R.string.download_retry);
                break;
            case 2:
                Log.i("DownloadProgress", "建立下载链接");
                progress.setTextRes(R.string.download_connect);
                break;
            case 7:
                Log.i("DownloadProgress", "创建文件错误");
                progress.reset();
                progress.setTextRes(R.string.download_create_file_error);

                DownloadManager.getInstance(DsmApp.getContext()).onTaskStatusChanged(
                        0, progress.step);
                return;
            case 8:
                Log.i("DownloadProgress", "读取文件超时");
                progress.reset();
                progress.setTextRes(R.string.download_read_inputstream_error);

                DownloadManager.getInstance(DsmApp.getContext()).onTaskStatusChanged(
                        0, progress.step);
                return;
            case 9:
                Log.i("DownloadProgress", "文件长度错误");
                progress.reset();
                progress.setTextRes(R.string.download_file_length_error);

                DownloadManager.getInstance(DsmApp.getContext()).onTaskStatusChanged(
                        0, progress.step);
                return;
            default:
                break;
        }

        // The next message's code is whatever step.getRetryLimit() returns, not a fixed progress
        // code.
        sendEmptyMessageDelayed(progress.step.getRetryLimit(), 3000L);
    }

}
