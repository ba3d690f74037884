/*
 * Runs one download: it probes the server for byte-range support, reads the file length, picks a
 * free file name in the download folder, creates the empty file and starts one or three
 * FileDownloadThread workers to fill it, reporting progress through DownloadTask.updateState
 * codes. All state lives on the shared DownloadTask: finishedFlags, subTasks, sizes, name and the
 * retry counter threadCount. cancel stops every worker and deletes the partial file.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.DsmApp;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  function：下载文件
 */
class DownloadThread extends Thread {
	final DownloadTask task;
	private HttpURLConnection connection = null;
	private boolean supportsRange = false;
	private File tempFile;
	private boolean firstRequest = true;

	public DownloadThread(DownloadTask dtask) {
		this.task = dtask;
		// One finished flag per possible worker; the split path starts at most three.
		for (int i = 0; i < 3; i++) {
			task.finishedFlags[i] = false;
		}
	}

	private void connect() {
		try {
			if (connection != null) {
				connection.disconnect();
			}
			connection = (HttpURLConnection) task.url.openConnection();
			connection.setConnectTimeout(20000);
			// The probe runs again on a retry after a failure, because firstRequest is cleared
			// only once a response code has arrived.
			if (firstRequest) {
				// request a small range to probe the server
				connection.setRequestProperty("Range", "bytes=1-2");
				// if 206 not returned, the server not support the range
				if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					supportsRange = false;
				} else {
					supportsRange = true;
				}
				firstRequest = false;
				Log.d("download task", "head map");
				Map<String, List<String>> headerFields = connection
						.getHeaderFields();
				if (headerFields != null) {
					for (String key : headerFields.keySet()) {
						// The status line appears in the header map under a null key, which this
						// check skips.
						if (!TextUtils.isEmpty(key)) {
							Log.d("key:", key);
							List<String> list = headerFields.get(key);
							for (String value : list) {
								Log.d("value:", value);

							}
						}
					}
				}
				Log.d("DownloadTask----------------->", "current url is:"
						+ task.url.toString());
				Log.d("DownloadTask----------------->", "file path is:"
						+ connection.getURL().getPath().toString());
				Log.d("DownloadTask----------------->", "support breakpoints:"
						+ supportsRange);

			}
			// The probe connection carried the Range header, so a fresh connection without it is
			// opened; run reads the full content length from that one.
			connection.disconnect();
			connection = (HttpURLConnection) task.url.openConnection();
			connection.setConnectTimeout(20000);
		} catch (IOException e) {
			e.printStackTrace();
			// 如果重试次数在网络异常最多重试次数以内，重新连接
			if (task.threadCount < 5) {
				// sleep一定时间，再进行重新连接
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				// threadCount serves as the retry counter: up to five retries, each one second
				// apart, then state 1 and no further attempt.
				task.threadCount++;
				DownloadTask.updateState(task, 3);
				connect();
			} else {
				DownloadTask.updateState(task, 1);
			}
		}
	}

	public void cancel() {

		// Workers are cancelled before the partial file is deleted; the manager is then told with
		// status 4.
		Iterator<FileDownloadThread> iter = task.subTasks.iterator();
		while (iter.hasNext()) {
			FileDownloadThread t = iter.next();
			if (t != null) {
				t.cancel();
			}
		}

		if (tempFile != null) {
			tempFile.delete();
		}
		DownloadManager.getInstance(DsmApp.getContext()).onTaskStatusChanged(
				4, task);
	}

	public void run() {
		DownloadManager.getInstance(DsmApp.getContext()).updateTaskStatus(
				this.task, 1);
		DownloadManager.getInstance(DsmApp.getContext())
				.refreshList();

		// This thread gets its own looper; loop() at the end handles pending messages and then
		// returns.
		Looper.prepare();
		DownloadTask.updateState(task, 2);

		// 连接远程主机
		connect();
		// 获取文件长度
		int contentLength = connection.getContentLength();
		Log.i("DownloadTask----------------->", "file length is:"
				+ contentLength);
		// -1 means the server sent no length; the task ends with state 9 and no file is created.
		if (contentLength == -1) {
			DownloadTask.updateState(task, 9);
			return;
		} else {
			task.totalSize = contentLength;
			task.filePath = FileSizeFormatter.formatSize(task.totalSize);
			// 由于断点续传要单独连接服务器，所以断开连接
			if (task.autoStart) {
				// Example: a path of /files/a%2Fb.zip gives a%2Fb.zip, which decodes to a/b.zip
				// and is then cut to b.zip.
				String path = connection.getURL().getPath().toString();
				Log.i("path", connection.getURL().getPath().toString());
				int index = path.lastIndexOf("/");
				task.fileName = path.substring(index + 1);
				task.fileName = URLDecoder.decode(task.fileName);
				// keep only the last path segment of the decoded name
				task.fileName = task.fileName.substring(Math.max(
						task.fileName.lastIndexOf('/'),
						task.fileName.lastIndexOf('\\')) + 1);
				Log.i("new name", task.fileName);
				// Cleared so a later run keeps this name instead of deriving it again.
				task.autoStart = false;
			}

			connection.disconnect();
			/**创建下载目录和空文件**/
			tempFile = new File(DownloadManager.downloadPath);
			try {
				if (!tempFile.exists()) {
					// The folder may lie under others not made yet.
					tempFile.mkdirs();
					Log.d("DownloadTask----------------->", "create dir");
				}
				tempFile = new File(DownloadManager.downloadPath
						+ task.fileName);
				int count = 0;
				// Taken names are skipped by appending an increasing index through
				// appendIndexToName, starting at 1; the file already there is left in place.
				while (tempFile.exists()) {
					Log.i("DownloadTask----------------->",
							"begin delete download file");
					task.appendIndexToName(++count);
					tempFile = new File(DownloadManager.downloadPath
							+ task.fileName);
					Log.i("DownloadTask----------------->", "deleted");
				}
				// The name is final now: the row's title shows it.
				task.setTextChanged(true);
				task.setResumable(true);
				Log.i("DownloadTask----------------->",
						"begin create download file");
				tempFile.createNewFile();
				Log.i("DownloadTask----------------->", "created");

			} catch (IOException e) {
				DownloadTask.updateState(task, 7);
				e.printStackTrace();
				return;
			}

			/**判断是否为支持断点续传**/
			if (contentLength == 0) {// 零字节文件
				this.task.complete();
			} else {
				// Splitting needs range support and more than 2 MiB, that is 2,097,152 bytes;
				// smaller files or servers without ranges get one worker over the whole length.
				if (supportsRange && contentLength > 1024 * 1024 * 2) {
					// 平均分配，最后一个块分配剩余字节块
					int blockSize = contentLength / 3;
					for (int i = 0; i < 3; i++) {
						int startIndex = i * blockSize;
						int endIndex = 0;
						if (i == 2) {// 最后一块
							endIndex = (i + 1) * blockSize + contentLength % 3;
						} else {
							endIndex = (i + 1) * blockSize;
						}
						FileDownloadThread subTask = new FileDownloadThread(task,
								task.url, startIndex, endIndex, tempFile,
								contentLength, supportsRange);
						task.subTasks.add(subTask);
						subTask.start();
					}
				} else {// 单线程下载
					FileDownloadThread subTask = new FileDownloadThread(task,
							task.url, 0, contentLength, tempFile, contentLength,
							supportsRange);
					task.subTasks.add(subTask);
					subTask.start();
				}
				// State 0 is set only after every worker has been started.
				DownloadTask.updateState(task, 0);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}
	}
}
