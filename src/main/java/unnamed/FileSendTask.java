/*
 * Runs one outgoing file send for an OutgoingSmackTransfer as a Runnable. It negotiates a stream
 * named after the file, with its length and description, and stores that stream on the transfer.
 * Only if a stream came back and the status moved from negotiated to in_progress does it copy the
 * file in and close both streams. Failures are recorded on the transfer's status, error and
 * exception rather than thrown.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransfer;

class FileSendTask implements Runnable
{

	final OutgoingSmackTransfer transfer;
	final File file;
	final String fileDescription;
	
	FileSendTask(OutgoingSmackTransfer transfer, File file, String fileDescription)
	{
		this.transfer = transfer;
		this.file = file;
		this.fileDescription = fileDescription;
	}
	
	@Override
	public void run() {
		// Negotiating the transfer.
		try {
			transfer.outputStream = transfer
					.negotiateStream(this.file.getName(), this.file
							.length(),
							this.fileDescription);
		} catch (XMPPException e1) {
			// An XMPPException goes to the transfer's own handler and the task stops before any
			// file is opened; any other negotiation exception is only logged.
			transfer.handleXMPPException(e1);
			return;
		} catch (Exception e1) {
			Log.e(OutgoingSmackTransfer.TAG,
			"send file error");
			return;
		}

		if (transfer.outputStream != null
				&& transfer.updateStatus(
						FileTransfer.Status.negotiated,
						FileTransfer.Status.in_progress)) {

			// Send the file.
			InputStream in = null;
			try {
				//Open a file.
				in = new FileInputStream(
						this.file);
				transfer.writeToStream(in, transfer.outputStream);
			} catch (FileNotFoundException e) {
				transfer.setStatus(FileTransfer.Status.error);
				transfer.setError(FileTransfer.Error.bad_file);
				transfer.setException(e);
			} catch (XMPPException e) {
				transfer.setStatus(FileTransfer.Status.error);
			} catch (Exception e) {
				Log.e(OutgoingSmackTransfer.TAG,
				"send file error");
				transfer.setStatus(FileTransfer.Status.error);
				transfer.setException(e);
				// The finally block still closes the streams; the status is set to error.
				return;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					transfer.outputStream
							.flush();
					transfer.outputStream
							.close();
				} catch (IOException e) {
				}
			}
			// Also reached after a FileNotFoundException or XMPPException, because only the
			// generic catch returns; the move to complete is asked for only from in_progress.
			transfer.updateStatus(
					FileTransfer.Status.in_progress,
					FileTransfer.Status.complete);
		}
	}
}
