/*
 * Runs a repeating timer that triggers IM reconnect checks between onSyncStart and onSyncEnd.
 * onSyncProgress sets the first delay and onSyncItem sets the period. Both values are read only
 * when onSyncStart schedules the task, so they must be set before it to take effect.
 * reconnectTaskRun makes a repeated start or end do nothing.
 */
package unnamed;

import android.util.Log;

import java.util.Timer;

public class ReconnectTimerManager implements SyncListener
{
    
    private static SyncListener instance;
   
    static ThirdPartyIMService connectionManager;
    
    private long taskInterval = 60 * 1000;
    
    private long taskDelay = 0;
    
    private Timer reconnectionTimer;
    
    private boolean reconnectTaskRun = false;
    
    private ReconnectTimerTask reconnectionTimerTask = new ReconnectTimerTask(this);
    
    private ReconnectTimerManager()
    {
        
    }
    
    public static synchronized SyncListener getInstance()
    {
        if (null == instance)
        {
            instance = new ReconnectTimerManager();
            // ReconnectTimerTask reads this static connection manager on every run.
            connectionManager =ThirdPartyImManager
                    .getInstance();
        }
        return instance;
    }

    @Override
    public synchronized void onSyncStart()
    {
        if (!reconnectTaskRun)
        {
            if (null != reconnectionTimerTask)
            {
                Log.e("IMReconnectTimerTaskManagerImpl",
                        "Start the Reconnecting IM Timer Task ...");
                // A new Timer and a new task are built on each start, because a cancelled
                // java.util.Timer or TimerTask cannot be scheduled again.
                reconnectionTimer = new Timer(
                        "IMReconnectTimerTaskManagerImpl");

                reconnectionTimerTask = new ReconnectTimerTask(this);

                reconnectionTimer.schedule(reconnectionTimerTask, taskDelay,
                        taskInterval);

                reconnectTaskRun = true;
            }
        }
    }

    @Override
    public void onSyncProgress(long delay)
    {
        // A zero or negative delay becomes 0, so the first check runs as soon as the timer starts.
        if (delay <= 0)
        {
            this.taskDelay = 0;
        }
        else
        {
            this.taskDelay = delay;
        }
    }

    @Override
    public synchronized void onSyncEnd()
    {
        if (reconnectTaskRun)
        {
            if (null != reconnectionTimerTask)
            {
                Log.e("IMReconnectTimerTaskManagerImpl",
                        "Stop the Reconnecting IM Timer Task ...");
                reconnectionTimerTask.cancel();
                reconnectionTimer.cancel();
                reconnectionTimer.purge();
                reconnectTaskRun = false;
            }
        }

    }

    @Override
    public void onSyncItem(long interval)
    {
        if (interval <= 0)
        {
            // A zero or negative interval falls back to 60000 ms, one minute.
            this.taskInterval = 60 * 1000;
        }
        else
        {
            this.taskInterval = interval;
        }

    }

    @Override
    public boolean isCancelled()
    {

        // Returns true while the timer is scheduled, and false before the first start and after
        // onSyncEnd.
        return reconnectTaskRun;
    }


}
