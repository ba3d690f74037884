/*
 * Relays list paging events to viewBuilder.handler: onOpen posts what=8 and onClose posts what=7;
 * TrendsAdapter.fetchFromServer calls onClose each time it starts a request.
 */
package unnamed;

import android.os.Message;

class TrendsPageListener implements ListListener {
    final MyProfileViewBuilder viewBuilder;

    TrendsPageListener(MyProfileViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    @Override
    public void onOpen() {
        Message msg = new Message();
        msg.what = 8;
        viewBuilder.handler.sendMessage(msg);
    }

    @Override
    public void onClose() {
        Message msg = new Message();
        msg.what = 7;
        viewBuilder.handler.sendMessage(msg);
    }
}
