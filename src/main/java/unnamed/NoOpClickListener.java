/*
 * A dialog click handler that takes no action for any button or item index, leaving only the
 * dialog's own default behaviour.
 */
package unnamed;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final MessageTabAdapter adapter;
    
     NoOpClickListener(MessageTabAdapter outer) {
        adapter = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing
    }
}
