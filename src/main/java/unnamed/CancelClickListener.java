/*
 * Listener for the delete dialog's cancel button: its empty onClick leaves only the dialog's own
 * dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	
	final MessageListAdapter adapter;
	CancelClickListener(MessageListAdapter adapterin)
	{
		adapter = adapterin;
	}

	@Override
	public void onClick(DialogInterface dialog, int i)
	{

	}

}
