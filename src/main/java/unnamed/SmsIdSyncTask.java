/*
 * Looks up the platform SMS row for a received message and copies its _id into the cached
 * ChatMessage.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

class SmsIdSyncTask implements Runnable {
  final ChatSessionHandler owner;
  final ChatMessage message;
  SmsIdSyncTask(ChatSessionHandler owner, ChatMessage message) {
      this.owner = owner;
      this.message = message;
  }
	@Override
	public void run()
	{
		Thread.currentThread().setName("receive sms");
		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		
		// After a one-second wait, matches inbox rows (type 1) by sender address and exact body,
		// newest _id first. The id stays unchanged when no row matches.
		Cursor c = DsmApp.getDbContext().getContentResolver().query(Uri.parse("content://sms"), 
				new String[]{"_id"}, "address=? and body=? and type=1", 
				new String[]{message.getFriendNumber(), message.getMessage()}, "_id desc");
		if (null != c)
		{
			long id = 0;
			if (c.moveToFirst())
			{
				id = c.getLong(0);
			}
			c.close();
			if (id > 0)
			{
				message.setId(id);
			}
		}
	}
}
