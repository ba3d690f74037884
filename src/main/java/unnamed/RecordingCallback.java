package unnamed;

/**
 * Told when a CafRecorder has written its recording to the file.
 */
public interface RecordingCallback {
    void onRecordingFinished(CafRecorder recorder);
}
