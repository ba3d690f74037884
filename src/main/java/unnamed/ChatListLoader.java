/*
 * Runs as a task that fetches the member list of the room keyed by the friend number and posts it
 * to a handler. setFriendNumber selects task type 1 and setResultTarget fixes the handler and
 * message code, and both must be called before onCancel runs. The wait and the load both happen in
 * onCancel; onExecute does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.List;

public class ChatListLoader extends AbstractTask
{
    
    
    /**
     * friendNumber
     */
    private String friendNumber;
    
    /**
     * what
     */
    private int what;
    
    /**
     * delayTime
     */
    private long delayMillis = 0;
    
    private int taskType;
    
    private Handler handler;
 
    
    /**
     * Cuts the string at the first "@" and trims what is left, e.g. "alice@host" gives "alice". A
     * string without "@" comes back unchanged and is not trimmed.
     */
    public static String getUserNameWithoutDomain(String jid)
    {
        String result = jid;
        int index = jid.indexOf("@");
        if (-1 != index)
        {
            result = jid.substring(0, index).trim();
        }
        return result;
    }
    
    
    @Override
    protected void onExecute()
    {
    }


    /**
     * Posts the member list as Message.obj with the stored code. With no handler set, the list is
     * fetched and dropped.
     */
    private void loadAndNotify()
    {
    	ThirdPartyImManager.getInstance().getRoom(friendNumber);
    	List members =  ThirdPartyImManager.getInstance().getRoomMembers(friendNumber);
        if (null != this.handler)
        {
            Message msg = new Message();
            msg.obj = members;
            msg.what = this.what;
            this.handler.sendMessage(msg);
        }
    }

    @Override
    protected void onCancel()
    {
        // Only task type 1, which setFriendNumber sets, does any work. It waits delayMillis (0
        // unless changed) and then loads; an interrupt only logs, and the load still runs.
        switch (taskType)
        {
        case 1:
            try
            {
                Thread.sleep(delayMillis);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            loadAndNotify();
            break;
        default:
            
        }
    }
    
    public void setDelayMillis(long delayMillis)
    {
        this.delayMillis = delayMillis;
    }

/**
 * set Target Result Handler
 * The loaded list is sent to the handler as Message.obj.
 * @param handler handler
 * @param what Message's type
 */
public void setResultTarget(final Handler handler, final int what)
{
    this.handler = handler;
    this.what = what;
}


/**
 * set the friend number whose list is loaded.
 * 
 * @param friendNumber friendNumber
 */
public void setFriendNumber(String friendNumber)
{
    this.friendNumber = friendNumber;
    taskType = 1;
}
}
