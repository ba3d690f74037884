/*
 * Loops while the recorder's recording flag is set. Each pass reads microphone data into a new
 * buffer and queues it as a chunk for the writer thread.
 */
package unnamed;

import android.media.AudioRecord;
import android.util.Log;

class AudioReaderThread extends Thread{

	public AudioReaderThread(CafRecorder pRecorder) {
		super();
		recorder=pRecorder;
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
	}
	final CafRecorder recorder;

	@Override
	public void run() {
		while (recorder.recording) {
			if (recorder.audioRecord != null && recorder.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				// A new array is needed for each read because the queued chunk keeps a reference
				// to it until the writer encodes it.
				byte[] buffer = new byte[recorder.bufferSize];
				int nReadResult = recorder.audioRecord.read(buffer, 0, recorder.bufferSize);

				if(nReadResult == AudioRecord.ERROR_INVALID_OPERATION){
					Log.e("CafMediaRecorder", "read() returned AudioRecord.ERROR_INVALID_OPERATION");
				}else if(nReadResult == AudioRecord.ERROR_BAD_VALUE){
					Log.e("CafMediaRecorder", "read() returned AudioRecord.ERROR_BAD_VALUE");
				}else if(nReadResult == AudioRecord.ERROR_INVALID_OPERATION){
					Log.e("CafMediaRecorder", "read() returned AudioRecord.ERROR_INVALID_OPERATION");
				}			
				AudioChunk chunk = new AudioChunk(recorder);
				chunk.setChunk(buffer, nReadResult);

				recorder.pendingChunks.add(chunk);

				// The clone keeps the chunk's data intact when getVolumeLevel zero-fills
				// recorder.buffer.
				recorder.buffer = buffer.clone();
			}
		}
	}

}
