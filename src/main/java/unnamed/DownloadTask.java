/*
 * Represents one download: its URL, file name, total size and the sub-task threads whose byte
 * counts add up to its progress. start hands the task to a new DownloadThread, and sub-tasks
 * report back through onSubTaskFinished or onSubTaskFailed. Once every listed sub-task has
 * finished, complete marks the task FINISHED and informs DownloadManager and the listener.
 * retryLimit doubles as a status code.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.DsmApp;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadTask
{

    /**
     * Starts at 6, then is overwritten with status codes rather than counts: 4 by complete, 5 by
     * cancel, and any code passed to onSubTaskFailed or updateState.
     */
    private int retryLimit;
    /**
     * Stays null if setUrl was given a string that does not parse as a URL; getUrl then returns
     * null.
     */
    URL url;
    private String baseName;
    private String timeStamp;
    private String description;
    private int progress;

    private DownloadTaskListener listener;
    String filePath;
    private DownloadThread thread;

    /**
     * 总大小
     */
    long totalSize;
    int threadCount;

    private DownloadState state;

    private boolean resumable;
    String fileName;
    boolean autoStart;
    private boolean textChanged;
    /**
     * 下载完成的标记位
     */
    boolean[] finishedFlags;
    /**
     * 下载任务列表
     */
    ArrayList subTasks;

    /**
     * Uses a fixed built-in URL and the name "download"; if that URL fails to parse, both names
     * stay empty.
     */
    public DownloadTask()
    {
        baseName = "";
        filePath = "";
        timeStamp = "";
        description = "";
        progress = 0;
        retryLimit = 6;
        threadCount = 1;
        fileName = "";
        autoStart = true;
        // finishedFlags has three slots, indexed by a sub-task's position in subTasks, so at most
        // three sub-tasks can be tracked.
        finishedFlags = new boolean[3];
        subTasks = new ArrayList(3);
        
        try {
            url = new URL("http://www.tongzhou.org.cn/attachments/2011/02/13/1_2011021316495823b57m.jpg");
            this.baseName = "download";
            this.fileName = this.baseName;
          } catch (MalformedURLException e) {
            e.printStackTrace();
          }

    }

    /**
     * The name is "download" followed by the millisecond clock, also kept in timeStamp, so tasks
     * made in different milliseconds get distinct names.
     */
    public DownloadTask(String url)
    {
        this.baseName = "";
        this.filePath = "";
        this.timeStamp = "";
        this.description = "";
        this.progress = 0;
        this.retryLimit = 6;
        this.threadCount = 1;
        this.fileName = "";
        this.autoStart = true;
        this.finishedFlags = new boolean[3];
        this.subTasks = new ArrayList(3);
        setUrl(url);
        this.timeStamp = ("" + System.currentTimeMillis());
        this.baseName = ("download" + this.timeStamp);
        this.fileName = this.baseName;
    }


    /**
     * A null baseName, timeStamp or description keeps the empty default, and fileName follows
     * baseName only when one is given. autoStart is false here, unlike in the other constructors.
     */
    public DownloadTask(String url, String baseName, String timeStamp, String description, DownloadTaskListener listener)
    {
        this.baseName = "";
        this.filePath = "";
        this.timeStamp = "";
        this.description = "";
        this.progress = 0;
        this.retryLimit = 6;
        this.threadCount = 1;
        this.fileName = "";
        this.autoStart = true;
        this.finishedFlags = new boolean[3];
        this.subTasks = new ArrayList(3);
        setUrl(url);
        if (baseName != null)
        {
            this.baseName = baseName;
            this.fileName = this.baseName;
        }
        if (timeStamp != null)
            this.timeStamp = timeStamp;
        if (description != null)
            this.description = description;
        this.listener = listener;
        this.autoStart = false;
    }

    private void setRetryLimit(int retryLimit)
    {
        this.retryLimit = retryLimit;
    }

    /**
     * Percent-encodes each run of CJK ideographs and leaves every other character as given. If
     * parsing fails, the exception is only printed and url keeps its previous value.
     */
    private void setUrl(String urlString)
    {
        Pattern pattern = Pattern.compile("[一-龥]+");
        Matcher matcher = pattern.matcher(urlString);
        StringBuffer buffer = new StringBuffer();
        // appendReplacement copies the text before each match and then the encoded run; appendTail
        // adds the rest after the last match.
        while (matcher.find())
        {
            matcher.appendReplacement(buffer, URLEncoder.encode(matcher.group(0)));
        }
        matcher.appendTail(buffer);
        Log.i("Download url string is:", buffer.toString());
        try
        {
            this.url = new URL(buffer.toString());
            return;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Puts an (index) suffix before the last dot, or at the end if there is no dot. With index 1,
     * "photo.jpg" becomes "photo(1).jpg". With index 2, the stem "photo(1)" is cut at its last "("
     * to "photo", giving "photo(2).jpg". Any index above 1 therefore needs an earlier suffix,
     * because otherwise lastIndexOf gives -1 and substring throws.
     */
    final void appendIndexToName(int index)
    {
        int i = this.fileName.lastIndexOf(".");
        String stem = this.fileName;
        if (i != -1)
            stem = this.fileName.substring(0, i);
        if (index == 1)
        {
            this.fileName = this.fileName.replace(stem, stem + "(" + index + ")");
        }
        else
        {
            int j = stem.lastIndexOf("(");
            String prefix = stem.substring(0, j);
            this.fileName = this.fileName.replace(stem, prefix + "(" + index + ")");
        }
    }

    /**
     * Sets status 4 and FINISHED, reports code 3 to DownloadManager, then gives the listener the
     * full path: downloadPath followed by fileName.
     */
    final void complete()
    {
        setRetryLimit(4);
        this.state = DownloadState.FINISHED;
        DownloadManager.getInstance(DsmApp.getContext()).onTaskStatusChanged(3, this);
        if (this.listener != null)
            this.listener.onMessage(DownloadManager.downloadPath + this.fileName);
    }

    public String getUrl()
    {
        return this.url != null ? this.url.toString() : null;
    }

    /**
     * Synchronized so that sub-tasks reporting at once set their flags in turn and see each
     * other's marks. A sub-task's position in the list is its flag index. With two sub-tasks, the
     * first to finish finds the other flag unset and returns; the second sees both flags set and
     * calls complete.
     */
    public synchronized void onSubTaskFinished(FileDownloadThread subTask)
    {
        int i = this.subTasks.indexOf(subTask);
        this.finishedFlags[i] = true;
        Log.i("DownloadTask", "task #" + i + " has finished downloading");
        int j = 0;
        while (j < this.subTasks.size())
        {
            if (!this.finishedFlags[j])
                return;
            j++;
        }
        complete();
    }

    public void onSubTaskFailed(FileDownloadThread subTask, int code)
    {
        setRetryLimit(code);
    }

    public void setState(DownloadState state)
    {
        this.state = state;
    }

    public void setResumable(boolean resumable)
    {
        this.resumable = resumable;
    }

    public String getBaseName()
    {
        return this.baseName;
    }

    public int getProgress()
    {
        return this.progress;
    }

    public String getTimeStamp()
    {
        return this.timeStamp;
    }

    public String getFilePath()
    {
        return this.filePath;
    }

    public long getTotalSize()
    {
        return this.totalSize;
    }

    public String getDescription()
    {
        return this.description;
    }

    /**
     * Each call starts a fresh DownloadThread and replaces the stored one. The listener's
     * onComplete fires right after the thread starts, not when the download ends.
     */
    public void start()
    {
        Log.d("DownloadTask----------------->", "download start");
        this.thread = new DownloadThread(this);
        this.thread.start();
        this.state = DownloadState.DOWNLOADING;
        if (this.listener != null)
            this.listener.onComplete();
    }

    /**
     * A task that was never started has no thread, so the manager is told directly with code 9;
     * otherwise the thread handles cancelling. Either way the status becomes 5.
     */
    public void cancel()
    {
        if (this.thread != null)
            this.thread.cancel();
        else
            DownloadManager.getInstance().onTaskStatusChanged(9, this);
        setRetryLimit(5);
    }

    public boolean isResumable()
    {
        return this.resumable;
    }

    public String getFileName()
    {
        return this.fileName;
    }

    /**
     * Reports downloadPath plus baseName, so any (n) suffix that appendIndexToName added to
     * fileName is left out.
     */
    public void notifyDownloadPath()
    {
        if (this.listener != null)
            this.listener.onMessage(DownloadManager.downloadPath + this.baseName);
    }

    public int getRetryLimit()
    {
        return this.retryLimit;
    }

    /** Sets the status code (the value getRetryLimit returns) from the download thread. */
    static void updateState(DownloadTask task, int state)
    {
        task.setRetryLimit(state);
    }

    /** True once the download thread has settled the file name, until the row has shown it. */
    public boolean isTextChanged()
    {
        return this.textChanged;
    }

    public void setTextChanged(boolean changed)
    {
        this.textChanged = changed;
    }

    public String getChangedText()
    {
        return this.fileName;
    }

    public long getDownloadedBytes()
    {
        long total = 0L;
        for (int i = 0; i < this.subTasks.size(); i++)
        {
            FileDownloadThread subTask = (FileDownloadThread)this.subTasks.get(i);
            if (subTask != null)
            {
                Log.i("DownloadTask----------------->", "current task for file :" + this.fileName);
                Log.i("DownloadTask----------------->", "task #" + i + " has downloaded " + subTask.getDownloadedLength() + " bytes");
                Log.i("DownloadTask----------------->", "task #" + i + " :current state is " + subTask.getState());
                total += subTask.getDownloadedLength();
            }
        }
        return total;
    }

    /**
     * Multiplying by 100 before dividing keeps whole percents: 512000 of 2048000 bytes gives
     * 51200000 / 2048000 = 25. A byte count of 0 or less returns 0 without dividing.
     */
    public int getPercent()
    {
        if (getDownloadedBytes() > 0L)
            return (int)(100L * getDownloadedBytes() / getTotalSize());
        return 0;
    }
}
