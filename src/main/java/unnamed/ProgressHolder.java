/*
 * Drives a progress bar and a text view through a handler. setStep records the download task,
 * drops queued message codes 0 to 6, then posts a message whose code is that task's retry limit.
 * reset drops codes 0 to 9.
 */
package unnamed;

import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressHolder {

    DownloadTask step;
    TextView textView2;
    private Handler handler = new DownloadProgressHandler(this);
    private ProgressBar progressBar;
    private TextView textView;
    private String prefix;

    public ProgressHolder(ProgressBar progressBar, TextView textView, String prefix, TextView textView2) {
        this.progressBar = progressBar;
        this.textView = textView;
        this.prefix = prefix;
        this.textView2 = textView2;
    }

    public void reset() {
        for (int i = 0; i <= 9; i++) {
            handler.removeMessages(i);
        }
    }

    public void setProgress(int i) {
        progressBar.setProgress(i);
    }

    public void setText(String s) {
        // The text is always the fixed prefix followed by s.
        textView.setText((new StringBuilder()).append(prefix).append(s).toString());
    }

    public void setStep(DownloadTask downloadtask) {
        step = downloadtask; 
        for (int i = 0; i <= 6; i++)
            handler.removeMessages(i);
        handler.sendEmptyMessage(step.getRetryLimit());
    }

    public void setTextRes(int i) {
        textView.setText(i);
    }

}
