/*
 * Dialog button listener that moves input focus to the verification code field of the activity
 * held by its owning listener, so the user can type the code next.
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.dsm.messenger.ui.login.VerifyPhoneNumberActivity;

class PhoneFocusClickListener
        implements DialogInterface.OnClickListener
{
    final VerifyNextListener owner;

    PhoneFocusClickListener(VerifyNextListener owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id)
    {
        VerifyPhoneNumberActivity.getCodeInput(owner.activity).requestFocus();
    }
}
