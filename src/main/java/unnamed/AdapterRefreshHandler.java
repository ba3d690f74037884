/*
 * Turns any message received on the handler's thread into a notifyDataSetChanged call on the
 * wrapped gallery adapter.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler {

    final ImageGalleryAdapter adapter;

    AdapterRefreshHandler(ImageGalleryAdapter adapter) {
    	this.adapter = adapter;
    }
    
    @Override
    public void handleMessage(Message message) {
    	adapter.notifyDataSetChanged();
    }
}
