/*
 * Task that refreshes the message tab adapter. onExecute empties the adapter. onCancel loads every
 * conversation from MessageLogic, sorts them with CommunicationLogPanel.sortRecords, and pushes
 * the sorted list to the adapter with update code 1.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.DsmApp;

import java.util.List;

public class LoadMessagesTask extends AbstractTask
{
    private MessageTabAdapter messageAdapter;

    public LoadMessagesTask(MessageTabAdapter adapter)
    {
        messageAdapter = adapter;
    }

    protected void onExecute()
    {
        messageAdapter.clear();
    }

    protected void onCancel()
    {
    	
        long stime = System.currentTimeMillis();
        
        MessageLogic msg = MessageLogic.getInstance(DsmApp.getContext());
        List messageData = msg.getAllConversations();
        long etime = System.currentTimeMillis();
        Log.d("GetMessageDataTask", (new StringBuilder("--------allMessageData.size()-------")).append(messageData.size()).toString());
        Log.d("GetMessageDataTask", (new StringBuilder("getMessgeData used time---")).append(etime - stime).toString());
        CommunicationLogPanel part = CommunicationLogPanel.getInstance();
        List messageList = part.sortRecords(messageData);
        messageAdapter.sendUpdate(1, messageList, null);
        etime = System.currentTimeMillis();
        // Both timings subtract the same start time, so the second figure includes the first. For
        // example, a 120 ms fetch followed by 30 ms of sorting logs 120 and then 150.
        Log.d("GetMessageDataTask", (new StringBuilder("updateList used time---")).append(etime - stime).toString());
    }
}
