/*
 * Turns the chosen row of the status dialog into an XMPP presence sent through
 * viewBuilder.connectionManager, each one carrying the current signature text as its status
 * message.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import org.jivesoftware.smack.packet.Presence;

class StatusDialogListener implements DialogInterface.OnClickListener {
    /**
     * Read on every click, so the signature text is taken at click time, not when the listener was
     * built.
     */
    final MyProfileViewBuilder viewBuilder;
    StatusDialogListener(MyProfileViewBuilder viewBuilder) {
        this.viewBuilder=viewBuilder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Row indexes match the first argument StatusUpdateRunnable passes to applyStatus: 0
        // available, 1 unavailable, 2 away, 3 chat, 4 dnd, 5 xa.
        switch (which) {
        case 0:
            viewBuilder.connectionManager.setPresence(Presence.Mode.available,
                    viewBuilder.signatureText.getText().toString());
            break;
        case 1:
            viewBuilder.connectionManager.setPresence(
                    (Presence.Mode) null, viewBuilder.signatureText.getText().toString());
            break;
        case 2:
            viewBuilder.connectionManager.setPresence(Presence.Mode.away, viewBuilder.signatureText.getText()
                    .toString());
            break;
        case 3:
            viewBuilder.connectionManager.setPresence(Presence.Mode.chat, viewBuilder.signatureText.getText().toString());
            break;
        case 4:
            viewBuilder.connectionManager.setPresence(Presence.Mode.dnd,
                    viewBuilder.signatureText.getText().toString());
            break;
        case 5:
            viewBuilder.connectionManager.setPresence(Presence.Mode.xa,
                    viewBuilder.signatureText.getText().toString());
            break;
        // Any index outside 0 to 5 only logs; no presence is sent.
        default:
            Log.e("MyProfileViewBuilder","WRONG MSG");
        }
    }
}
