/*
 * Plays an audio attachment from a file path for bound clients, which receive an
 * AudioPlayerBinderImpl wrapping this service. playPath first calls resetPlayer to rebuild both a
 * MediaPlayer and a CafMediaPlayer. It then hands the path to the CAF player when the path ends in
 * ".caf" and to MediaPlayer otherwise, recording the choice in playerType. Completion from either
 * player reaches AudioAttachmentUtil.playComplete, while a failure releases both players and shows
 * a play error. The static call and get helpers let other classes reach the players, playerType
 * and playback steps through a service reference.
 */
package com.huawei.dsm.messenger.ui.attachment.AudioAttachmentPlay;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

import unnamed.AudioAttachmentUtil;
import unnamed.AudioPlayerBinderImpl;
import unnamed.CafMediaPlayer;
import unnamed.PlaybackCompleteListener;
import unnamed.PlaybackStartListener;

public class AudioAttachmentService extends Service implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        PlaybackCompleteListener, PlaybackStartListener {

    public MediaPlayer mediaPlayer;

    public CafMediaPlayer cafPlayer;

    /**
     * 0 when the last path went to the CAF player and 1 when it went to MediaPlayer; it keeps its
     * default of 0 until playPath runs.
     */
    public int playerType;

    public void startPlayer() {
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    public static void callStartPlayer(AudioAttachmentService service) {
        service.startPlayer();
    }

    public static void callPlayPath(AudioAttachmentService service, String pathName) {
        service.playPath(pathName);
    }

    public void playPath(String pathName) {
        // Each call starts from fresh players, so a second playPath call abandons whatever the
        // previous one was playing.
        resetPlayer();
        try {
            // The match is case-sensitive, so "clip.CAF" takes the MediaPlayer branch. A null path
            // throws here and lands in the generic Exception catch.
            if (pathName.endsWith(".caf")) {
                playerType = 0;
                cafPlayer.open(pathName);
            } else {
                playerType = 1;
                mediaPlayer.setDataSource(pathName);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Playback is started from onPrepared rather than here.
                mediaPlayer.prepare();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            onError(mediaPlayer, 1, 1);
        } catch (IOException e) {
            e.printStackTrace();
            onError(mediaPlayer, 1, 1);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            onError(mediaPlayer, 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
            onError(mediaPlayer, 1, 1);
        }
    }

    public static int getPlayerType(AudioAttachmentService service) {
        return service.playerType;
    }

    /**
     * Releases each existing player before replacing it. It registers this service as the listener
     * on both new players so their callbacks reach the overrides below.
     */
    public void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

        if (cafPlayer != null) {
            cafPlayer.release();
        }
        cafPlayer = new CafMediaPlayer();
        cafPlayer.setStartListener(this);
        cafPlayer.setCompleteListener(this);
    }

    public static CafMediaPlayer getCafPlayer(AudioAttachmentService service) {
        return service.cafPlayer;
    }

    private void stopCafPlayer() {
        cafPlayer.start();
    }

    public static MediaPlayer getMediaPlayer(AudioAttachmentService service) {
        return service.mediaPlayer;
    }

    public static void callResetPlayer(AudioAttachmentService service) {
        service.resetPlayer();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return new AudioPlayerBinderImpl(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AudioAttachmentUtil.getInstance().playComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (cafPlayer != null) {
            cafPlayer.release();
        }
        AudioAttachmentUtil.getInstance().showPlayError();
        Log.e("AudioAttachmentService", "onError");
        // When MediaPlayer itself reports the error, returning false makes it go on to call
        // onCompletion, so playComplete follows the error message.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        startPlayer();
    }

    /**
     * Releases both players when the last client unbinds; the fields keep the released instances
     * until the next resetPlayer.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (cafPlayer != null) {
            cafPlayer.release();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onPlaybackStarted(CafMediaPlayer player) {
        stopCafPlayer();
    }

    @Override
    public void onPlaybackEnded(CafMediaPlayer player) {
        AudioAttachmentUtil.getInstance().playComplete();
    }
}
