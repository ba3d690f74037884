/*
 * Downloads one byte range of a URL into a shared file on its own thread and reports the result to
 * a DownloadTask. run calls connect, which calls openInputStream, openOutputFile and download in
 * turn as nested calls. A failed stage pauses 3000 ms and tries again; once its retries are used
 * up it records a state code and calls onSubTaskFailed. position holds the next byte to write and
 * survives reconnects, so a retry with resume continues where it stopped. cancel, called from
 * another thread, makes every stage and the copy loop return without calling the listener.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadThread extends Thread
{
    
    /**
     * 超时重连次数
     */
    private int connectRetries;

      /**
     * 请求输入流重连的次数
     */
    private int streamRetries;

     /**
     * 读取数据重连的次数
     */
    private int readRetries;
    
    /**
     * 打开文件重连的次数
     */
    private int openFileRetries;
    
    /**
     * class name.
     */
    private final String tag = FileDownloadThread.class.getSimpleName();
    
    /**
     * 下载开始位置
     */
    private int startPosition;
    
    /**
     * 下载结束位置
     */
    private int endPosition;
    
    /**
     * 文件的总长度
     */
    private int totalLength;
    
    /**
     * 下载后的文件
     */
    private File targetFile;
    

    /**
     * status
     */
    private int state = 0;
    
    /**
     * DownloadTask
     */
    private DownloadTask listener;
    
    /**
     * httpurlconnection.
     */
    private HttpURLConnection connection;
    
    /**
     * input stream.
     */
    private BufferedInputStream inputStream = null;
    
    /**
     * randomAccessFile
     */
    private RandomAccessFile outputFile = null;
    
    /**
     * position
     */
    private int position;
    
    /**
     * cancel bit
     */
    private volatile boolean cancelled = false;
    
    /**
     * resume
     */
    private boolean resume;
    
    /**
     * url
     */
    private URL url;

    /**
     * Creates a download sub-thread.
     */
    public FileDownloadThread(DownloadTask listener, URL url, int startPosition, int endPosition,
            File file, int totalSize, boolean resume)
    {
        // The range runs from startPosition to endPosition, and an endPosition equal to totalSize
        // marks the last range of the file.
        this.url = url;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.totalLength = totalSize;
        this.targetFile = file;
        this.listener = listener;
        this.resume = resume;
    }
    
    /**
     * 使线程睡眠一段时间
     * @param millis millis
     */
    private void pause(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
    
    
    /**
     * 连接下载地址
     */
    private void connect()
    {
        if (!cancelled)
        {
            try
            {
                Log.i(tag, "start connect");
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(30000);
                connection.setAllowUserInteraction(true);
                // On the first connect position is 0, so it moves to startPosition. After a
                // partial read it is already past the start and is kept.
                if (position <= this.startPosition)
                {
                    position = this.startPosition;
                }
                // Without resume no Range header is sent, the response is read from its first
                // byte, and position returns to the start.
                if (resume)
                {
                    // The Range end is inclusive, so the last range, whose endPosition equals
                    // totalLength, asks for endPosition - 1. For example, totalLength 1000 with
                    // range 500 to 1000 and position 700 sends "bytes=700-999", while a middle
                    // range 0 to 500 sends "bytes=0-500".
                    connection.setRequestProperty(
                            "Range",
                            "bytes=" + position + "-"
                                    + ((endPosition == totalLength) ? endPosition - 1 : endPosition));
                    Log.d(tag, "content length:" + connection.getContentLength());
                }
                else
                {
                    position = this.startPosition;
                }
            }
            catch (IOException e)
            {
                Log.e(tag, e.toString());
                // Each stage retries up to 5 times, 3000 ms apart, by calling itself (the stream
                // stage reconnects). State and
                // failure codes are: connect 1 and 1, stream 2 and 8, file 3 and 7, read 4 and 8.
                if (connectRetries < 5)
                {
                    connectRetries++;
                    pause(3000L);
                    connect();
                    return;
                }
                else
                {
                    this.setState(1);
                    listener.onSubTaskFailed(this, 1);
                    return;
                }
            }
            openInputStream();
        }
    }
    
    /**
     * Opens the input stream of the connection.
     */
    private void openInputStream()
    {
        if (!cancelled)
        {
            // A stream left from an earlier attempt is closed before a new one is opened on the
            // current connection.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                Log.i(tag, "get input stream");
                inputStream = new BufferedInputStream(connection.getInputStream());
            }
            catch (IOException e)
            {
                Log.e(tag, e.toString());
                Log.i(tag, "could not get input stream");
                if (streamRetries < 5)
                {
                    streamRetries++;
                    pause(3000L);
                    connect();
                    return;
                }
                else
                {
                    setState(2);
                    listener.onSubTaskFailed(this, 8);
                    return;
                }
            }
            openOutputFile();
        }
    }
    
    /**
     * Opens the target file and seeks to the current position.
     */
    private void openOutputFile()
    {
        if (!cancelled)
        {
            // The file is opened once and kept across reconnects; later passes only seek.
            if (outputFile == null)
            {
                try
                {
                    outputFile = new RandomAccessFile(targetFile, "rw");
                }
                catch (FileNotFoundException e)
                {
                    Log.e(tag, e.toString());
                    if (openFileRetries < 5)
                    {
                        openFileRetries++;
                        pause(3000L);
                        openOutputFile();
                        return;
                    }
                    else
                    {
                        setState(3);
                        listener.onSubTaskFailed(this, 7);
                        return;
                    }
                }
            }
            try
            {
                // Seeking to position puts this range's bytes at their offset in the shared file.
                // A failed seek reports 7 at once, with no retry and no state change.
                outputFile.seek(position);
            }
            catch (IOException e)
            {
                Log.i(tag, "seek to position error");
                Log.e(tag, e.toString());
                listener.onSubTaskFailed(this, 7);
                return;
            }
            download();
        }
    }
    
    /**
     * Copies the stream into the file until the end position is reached.
     */
    private void download()
    {
        if (!cancelled)
        {
            // Each pass copies up to 1024 bytes and advances position by the count read. For
            // example, starting at 500, reads of 1024 and 300 bytes take position to 1524 and then
            // 1824.
            int bytesRead = 0;
            int bytesWritten = 0;
            byte[] buff = new byte[1024];
            try
            {
                Log.i(tag, "start download");
                while ((position < endPosition) && !cancelled)
                {
                    bytesRead = inputStream.read(buff, 0, buff.length);
                    // If the stream ends before endPosition is reached, the thread reports code 9
                    // without setting a state or retrying.
                    if (bytesRead == -1)
                    {
                        Log.e(tag, "current position:" + position);
                        listener.onSubTaskFailed(this, 9);
                        return;
                    }
                    else
                    {
                        outputFile.write(buff, 0, bytesRead);
                        bytesWritten = bytesRead;
                    }
                    position = position + bytesWritten;
                }
                // A cancelled thread returns here, and onSubTaskFinished is not called.
                if (cancelled)
                {
                    return;
                }
            }
            catch (IOException e)
            {
                Log.i(tag, "get input stream error");
                if (readRetries < 5)
                {
                    readRetries++;
                    pause(3000L);
                    // A read failure clears the connect and stream counters, so the reconnect gets
                    // fresh attempts. readRetries keeps counting, so at most 5 read failures are
                    // retried.
                    connectRetries = 0;
                    streamRetries = 0;
                    connect();
                    return;
                }
                else
                {
                    setState(4);
                    listener.onSubTaskFailed(this, 8);
                    return;
                }
            }
            // Reached only when position has reached endPosition without cancellation.
            listener.onSubTaskFinished(this);
        }
    }
    
    /**
     * 返回该段资源下载文件的长度
     * @return int 长度.
     */
    public int getDownloadedLength()
    {
        // Bytes written for this range so far, e.g. startPosition 500 and position 800 give 300.
        return position - startPosition;
    }
    
    /**
     * set state.
     * 
     * @param s state.
     */
    public void setState(int s)
    {
        // The state stays 0 on success, cancellation, early end of stream and a failed seek. Only
        // a stage that has used up its retries sets it.
        state = s;
    }
    
    /**
     * get state.
     * 
     * @return state.
     */
    public int getDownloadState()
    {
        return state;
    }
    
    
    /**
     * cancel bit.
     */
    public void cancel()
    {
        // The flag is checked at the start of each stage and on each loop pass. It is volatile, so
        // a call from another thread is seen by the download thread.
        cancelled = true;
    }
    
    
    
    @Override
    public void run()
    {
        // The looper is prepared before the download. loop() runs only after the streams close
        // successfully, handles pending messages and then returns.
        Looper.prepare();
        connect();
        // Both handles are closed after the whole stage chain returns, whatever the result. A
        // close failure logs and skips the looper steps.
        try
        {
            if (inputStream != null)
            {
                inputStream.close();
            }
            if (outputFile != null)
            {
                outputFile.close();
            }
        }
        catch (IOException e)
        {
            Log.e(tag, e.toString());
            return;
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
