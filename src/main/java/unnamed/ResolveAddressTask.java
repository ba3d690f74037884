/*
 * Runnable that starts a location and address lookup with the application context and delivers the
 * result, through ResolveAddressCallback, to the task's activity.
 */
package unnamed;

import com.huawei.dsm.messenger.ui.trends.ImageHandleActivity;

public class ResolveAddressTask implements Runnable {

    final ImageHandleActivity activity;

    public ResolveAddressTask(final ImageHandleActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ImageHandle.requestCurrentAddress(activity.getApplication(), new ResolveAddressCallback(this));
    }
    
}
