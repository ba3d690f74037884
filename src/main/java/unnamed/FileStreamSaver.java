/*
 * Writes a stream to the file at path, replacing any existing file. Data is copied in 10240-byte
 * blocks until read returns -1. It returns true only after the flush; a null path or any
 * IOException gives false. The output stream is closed in finally.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStreamSaver implements StreamSaver {
	private String path;

	public FileStreamSaver(String path) {
		this.path = path;
	}

	public boolean save(InputStream stream, int length) {
		if (path != null) {
			File dst = new File(path);
			if (dst.exists()) {
				dst.delete();
			}

			OutputStream out = null;
			try {
				dst.createNewFile();
				out = new FileOutputStream(dst);

				byte[] buff = new byte[10240];
				int r = stream.read(buff);
				while (-1 != r) {
					out.write(buff, 0, r);
					r = stream.read(buff);
				}

				out.flush();
				return true;
			} catch (IOException e) {
				if (null != out) {
					try {
						out.close();
					} catch (IOException e1) {
					}
				}
			} finally {
				if (null != out) {
					try {
						out.close();
					} catch (IOException e1) {
					}
				}
			}
		}

		return false;
	}

}
