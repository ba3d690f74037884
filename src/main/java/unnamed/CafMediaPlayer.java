/*
 * Plays CAF files holding iLBC audio by decoding them itself into an 8000 Hz mono 16-bit
 * AudioTrack. open validates the path, opens the file and track, and parses the header into a
 * CafFormatInfo, leaving the file pointer at the audio data. start then runs CafPlaybackRunnable
 * on a new thread until end of file or until playing is cleared. Start and end go out as handler
 * messages 4 and 5 to the registered listeners.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.messenger.ui.attachment.AudioAttachmentPlay.Codec;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CafMediaPlayer {

    // caf文件
    RandomAccessFile cafFile;

    // 是否播放
    volatile boolean playing;

    // 状态
    private int state;

    // 播放线程
    private Thread playThread;

    private final Object lock = new Object();

    // 读取short
    private byte[] shortBuffer = new byte[2];

    // 读取int
    private byte[] intBuffer = new byte[4];

    // 读取long
    private byte[] longBuffer = new byte[8];

    /**
     * Set by parseHeader; CafPlaybackRunnable plays nothing while it is null.
     */
    CafFormatInfo codecInfo;

    AudioTrack audioTrack;

    /**
     * Minimum AudioTrack buffer for 8000 Hz mono 16-bit, used both for the track and to size each
     * decode chunk.
     */
    private int bufferSize;

    // 播放完成
    PlaybackCompleteListener completeListener;

    // 播放开始
    PlaybackStartListener startListener;

    // handler
    private Handler handler = new CafPlayerHandler(this);

    public CafMediaPlayer() {
        // 初始buffer
        bufferSize = AudioTrack.getMinBufferSize(
                8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * Posts through the handler so listeners run on the handler's thread, not on the playback
     * thread that calls this.
     */
    void postMessage(int what) {
        Message msg = handler.obtainMessage(what);
        handler.sendMessage(msg);
    }

    /**
     * 校验caf文件是否合法正确
     *
     * @param filePath
     * @throws IOException
     */
    private void parseHeader(String filePath) throws IOException {
        // 文件类型
        if (cafFile != null) {
            // Reads the header in fixed byte steps from the current file pointer, so it has to run
            // right after the file is opened; each mismatch throws IllegalArgumentException.
            cafFile.read(intBuffer);

            if (!isCaffHeader(intBuffer)) {
                throw new IllegalArgumentException("Exception in CafMediaPlayer"
                        + " :  Can't play , the file is not a caf file.");
            }
            // Skips the 4 bytes after the file tag, then expects desc as the first chunk id.
            cafFile.skipBytes(4);

            // desc chunk 必须放在audio 一个文件的第一个chunk
            cafFile.read(intBuffer);

            if (!matchesChunk(intBuffer, "desc")) {
                throw new IllegalArgumentException("Exception in CafMediaPlayer"
                        + " :  Can't play , the file has no desc chunk.");
            }

            cafFile.skipBytes(8);

            // 格式纲要8个字节
            cafFile.skipBytes(8);

            // 格式id 四个字节 ilbc或者苹果的lpcm
            cafFile.read(intBuffer);

            if (!matchesChunk(intBuffer, "ilbc")) {
                throw new IllegalArgumentException("Exception in CafMediaPlayer"
                        + " :  Can't play , the file is not a using ilbc.");
            }
            // 格式 四个字节
            cafFile.skipBytes(4);

            if (4 != cafFile.read(intBuffer)) {
                throw new IllegalArgumentException(
                        "Exception in CafMediaPlayer"
                                + " :  Can't play , the length of the file is too short.");
            }
            // 每帧字节数
            int frameSize = ByteConverter.bytesToInt(intBuffer);

            int perDelay = 0;

            int samples = 0;
            // The value stored as samples is PCM bytes per decoded frame: 20 ms at 8000 Hz is 160
            // samples of 2 bytes, so 320, and 30 ms gives 480.
            if (frameSize == 38) { // 38 = 20ms per frame
                perDelay = 20;
                samples = 320;
            } else if (frameSize == 50) { // 50 = 30ms per frame
                perDelay = 30;
                samples = 480;
            } else {
                throw new IllegalArgumentException(
                        "Exception in CafMediaPlayer"
                                + " :  Can't play , the length per frame of the file is not 20ms and 30ms");
            }

            // 每帧频率
            cafFile.skipBytes(4);
            // 每帧的数量
            cafFile.skipBytes(8);

            Codec.getInstance().init(perDelay);

            // 寻找data chunk
            while (cafFile.read(intBuffer) != -1) {
                // A non-data chunk is skipped using its 8-byte size. For data, the 12 bytes after
                // the id are skipped, so the pointer lands on the first encoded frame. If no data
                // chunk exists, the loop stops at end of file and playback reads nothing.
                if (matchesChunk(intBuffer, "data")) {
                    cafFile.skipBytes(12);
                    break;
                }
                // chunk 长度
                cafFile.read(longBuffer);

                long chunkSize = ByteConverter.bytesToLong(longBuffer);

                // 调过文件描述
                long nextPoint = cafFile.getFilePointer() + chunkSize;
                cafFile.seek(nextPoint);
            }

            // Trims bufferSize down to whole decoded frames; if the minimum buffer were 1024 and
            // frames 320 bytes, the remainder is 64, the PCM buffer 960 bytes and the encoded read
            // size 38 × 3 = 114 bytes.
            int remainderSize = bufferSize % samples;

            codecInfo = new CafFormatInfo();
            codecInfo.setFilePath(filePath);
            codecInfo.setType("caff");
            codecInfo.setCodec("ilbc");
            codecInfo.setFrameDurationMs(perDelay);
            codecInfo.setFrameSize(frameSize);
            codecInfo.setPcmFrameSize(samples);
            codecInfo.setBufferSize(bufferSize - remainderSize);
            codecInfo.setTotalSize(frameSize
                    * ((bufferSize - remainderSize) / samples));
            codecInfo.setStartPosition(0);

            // The start message is sent as soon as the header parses, during open, not when start
            // is called.
            Message msg = handler.obtainMessage(4);
            handler.sendMessage(msg);
        }
    }

    /**
     * 根据byte[]值比较字符串是否与之相同
     *
     * @param chunkId
     * @param chunk
     * @return
     */
    private static boolean matchesChunk(byte[] chunkId, String chunk) {
        if (chunkId == null || chunkId.length == 0 || chunk == null) {
            return false;
        }

        // The id bytes are decoded with the platform default charset and compared ignoring case,
        // so "DATA" matches "data".
        String str = new String(chunk);

        String strChunkId = new String(chunkId);

        if (str.equalsIgnoreCase(strChunkId)) {
            return true;
        }
        return false;
    }

    /**
     * 判定是否是caff文件
     *
     * @param chunkId
     * @return
     */
    private static boolean isCaffHeader(byte[] chunkId) {
        if (chunkId == null || chunkId.length == 0) {
            return false;
        }

        if ("caff".equalsIgnoreCase(new String(chunkId))) {
            return true;
        }
        return false;
    }

    public void start() {
        synchronized (lock) {
            // Only state 0, set by open or left from construction, proceeds; once this sets 3, a
            // second start returns without effect until the next open.
            if (state != 0) {
                return;
            }
            state = 3;
        }
        playing = true;
        playThread = new Thread(new CafPlaybackRunnable(this));
        playThread.start();
    }

    public void open(String cafFilePath) throws IOException {
        synchronized (lock) {
            if (cafFilePath == null || "".equalsIgnoreCase(cafFilePath)) {
                throw new IllegalArgumentException("Exception in CafMediaPlayer"
                        + " :  cafFilePath is empty.");
            }

            File cafFile1 = new File(cafFilePath);

            if (!cafFile1.exists()) {
                throw new IllegalArgumentException("Exception in CafMediaPlayer"
                        + " :  cafFile is not existed.");
            }

            // Releases any previous track and file before reopening, so the player can be reused
            // for another path.
            closeResources();
            try {
                cafFile = new RandomAccessFile(cafFile1, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                throw new IllegalArgumentException("Exception in CafMediaPlayer"
                        + " :  cafFile is not found.");
            }

            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                    AudioTrack.MODE_STREAM);
            // On a parse failure the new file and track are closed before the exception
            // propagates, and state is left unchanged.
            boolean parsed = false;
            try {
                parseHeader(cafFilePath);
                parsed = true;
            } finally {
                if (!parsed) {
                    closeResources();
                }
            }
            state = 0;
        }
    }

    public void setCompleteListener(PlaybackCompleteListener listener) {
        completeListener = listener;
    }

    public void setStartListener(PlaybackStartListener listener) {
        startListener = listener;
    }

    public synchronized void release() {
        startListener = null;
        completeListener = null;
        closeResources();
    }

    /**
     * Clearing playing stops the playback loop at its next check; the track is stopped only if it
     * is playing, then released.
     */
    private void closeResources() {
        playing = false;
        if (audioTrack != null) {
            if (AudioTrack.PLAYSTATE_PLAYING == audioTrack.getPlayState()) {
                audioTrack.stop();
            }
            audioTrack.release();
        }
        ViewUtil.closeQuietly(cafFile);
    }

    public boolean isPlaying() {
        return playing;
    }
}
