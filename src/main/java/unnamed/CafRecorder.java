/*
 * Records 8 kHz mono 16-bit microphone audio into a file. start2() writes two hex prefixes and
 * starts the platform recorder. It then launches a writer thread and a reader thread, which share
 * pendingChunks and the volatile recording and stopped flags. stop() clears recording so both
 * threads wind down, and cancel() sets stopped so the writer deletes the file. After closing the
 * stream, the writer calls updateCafHeader() and then the listener.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.huawei.dsm.messenger.ui.attachment.AudioAttachmentPlay.Codec;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CafRecorder {
	private String filePath;
	private int status;
	AudioRecord audioRecord;
	FileOutputStream outputStream;
     
	byte[] buffer;
	int bufferSize;

	/**
	 * Thread-safe queue of AudioChunk objects passed from the reader thread to the writer thread.
	 */
	ConcurrentLinkedQueue pendingChunks = new ConcurrentLinkedQueue();
	
	volatile boolean recording;
	RecordingCallback listener;

	/**
	 * Runs after the stream is closed. It writes the data size, which is file length minus both
	 * prefixes written by start2() plus the 4-byte edit count at the end of the second prefix, as
	 * 8 big-endian bytes right after the first prefix.
	 */
	final void updateCafHeader() {
		try {
			RandomAccessFile raf = new RandomAccessFile(filePath, "rwd");
			long fileSize = raf.length();
			long dataChunkSize = fileSize
					- ByteConverter
							.hexToBytes(
									"636166660001000064657363000000000000002040BF400000000000696C62630000000000000026000000A0000000010000000064617461")
							.length
					- ByteConverter.hexToBytes("000000000000000000000001").length
					+ 4; // the 4-byte edit count belongs to the data chunk
			byte[] buffer = new byte[8];
			// Each line keeps one byte by shifting it to the top and back down; the cast drops the
			// extra bits. For a size of 0x1234, buffer[6] is 0x12, buffer[7] is 0x34 and the rest
			// are 0, which is big-endian order.
			buffer[7] = (byte) (dataChunkSize << 56 >> 56);
			buffer[6] = (byte) (dataChunkSize << 48 >> 56);
			buffer[5] = (byte) (dataChunkSize << 40 >> 56);
			buffer[4] = (byte) (dataChunkSize << 32 >> 56);
			buffer[3] = (byte) (dataChunkSize << 24 >> 56);
			buffer[2] = (byte) (dataChunkSize << 16 >> 56);
			buffer[1] = (byte) (dataChunkSize << 8 >> 56);
			buffer[0] = (byte) (dataChunkSize >> 56);
			raf
					.seek(ByteConverter
							.hexToBytes(
									"636166660001000064657363000000000000002040BF400000000000696C62630000000000000026000000A0000000010000000064617461")
							.length);
			raf.write(buffer);
			raf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Set by cancel(). The writer thread reads it to decide between deleting the file and
	 * finishing it.
	 */
	volatile boolean stopped = false;
	final void deleteFile() {
		File file = new File(filePath);
		if (file.exists())
			file.delete();
	}

	public void start2() throws IOException {
		bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
			Log.e("CafMediaRecorder", "buffer error");
			return;
		} else {
			// Rounds the minimum up to a multiple of 320. A minimum of 700 leaves 60, so it grows
			// to 960, and the doubling below makes 1920.
			int leftOver = bufferSize % 320;
			if (leftOver != 0) {
				bufferSize = bufferSize + (320 - leftOver);
				Log.i("CafMediaRecorder", "Extend buffer to " + bufferSize);
			}
		}
		
		bufferSize = 2 * bufferSize;

		try {
			// The prefixes are written before any audio, so updateCafHeader() finds them at fixed
			// offsets.
			outputStream = new FileOutputStream(new File(filePath));
			outputStream
					.write(ByteConverter
							.hexToBytes("636166660001000064657363000000000000002040BF400000000000696C62630000000000000026000000A0000000010000000064617461"
									+ "000000000000000000000001"));
		} catch (FileNotFoundException e1) {
			throw new IOException("File not found");
		}

		Codec.getInstance().init(20);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

		buffer = new byte[this.bufferSize];

		// Set before the threads start because both of them loop only while it is true.
		recording = true;
		audioRecord.startRecording();

		new AudioWriterThread(this).start();
		new AudioReaderThread(this).start();
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;

	}

	public void setListener(RecordingCallback listener) {
		this.listener = listener;

	}
	
	/**
	 * Only clears the flag and stops capture. The writer keeps running until it has drained the
	 * queue and finished the file.
	 */
	public void stop() {
		recording = false;
		if (audioRecord == null) {
			Log.w("CafMediaRecorder", "Recorder has not start yet");
			return;
		}
		audioRecord.stop();
		audioRecord.release();
	}

	private int averageLevel;

	private ArrayList pendingBuffers = new ArrayList();
	private ArrayList spareBuffers = new ArrayList();
	private Object lock = new Object();

	/**
	 * Averages the absolute values of the raw bytes in the latest buffer, then zeroes the buffer
	 * so the same data is not measured twice. An average below 30 is reported as 0; bytes all of
	 * magnitude 40 give 40.
	 */
	public int getVolumeLevel() {
		int totalAmplitude = 0;

		for (int i = 0; i < buffer.length; i++) {
			totalAmplitude += Math.abs(buffer[i]);
		}
		this.averageLevel = totalAmplitude / buffer.length;

		Arrays.fill(buffer, (byte) 0);

		return averageLevel < 30 ? 0 : averageLevel;
	}

	public void release() {
		audioRecord.release();
	}

	
	public void cancel() {
		stopped = true;
	}

	public int getStatus() {
		return status;
	}

	public String getFilePath() {
		return filePath;
	}

	private int counter = 0;
}
