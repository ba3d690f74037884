/*
 * Downloads a chat message's attachment over HTTP into a local file and sets the message's status
 * from the result. download opens the connection through prepareConnection, which may replace the
 * expected size with the server's Content-Length. It then copies the body in 4096-byte chunks
 * while updating the message's progress, and judges success by comparing the bytes received with
 * that size. Every outcome ends in setMessageStatus, which updates the store and calls the
 * listener's onTransferFinish; cancel lets another caller stop the copy loop.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 * 
 * Implementation of a <b>HTTP download</b> 类;
 * 也负责监听进展，如果需要还能回调
 * 
 */
public class OfflineFileDownloader
{

	/** a TAG used for logging. */
	private static final String TAG = OfflineFileDownloader.class.getSimpleName();

	/** the listener who is notified on progress and finish of the transfer. */
	private FileTransferCallback listener;

	/** the message whose attachment is downloaded. */
	private ChatMessage message;

	/** the file message manager. */
	private ThirdPartyIMService fileMessageManager;

	private MessageStore messageStore;

	private File localFile;

	/**
	 * Starts at -1 so getProgress reports 0 until a download has begun; it is reset to 0 when
	 * copying starts.
	 */
	private long transferredBytes = -1;

	/**
	 * Expected size from the constructor, overwritten in prepareConnection when the response
	 * carries a Content-Length.
	 */
	private long totalBytes = 0;

	public boolean cancelled = false;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The context
	 * @param message
	 *            The message whose attachment is downloaded.
	 * @param file
	 *            The local file the download is written to
	 * @param fileSize
	 *            The expected size of the file
	 * @param listener
	 *            The listener who is notified on progress and finish of the
	 *            transfer
	 */
	public OfflineFileDownloader(Context context, ChatMessage message, File file, long fileSize,
			FileTransferCallback listener)
	{

		this.message = message;
		this.messageStore = ChatMessageManager.getInstance();
		this.fileMessageManager = ThirdPartyImManager.getInstance();
		this.localFile = file;
		this.totalBytes = fileSize;
		this.listener = listener;
	}

	/**
	 * Closes each stream in its own try, so a failure closing the input still lets the file be
	 * closed; either argument may be null.
	 */
	private void releaseResources(InputStream i, RandomAccessFile o)
	{
		Log.v(TAG + "releaseResources", "Releasing resources");
		if (i != null)
		{
			try
			{
				i.close();
			}
			catch (IOException ioe)
			{
				Log.e("FileDownload", ioe.getMessage());
			}
		}

		if (o != null)
		{
			try
			{
				o.close();
			}
			catch (IOException ioe)
			{
				Log.e("FileDownload", ioe.getMessage());
			}
			Log.v(TAG + "releaseResources", "Resources released");
		}
	}

	/**
	 * Every outcome passes through here. The message gets the status, is marked read, is flagged
	 * with attachment download "ok" and is passed to deleteMessage; only then is the listener
	 * told, with the caller's receipt flag.
	 */
	private void setMessageStatus(String status,boolean isRecvReceipts)
	{
		message.setStatus(status);
		messageStore.markAsRead(message);
		this.message.setAttachmentDownload("ok");
		messageStore.deleteMessage(this.message);
		if (listener != null)
		{
			listener.onTransferFinish(message,isRecvReceipts);

		}
	}

	/**
	 * Returns a connection only for a 200 response. Any other code disconnects and yields null,
	 * and any exception, including the one thrown for a null connection, is logged and yields
	 * null.
	 */
	private HttpURLConnection prepareConnection(String url)
	{
		HttpURLConnection urlConnection = null;
		Log.v(TAG + "prepareConnection", "start to prepare url:" + url);
		try
		{
			urlConnection = HttpConnections.openUrlConnection(url);

			if (urlConnection == null)
			{
				throw new IOException("Connection cannot be established to : " + url.toString());
			}

			urlConnection.setConnectTimeout(30000);
			urlConnection.setRequestProperty("Connection", "close");
			int resCode = urlConnection.getResponseCode();
			Log.v(TAG, "prepareConnection Response Code = " + resCode);
			if (HttpURLConnection.HTTP_OK == resCode)
			{
				long tempLength = urlConnection.getContentLength();
				if (-1 != tempLength)
				{
					totalBytes = tempLength;
				}
				Log.e(TAG, "download file , file size = " + totalBytes);
			}
			else
			{
				urlConnection.disconnect();
				urlConnection = null;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "open Connection error " + e.getMessage());
			urlConnection = null;

		}
		return urlConnection;
	}

