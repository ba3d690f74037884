/*
 * Uploads a local file for a chat message by HTTP POST and parses the server's JSON reply. upload
 * and uploadMms share one flow, except that uploadMms first adds the file's category and encoded
 * name to the URL. UploadRequestConfigurator sets the method and headers, and the file is then
 * streamed in 4096-byte chunks while the message's progress is updated. The bytes sent must equal
 * the size read at construction before the response code is asked for. A 200 reply marks the
 * message "sended" and is parsed into UploadJsonObject or UploadJsonObjectMms; failures mark it
 * "sendfail" and return null.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.service.json.bean.UploadJsonObject;
import com.huawei.dsm.messenger.service.json.bean.UploadJsonObjectMms;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public class OfflineFileUploader

{

	/** a TAG used for logging. */
	private static final String TAG = OfflineFileUploader.class.getSimpleName();

	/** the listener who is notified on progress and finish of the transfer. */
	private FileTransferCallback listener;

	/** the sending message. */
	private ChatMessage message;

	private File file;

	/**
	 * Static, so each new uploader reassigns the store shared by all instances.
	 */
	private static MessageStore messageStore;

	/**
	 * Stays -1 until an upload begins, so getProgress reads 0.
	 */
	private long transferredBytes = -1;

	/**
	 * Fixed from file.length() at construction; a file that grows or shrinks afterwards makes the
	 * upload fail the size check.
	 */
	private long totalBytes = 0;

	public boolean cancelled = false;

	/**
	 * Read by UploadRequestConfigurator for the "type" request header.
	 */
	String fileSuffix;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The context
	 * @param message
	 *            The sending message.
	 * @param file
	 *            The file to upload
	 * @param listener
	 *            The listener who is notified on progress and finish of the
	 *            transfer
	 */
	public OfflineFileUploader(Context context, ChatMessage message, File file, FileTransferCallback listener)
	{

		this.message = message;
		messageStore = ChatMessageManager.getInstance();
		this.file = file;
		String fileName = file.getName();
		// Takes everything after the first dot: "photo.large.jpg" gives "large.jpg". A name with
		// no dot gives the whole name, because indexOf returns -1 and the start becomes 0.
		this.fileSuffix = fileName.substring(fileName.indexOf(".") + 1, fileName.length());
		this.totalBytes = file.length();
		this.listener = listener;
	}

	/**
	 * Buffers the entire reply in memory, decodes it as UTF-8 and hands it to parseResponse; a
	 * read error is logged and yields null.
	 */
	private Object readResponse(InputStream i, long totalSize)
	{
		Object object = null;
		byte[] buffer = new byte[20 * 1024];
		int len;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try
		{
			while ((len = i.read(buffer)) != -1)
			{
				bos.write(buffer, 0, len);
			}
			object = parseResponse(new String(bos.toByteArray(), "UTF-8"));

		}
		catch (IOException ioe)
		{
			Log.e(TAG, "file upload error, " + ioe.getMessage());
		}
		finally
		{

			if (bos != null)
			{
				try
				{
					bos.close();
				}
				catch (IOException ioe)
				{
					Log.e(TAG, "file upload bos close error, " + ioe.getMessage());
				}
			}

		}
		return object;

	}

	/**
	 * Sets the status, marks the message read through the shared store, then notifies the listener
	 * with the receipt flag.
	 */
	private void setMessageStatus(String status,boolean isRecvReceipts)
	{
		message.setStatus(status);
		messageStore.markAsRead(message);
		if (listener != null)
		{
			listener.onTransferFinish(message,isRecvReceipts);
		}
	}

	/**
	 * Same as readResponse, but the text is parsed by parseMmsResponse.
	 */
	private Object readMmsResponse(InputStream i, long totalSize)
	{
		Object object = null;
		byte[] buffer = new byte[20 * 1024];
		int len;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try
		{
			while ((len = i.read(buffer)) != -1)
			{
				bos.write(buffer, 0, len);
			}
			object = parseMmsResponse(new String(bos.toByteArray(), "UTF-8"));

		}
		catch (IOException ioe)
		{
			Log.e(TAG, "file upload error, " + ioe.getMessage());
		}
		finally
		{

			if (bos != null)
			{
				try
				{
					bos.close();
				}
				catch (IOException ioe)
				{
					Log.e(TAG, "file upload bos close error, " + ioe.getMessage());
				}
			}

		}
		return object;

	}

	/**
	 * Classifies by the text after the last dot, checked case-insensitively against the image,
	 * audio and video suffix lists and then the apk suffix, so the first match wins;
	 * "report.tar.gz" is judged by "gz". Null, blank or dotless names, and suffixes that match
	 * nothing, give "other".
	 */
	public static String getFileCategory(String strName)
	{
		String strFileCategory = null;
		if (strName == null || "".equals(strName.trim()))
		{
			strFileCategory = "other";
			return strFileCategory;
		}

		if (strName.lastIndexOf(".") != -1)
		{
			String strName1 = strName.substring(strName.lastIndexOf(".") + 1, strName.length());
			for (String string : AppPaths.imageSuffixes)
			{
				if (string.equalsIgnoreCase(strName1))
				{
					strFileCategory = "picture";
					return strFileCategory;
				}
			}

			for (String string : AppPaths.audioSuffixes)
			{
				if (string.equalsIgnoreCase(strName1))
				{
					strFileCategory = "audioClips";
					return strFileCategory;
				}
			}
			for (String string : AppPaths.videoSuffixes)
			{
				if (string.equalsIgnoreCase(strName1))
				{
					strFileCategory = "videoClips";
					return strFileCategory;
				}
			}

			if (AppPaths.apkSuffix.equalsIgnoreCase(strName1))
			{
				strFileCategory = "application";
				return strFileCategory;
			}

			strFileCategory = "other";
		}
		else
		{
			strFileCategory = "other";
		}
		return strFileCategory;
	}

	public File getFile()
	{
		return this.file;
	}

	public Object upload(String serverFileTransferURL)
	{

		// A null connection returns null without touching the message status.
		HttpURLConnection urlConnection = HttpConnections.openUrlConnection(serverFileTransferURL);

		if (urlConnection == null)
		{
			return null;
		}
		// Chunked streaming sends the body as it is written, instead of buffering the whole file
		// to learn its length.
		urlConnection.setChunkedStreamingMode(4096);

		OutputStream outputStream = null;
		InputStream inputStream = null;
		FileInputStream uploadFile = null;
		try
		{

			// Headers must be set here, before getOutputStream connects, since HttpURLConnection
			// rejects request properties once connected.
			new UploadRequestConfigurator(this, "POST").configure(urlConnection);
			HttpConnections.applyRequestHeaders(urlConnection);

			// Open output stream.
			message.setStatus("sending");
			outputStream = urlConnection.getOutputStream();

			uploadFile = new FileInputStream(this.getFile());
			long lastUpdateTime = SystemClock.uptimeMillis();
			final long updateDurationInMillis = 1000;

			byte[] buffer = new byte[4096];
			this.transferredBytes = 0;

			int len = uploadFile.read(buffer);
			while ((len != -1) && !this.cancelled)
			{
				outputStream.write(buffer, 0, len);
				// Each chunk is flushed before it is counted. The listener is told of progress at
				// most about once per second.
				outputStream.flush();
				transferredBytes += len;
				double progress = getProgress();

				Log.e(TAG, "progress is = " + progress);
				message.setProgress(progress);
				len = uploadFile.read(buffer);
				if (listener != null && ((SystemClock.uptimeMillis() - lastUpdateTime) > updateDurationInMillis))
				{

					listener.onTransferProgress(message);
					lastUpdateTime = SystemClock.uptimeMillis();
				}
			}

			// report the final progress once the copy loop has ended
			if (listener != null)
			{
				listener.onTransferProgress(message);
			}

			// A cancel, or a file whose size changed since construction, leaves the counts
			// unequal, so the request ends here as "sendfail" without reading a response.
			if (transferredBytes != totalBytes)
			{
				setMessageStatus("sendfail", false);

				return null;
			}

			int resCode = urlConnection.getResponseCode();
			Log.e(TAG, "send offline file getResponseCode = " + resCode);
			// Only a 200 reply marks the message "sended" and parses the body; other codes return
			// null and leave the status at "sending".
			if (HttpURLConnection.HTTP_OK == resCode)
			{
				setMessageStatus("sended", true);
				inputStream = urlConnection.getInputStream();
				return readResponse(inputStream, urlConnection.getContentLength());
			}
			else
			{
				return null;
			}

		}
		catch (IOException e)
		{
			Log.e(TAG, "send offline file error " + e.getMessage());
			setMessageStatus("sendfail", false);
		}

		catch (OutOfMemoryError e2)
		{
			// OutOfMemoryError is caught so that a failed allocation still marks the message
			// failed rather than leaving the method.
			Log.e(TAG, "send offline file OutOfMemoryError " + e2.getMessage());
			setMessageStatus("sendfail", false);
		}

		catch (Exception e1)
		{
			Log.e(TAG, "send offline file error " + e1.getMessage());
			setMessageStatus("sendfail", false);
		}

		finally
		{
			// Closes the file and the connection's streams on every path, including the early
			// returns.
			ViewUtil.closeQuietly(uploadFile);
			HttpConnections.closeQuietly(urlConnection, inputStream, outputStream);
		}
		return null;
	}

	/**
	 * Same flow as upload, with a different URL and parser.
	 */
	public Object uploadMms(String serverFileTransferURL)
	{
		String fileType = getFileCategory(this.file.getName());
		String fileName = "";
		try
		{
			// URL-encodes the name for the caption parameter; if encoding throws, the caption
			// stays empty.
			fileName = URLEncoder.encode(this.file.getName(), "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// The parameters are joined with '&', so the given URL is expected to carry a query string
		// already.
		HttpURLConnection urlConnection = HttpConnections.openUrlConnection(serverFileTransferURL + "&contentType="
				+ fileType + "&caption=" + fileName);

		if (urlConnection == null)
		{
			return null;
		}
		urlConnection.setChunkedStreamingMode(4096);

		OutputStream outputStream = null;
		InputStream inputStream = null;
		FileInputStream uploadFile = null;
		try
		{

			new UploadRequestConfigurator(this, "POST").configure(urlConnection);
			HttpConnections.applyRequestHeaders(urlConnection);

			// Open output stream.
			message.setStatus("sending");
			outputStream = urlConnection.getOutputStream();

			uploadFile = new FileInputStream(this.getFile());
			long lastUpdateTime = SystemClock.uptimeMillis();
			final long updateDurationInMillis = 1000;

			byte[] buffer = new byte[4096];
			this.transferredBytes = 0;

			int len = uploadFile.read(buffer);
			while ((len != -1) && !this.cancelled)
			{
				outputStream.write(buffer, 0, len);
				outputStream.flush();
				transferredBytes += len;
				double progress = getProgress();

				Log.e(TAG, "progress is = " + progress);
				message.setProgress(progress);
				len = uploadFile.read(buffer);
				if (listener != null && ((SystemClock.uptimeMillis() - lastUpdateTime) > updateDurationInMillis))
				{

					listener.onTransferProgress(message);
					lastUpdateTime = SystemClock.uptimeMillis();
				}
			}

			// report the final progress once the copy loop has ended
			if (listener != null)
			{
				listener.onTransferProgress(message);
			}

			if (transferredBytes != totalBytes)
			{
				setMessageStatus("sendfail", false);

				return null;
			}

			int resCode = urlConnection.getResponseCode();
			Log.e(TAG, "send offline file getResponseCode = " + resCode);
			if (HttpURLConnection.HTTP_OK == resCode)
			{
				setMessageStatus("sended", true);
				inputStream = urlConnection.getInputStream();
				return readMmsResponse(inputStream, urlConnection.getContentLength());
			}
			else
			{
				return null;
			}

		}
		catch (IOException e)
		{
			Log.e(TAG, "send offline file error " + e.getMessage());
			setMessageStatus("sendfail", false);
		}

		catch (OutOfMemoryError e2)
		{
			Log.e(TAG, "send offline file OutOfMemoryError " + e2.getMessage());
			setMessageStatus("sendfail", false);
		}

		catch (Exception e1)
		{
			Log.e(TAG, "send offline file error " + e1.getMessage());
			setMessageStatus("sendfail", false);
		}

		finally
		{
			ViewUtil.closeQuietly(uploadFile);
			HttpConnections.closeQuietly(urlConnection, inputStream, outputStream);
		}
		return null;
	}

	/**
	 * Protected so subclasses can swap in another reply type; these two methods are the only
	 * places the JSON classes are chosen.
	 */
	protected Object parseMmsResponse(String responseData)
	{
		return JsonUtil.fromJson(responseData, UploadJsonObjectMms.class);
	}

	protected Object parseResponse(String responseData)
	{
		return JsonUtil.fromJson(responseData, UploadJsonObject.class);
	}

	public void cancel()
	{
		this.cancelled = true;
	}

	/**
	 * Same ratio as the downloader: 0 until bytes have been sent, and 0 when the file is empty.
	 */
	public double getProgress()
	{
		if (transferredBytes > 0 && totalBytes > 0)
		{
			return (double) transferredBytes / (double) totalBytes;
		}

		return (double) 0;
	}

}
