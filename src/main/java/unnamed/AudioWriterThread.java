/*
 * Encodes queued chunks on its own thread and appends each result to the recorder's output stream.
 * Once recording stops, it closes the stream, patches the header size and notifies the listener. A
 * cancel or a write failure deletes the file instead.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.ui.attachment.AudioAttachmentPlay.Codec;

import java.io.IOException;

/**
 * Encodes the queued audio chunks and writes them to the recorder's file.
 */
class AudioWriterThread extends Thread {

	public AudioWriterThread(CafRecorder pRecorder) {
		super();
		recorder=pRecorder;
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
	}
	final CafRecorder recorder;
	private AudioChunk chunk;

	@Override
	public void run() {
		byte[] buffer = new byte[recorder.bufferSize];
		boolean failed = false;
		try {
			while (recorder.recording) {

				chunk = (AudioChunk) recorder.pendingChunks.poll();
				if (chunk != null) {
					Log.e("HCFWriting","HCF is writing file.");
					final int length = Codec.getInstance().encode(chunk.data, 0,
							chunk.length, buffer, 0);
					recorder.outputStream.write(buffer, 0, length);
				}
				chunk = null;
			}

			// Chunks queued before recording was cleared are still encoded here, so the tail of
			// the recording is kept.
			while ((chunk = (AudioChunk) recorder.pendingChunks.poll()) != null) {
				final int length = Codec.getInstance().encode(chunk.data, 0,
						chunk.length, buffer, 0);
				recorder.outputStream.write(buffer, 0, length);
				chunk = null;
			}

		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		} finally {
			chunk = null;
			// A cancelled recording is deleted here, and the return skips the close, the header
			// update and the callback.
			if (recorder.stopped) {
				recorder.deleteFile();
				return;
			}
		}

		try {
			recorder.outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (failed) {
			recorder.deleteFile();
			return;
		}

		// This runs only after close, so the file length it reads includes every written chunk.
		recorder.updateCafHeader();

		// Checked again because cancel can arrive while the header is being rewritten.
		if (recorder.stopped) {
			recorder.deleteFile();
		} else {
			if (recorder.listener != null)
				recorder.listener.onRecordingFinished(recorder);
		}
	}
}