	/**
	 * Used when the copy ends short or throws; besides marking the message failed, it deletes the
	 * file at the message's file path.
	 */
	private void onSendFailed()
	{
		setMessageStatus("sendfail",false);
		FileHelper.deleteFile(message.getFilePath());
	}

	private void markReceived()
	{
		// Sizes are compared in whole KiB by integer division. An image of 102,400 bytes gives 100
		// and is marked delivered, while 103,424 bytes gives 101 and is marked displayed, as are
		// all video, file and apk messages.
		if (((message.getFileType().equals("image")) && (totalBytes / 1024L > 100L))
				|| (message.getFileType().equals("video")) || (message.getFileType().equals("file"))
				|| (message.getFileType().equals("apk")))
		{

			setMessageStatus("displayed",true);
			ThirdPartyImManager.getInstance().setFriendAlias(message.getFriendNumber(), message.getPacketId());
		}

		else
		{
			setMessageStatus("delivered",true);
		}
	}

	/**
	 * Stops the running download after the current chunk.
	 */
	public void cancel()
	{
		this.cancelled = true;
	}

	public void download(String url)
	{
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		RandomAccessFile output = null;

		try
		{
			// 1 check the URL.
			urlConnection = prepareConnection(url);

			if (urlConnection == null)
			{
				setMessageStatus("sendfail",false);
				return;
			}

			// 2 read the file.
			inputStream = urlConnection.getInputStream();
			if (null == inputStream)
			{
				setMessageStatus("sendfail",false);
				return;
			}

			long lastUpdateTime = SystemClock.uptimeMillis();
			final long updateDurationInMillis = 1000;

			output = new RandomAccessFile(localFile, "rw");
			output.seek(0);
			byte[] buffer = new byte[4096];
			this.transferredBytes = 0;
			int len = inputStream.read(buffer);
			while ((len != -1) && !this.cancelled)
			{
				output.write(buffer, 0, len);
				this.transferredBytes += len;
				final double progress = getProgress();
				message.setProgress(progress);
				len = inputStream.read(buffer);
				// The next read happens before this check. Message progress is updated every
				// chunk, but the listener hears about it at most about once per second.
				if (listener != null && ((SystemClock.uptimeMillis() - lastUpdateTime) > updateDurationInMillis))
				{
					Log.e(TAG, "notify chat list view refresh , progress = " + progress);
					listener.onTransferProgress(message);
					lastUpdateTime = SystemClock.uptimeMillis();
				}
			}

			// report the final progress once the copy loop has ended
			if (listener != null)
			{
				listener.onTransferProgress(message);
			}

			// An exact byte count means success. Otherwise progress above 0.999 is also accepted:
			// 9,991,000 of 10,000,000 bytes gives 0.9991, which is set to 1.0 and reported before
			// marking received. A cancelled or short download falls to onSendFailed.
			if (transferredBytes == totalBytes)
			{
				Log.i(TAG, "download offline file success");
				fileMessageManager.setFriendGroup(message.getFriendNumber(), message.getPacketId());

				markReceived();

			}

			else if ((message.getProgress() > 0.999D))
			{

				Log.i(TAG, "download offline file success");
				message.setProgress(1.0D);
				if (this.listener != null)
				{
					this.listener.onTransferProgress(this.message);
				}
				fileMessageManager.setFriendGroup(this.message.getFriendNumber(), this.message.getPacketId());
				markReceived();
			}
			else
			{
				Log.i(TAG, "download offline file fail");
				onSendFailed();
			}

		}
		catch (MalformedURLException se)
		{
			Log.e(TAG, "download offline file error " + se.getMessage());
			onSendFailed();
		}
		catch (IOException ioe)
		{
			Log.e(TAG, "download offline file error " + ioe.getMessage());
			onSendFailed();
		}
		finally
		{
			// Runs on every path, including the early returns, so the streams and the connection
			// are released.
			releaseResources(inputStream, output);
			if (urlConnection != null)
			{
				urlConnection.disconnect();
			}
		}

	}

	/**
	 * This methods returns the progress of the download.
	 * 
	 * @return the progress of the download (bytes transferred/total bytes).
	 */
	public double getProgress()
	{
		// Returns 0 before the first chunk (transferredBytes -1 or 0) and when the size is unknown
		// or zero, which avoids dividing by zero.
		if (transferredBytes > 0 && totalBytes > 0)
		{
			return (double) transferredBytes / (double) totalBytes;
		}

		return (double) 0;
	}

}
