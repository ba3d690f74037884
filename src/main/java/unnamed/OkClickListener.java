/*
 * Listener for the warning dialog's OK button; its empty onClick leaves only the dialog's own
 * dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener
{
	final MessageListAdapter adapter;
	OkClickListener(MessageListAdapter adapterin)
	{
		adapter = adapterin;
	}

	@Override
	public void onClick(DialogInterface dialog, int i)
	{

	}

}
