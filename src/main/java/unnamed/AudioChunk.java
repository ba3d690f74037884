/*
 * Holds one read buffer and the count that its read call returned.
 */
package unnamed;

class AudioChunk {
	AudioChunk(CafRecorder pRecorder)
	{
		recorder=pRecorder;
	}
	final CafRecorder recorder;
	public byte[] data;
	public int length;

	public void setChunk(byte[] buffer, int length) {
		this.data = buffer;
		this.length = length;
	}
}
