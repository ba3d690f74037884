/*
 * Receives a resolved address, stores it on the image activity through setGpsAddress, and posts it
 * as message 7 so the handler updates the position button. Message.obtain takes a message from the
 * shared pool.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.ui.trends.ImageHandleActivity;

class ResolveAddressCallback implements AddressCallback {
    final ResolveAddressTask task;

    ResolveAddressCallback(final ResolveAddressTask resolveAddressTask) {
        task = resolveAddressTask;
    }

    @Override
    public void onAddressResult(final String address) {
        Log.i("ImageHandleActivity", "address:" + address);
        ImageHandleActivity.setGpsAddress(task.activity, address);
        final Message msg = Message.obtain();
        msg.obj = address;
        msg.what = 7;
        task.activity.mHandler.sendMessage(msg);
    }
}
