package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button of the draft delete dialog: closes the dialog and keeps the selection.
 */
class DraftDeleteCancelListener implements DialogInterface.OnClickListener {
    final DraftDeleteClickListener owner;

    DraftDeleteCancelListener(DraftDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
