/*
 * Stand-in for the rest of the phone that Robolectric leaves out: registers the SMS, contacts and call-log
 * stand-ins, gives the phone a SIM and the SMS service that SmsManager needs to send, lets MediaPlayer play the
 * app's raw sounds, and reports the app's own task with its front activity as getRunningTasks does on a phone.
 * The start and the tests that start the app call setUp once; the app's own code never does. It uses Robolectric,
 * so it lives on the test class path.
 */
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.huawei.dsm.messenger.R;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.util.DataSource;

public final class DeviceStandIn {

    private DeviceStandIn() {
    }

    public static void setUp(Application app) {
        Robolectric.setupContentProvider(SmsProviderStandIn.class, "sms;mms-sms");
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        Robolectric.setupContentProvider(CallLogProviderStandIn.class, "call_log");
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSubscriberId("460001234567890");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setNetworkOperator("46000");
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setIsSmsCapable(true);
        // the phone's SMS service, which SmsManager asks for the subscription that sends (its sending is Robolectric's)
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            private final Binder binder = new Binder();

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public int getPreferredSmsSubscription() {
                return SubscriptionManager.getDefaultSmsSubscriptionId();
            }
        });
        // a phone that has sent nothing yet (the default SmsManager, and what it recorded, outlives a test)
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.messagecome), new ShadowMediaPlayer.MediaInfo(500, 0));
        final ActivityManager am = app.getSystemService(ActivityManager.class);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = activity.getComponentName();
                shadowOf(am).setTasks(Collections.singletonList(task));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
