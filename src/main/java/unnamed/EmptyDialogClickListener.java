/*
 * Dialog button listener with an empty onClick; the platform's own button handling closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

class EmptyDialogClickListener
        implements DialogInterface.OnClickListener
{
    final VerifyPhoneHandler owner;

    EmptyDialogClickListener(VerifyPhoneHandler owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id)
    {
    }
}
