/*
 * Dismisses the dialog it belongs to when the cancel button is pressed, with no other effect.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final BlogListViewBuilder owner;

    DialogCancelListener(BlogListViewBuilder owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface v, int which) {
        v.dismiss();
    }

}
