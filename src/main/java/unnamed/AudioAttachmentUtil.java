/*
 * Process-wide controller for audio attachment playback in chat rows. It remembers the current
 * path plus the one play button and progress view tied to it. It forwards play and stop to an
 * AudioPlayerBinder, which setPlayerBinder supplies after bindToService connects; nothing plays
 * until that binder is set. play toggles: the current path stops, while any other path resets the
 * old row's views and starts the new one. updateStatus reattaches the views when a row for the
 * current path is redrawn.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.attachment.AudioAttachmentPlay.AudioAttachmentService;

public class AudioAttachmentUtil {

    /**
     * Created lazily on the first getInstance call and then kept in this static field.
     */
    private static AudioAttachmentUtil instance;

    private String currentPath;

    private ImageView playButton;

    private ImageView progressView;

    private AudioPlayerBinder playerBinder;

    private AudioAttachmentUtil() {
    }

    public static AudioAttachmentUtil getInstance() {
        if (instance == null) {
            instance = new AudioAttachmentUtil();
        }
        return instance;
    }

    /**
     * 与Service绑定
     *
     * @param context
     * @param connection
     */
    public void bindToService(Context context, ServiceConnection connection) {
        // Null arguments make this a no-op rather than throw.
        if (context == null || connection == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, AudioAttachmentService.class);
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives through the caller's
        // connection, which has to pass it to setPlayerBinder before play does anything.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        Log.d("AudioAttachmentUtil", "AudioAttachmentUtil bindToService");
    }

    /**
     * 播放
     *
     * @param path
     * @param playButton
     * @param progressView
     */
    public void play(String path, ImageView playButton, ImageView progressView) {
        if (path == null && playButton == null) {
            return;
        }
        // Without a binder the call is ignored, even though the arguments were accepted.
        if (playerBinder != null) {
            if (!TextUtils.isEmpty(currentPath) && currentPath.equals(path)) {
                // 切换状态
                playerBinder.stop();
                playComplete();
            } else {
                // The previous row's button and progress view are reset before this row's are
                // taken over, so only one row shows the stop icon.
                resetViews();
                this.playButton = playButton;
                this.playButton.setImageResource(R.drawable.audio_stop);
                // The tag lets playComplete tell that this button was set up by this class.
                this.playButton.setTag("AudioAttachmentUtil");
                this.progressView = progressView;
                this.progressView.setVisibility(View.VISIBLE);

                currentPath = path;
                playerBinder.play(currentPath);
            }
        }
    }

    /**
     * 设置PlayerBinder
     *
     * @param playerBinder
     */
    public void setPlayerBinder(AudioPlayerBinder playerBinder) {
        this.playerBinder = playerBinder;
    }

    /**
     * 取消与Service绑定
     *
     * @param context
     * @param connection
     */
    public void unbindFromService(Context context, ServiceConnection connection) {
        // reset clears the path and button; playerBinder is left as it was set.
        context.unbindService(connection);
        reset();
    }

    /**
     * 恢复之前的播放状态
     *
     * @param path
     * @param progressView
     * @param playButton
     */
    public void updateStatus(String path, ImageView progressView, ImageView playButton) {
        Log.d("AudioAttachmentUtil", "checkStatus");

        // Only a redraw of the row whose path is current is handled; other rows keep whatever icon
        // they already show.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(currentPath)
                || !path.equals(currentPath)) {
            return;
        }
        Log.d("AudioAttachmentUtil", "checkStatus:" + currentPath);

        // 重置
        reset();

        this.playButton = playButton;
        this.progressView = progressView;
        this.playButton.setTag("AudioAttachmentUtil");
        currentPath = path;

        // The binder's playing flag decides the icon, so a row redrawn after playback ended shows
        // play rather than stop.
        if (isPlaying()) {
            this.playButton.setImageResource(R.drawable.audio_stop);
            this.progressView.setVisibility(View.VISIBLE);
        } else {
            this.playButton.setImageResource(R.drawable.audio_play);
            this.progressView.setVisibility(View.GONE);
        }
    }

    /**
     * 是否正在播放
     *
     * @return boolean
     */
    public boolean isPlaying() {
        if (playerBinder != null) {
            return playerBinder.isPlaying2();
        }
        return false;
    }

    /**
     * 播放完成
     */
    public void playComplete() {
        Log.d("AudioAttachmentUtil", "playComplete");
        if (playButton != null) {
            // Views are reset only for a tagged button; the button reference is dropped either
            // way, while progressView stays referenced.
            if (playButton.getTag() != null) {
                progressView.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.audio_play);
            }
            playButton = null;
        }
        if (currentPath != null) {
            currentPath = null;
        }
    }

    /**
     * 播放出错
     */
    public void showPlayError() {
        // 状态恢复
        playComplete();

        Toast.makeText(DsmApp.getContext(),
                DsmApp.getContext().getText(R.string.im_audioattachmen_playerror),
                Toast.LENGTH_SHORT).show();
    }

    private void resetViews() {
        Log.d("AudioAttachmentUtil", "update");
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.audio_play);
            playButton = null;
        }
        if (currentPath != null) {
            currentPath = null;
        }
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
            progressView = null;
        }
    }

    /**
     * Unlike resetViews, this drops the references without touching any view.
     */
    public void reset() {
        playButton = null;
        currentPath = null;
    }

}
