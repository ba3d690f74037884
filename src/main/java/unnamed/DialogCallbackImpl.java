/*
 * Maps the dialog's open and close events to handler codes: opening sends 6, which hides the
 * spinner and shows the refresh button, and closing sends 5, the reverse.
 */
package unnamed;

import android.os.Message;

class DialogCallbackImpl implements DialogCallback {

    final BlogListViewBuilder owner;

    DialogCallbackImpl(BlogListViewBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onOpen() {
        Message msg = new Message();
        msg.what = 6;
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onClose() {
        Message msg = new Message();
        msg.what = 5;
        owner.handler.sendMessage(msg);
    }

}
