/*
 * Mutable description of a parsed CAF iLBC stream, filled by CafMediaPlayer.parseHeader. Only
 * bufferSize and totalSize have getters. CafPlaybackRunnable reads these two to size its PCM
 * output and encoded input buffers; the other fields are only stored.
 */
package unnamed;

public class CafFormatInfo {

    /**
     * Bytes of encoded frames read per loop, always a whole number of frames, for example 3 × 38 =
     * 114.
     */
    private int totalSize;

    private int bufferSize;

    private String type;

    private String codec;

    private int pcmFrameSize;

    private int frameDurationMs;

    private int frameSize;

    private String filePath;

    private int startPosition;

    public int getBufferSize() {
        return bufferSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setPcmFrameSize(int pcmFrameSize) {
        this.pcmFrameSize = pcmFrameSize;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    public void setFrameDurationMs(int frameDurationMs) {
        this.frameDurationMs = frameDurationMs;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }
}
