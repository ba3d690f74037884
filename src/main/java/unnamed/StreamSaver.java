package unnamed;

import java.io.InputStream;

/**
 * Save a input stream to somewhere.
 * */
public interface StreamSaver {
	/**
	 * Save a input stream to somewhere
	 * @param stream input stream
	 * @param length stream data length
	 * 
	 * @return true if success, false otherwise
	 * */
	public boolean save(InputStream stream, int length);
}
