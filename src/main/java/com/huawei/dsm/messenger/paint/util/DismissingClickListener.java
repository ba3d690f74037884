/*
 * Click listener that closes a given dialog and then, if one was given, forwards the same click to
 * a wrapped listener; CustomDialogBuilder attaches one to each shown button.
 */
package com.huawei.dsm.messenger.paint.util;

import android.app.Dialog;
import android.view.View;

class DismissingClickListener
    implements android.view.View.OnClickListener
{

    DismissingClickListener(Dialog dialog1, android.view.View.OnClickListener onclicklistener)
    {
        dialog = dialog1;
        listener = onclicklistener;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        if(listener != null)
            listener.onClick(view);
    }

    final Dialog dialog;
    final android.view.View.OnClickListener listener;
}
