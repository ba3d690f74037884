/*
 * Handles the delete confirmation dialog: on the positive button it starts a removal task with the
 * adapter's selection set, its full list and the chosen messages.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final MessageListAdapter adapter;
	final List messages;
	DeleteConfirmListener(MessageListAdapter adapterin,List messagesin)
	{
		adapter = adapterin;
		messages = messagesin;
	}
	public void onClick(DialogInterface dialog, int i)
	{
		// Any other button value leaves every list and the selection unchanged.
		if(DialogInterface.BUTTON_POSITIVE == i)
		{
			TaskManager.getInstance().runTaskB(
					new RemoveTaskListener(adapter, adapter.selectedPositions, adapter.messages,
							messages));
		}
	}

}
