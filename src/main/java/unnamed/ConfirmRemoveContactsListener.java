package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.settings.BlacklistActivity;

/**
 * onClick handler for the confirm remove contact dialog. removes the entry from the list,
 * then reloads the messages. 
 */
public class ConfirmRemoveContactsListener implements DialogInterface.OnClickListener
{
   /**
    * the activity 
    */
   final BlacklistActivity activity;

   /**
    * entry to remove 
    */
   final BlacklistEntry contact;

   /**
    * create a new RemoveContactListener for the given activity
    * @param activity the blacklist activity 
    * @param contact entry to remove
    */
   public ConfirmRemoveContactsListener(BlacklistActivity activity, BlacklistEntry contact){
	   this.activity = activity;
	   this.contact = contact;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which)
   {
      // The entry is removed first, so the message reload below runs against the updated
      // blacklist.
      activity.removeContactsFromList(contact);
      // The shared adapter is created lazily; the load task fills whichever adapter MessageManager
      // holds at this point.
      if (MessageManager.getInstance().adapter == null)
      {
    	 MessageManager.getInstance().adapter = new MessageTabAdapter();
      }
      // The value returned by runTaskB is kept in the activity's shared store.
      BlacklistActivity.setSharedStore(TaskManager.getInstance().runTaskB(new LoadMessagesTask(MessageManager.getInstance().adapter)));
   }
}
