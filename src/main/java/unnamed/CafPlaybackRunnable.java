/*
 * Playback loop for CafMediaPlayer, run on its own thread. Each pass reads totalSize bytes of
 * encoded frames, decodes them with the shared Codec into the PCM buffer, and writes the returned
 * byte count to the AudioTrack.
 */
package unnamed;

import android.media.AudioTrack;

import com.huawei.dsm.messenger.ui.attachment.AudioAttachmentPlay.Codec;

import java.io.IOException;

class CafPlaybackRunnable implements Runnable {

 final CafMediaPlayer player;

 CafPlaybackRunnable(CafMediaPlayer player) {
  this.player = player;
 }

 @Override
 public void run() {
  try {
   if (player.codecInfo != null) {

    byte[] pcmBuffer = new byte[player.codecInfo.getBufferSize()];
    byte[] buffer = new byte[player.codecInfo.getTotalSize()];

    if (AudioTrack.STATE_INITIALIZED == player.audioTrack.getState()) {
     player.audioTrack.play();
     while (player.playing) {
      // 读取限定大小buffer数据
      int len = player.cafFile.read(buffer);

      // The last read can be short; only len bytes are decoded.
      if (len == -1) {
       break;
      }

      int result = Codec.getInstance()
        .decode(buffer, 0, len, pcmBuffer, 0);
      player.audioTrack.write(pcmBuffer, 0, result);
     }
    }
   }
  } catch (Exception e) {
   e.printStackTrace();
  } finally {
   // Runs on every exit, including errors: the completion message is posted, the track stopped and
   // the file closed.
   player.playing = false;
   player.postMessage(5);
   if (AudioTrack.PLAYSTATE_PLAYING == player.audioTrack
     .getPlayState()) {
    player.audioTrack.stop();
   }
   if (player.cafFile != null) {
    try {
     player.cafFile.close();
    } catch (IOException e) {
     e.printStackTrace();
    }
   }
  }
 }

}
