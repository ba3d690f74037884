package unnamed;

/**
 * Follows a voice recording of MediaRecorderManager: state changes and errors.
 */
public interface RecordStateListener {
    void onRecordStateChanged(int state);

    void onRecordError(int error);
}
