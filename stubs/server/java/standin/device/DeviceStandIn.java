/*
 * Stand-in for the rest of the phone that Robolectric leaves out: registers the SMS, contacts and call-log
 * stand-ins, gives the phone a SIM and the SMS service that SmsManager needs to send, lets MediaPlayer play the
 * app's raw sounds, mounts external storage with room on it, gives a GPS and network fix (at the coordinates of the
 * setting device.location, "latitude,longitude"), a microphone that hears a steady 440 Hz tone and gives it as fast
 * as it is heard, binds the app's own services as Android does (created, and their onBind binder handed over), and
 * reports the front task as getRunningTasks does on a phone: the app's task with its front activity, or the
 * launcher's when no screen of the app is in front (after Home).
 * The start and the tests that start the app call setUp once; the app's own code never does. It uses Robolectric,
 * so it lives on the test class path.
 */
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.huawei.dsm.messenger.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowStatFs;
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
        // the SD card is in, with about 400 MB free
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        // a GPS (and network) fix where the phone is, kept current as a phone's GPS keeps it: its time is when asked
        String[] at = System.getProperty("device.location", "39.9042,116.4074").split(",");
        LocationManager lm = app.getSystemService(LocationManager.class);
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            Location fix = new Location(provider) {
                @Override
                public long getTime() {
                    return System.currentTimeMillis();
                }
            };
            fix.setLatitude(Double.parseDouble(at[0].trim()));
            fix.setLongitude(Double.parseDouble(at[1].trim()));
            fix.setAccuracy(10f);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, fix);
        }
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // the microphone (16-bit samples at the rate the app asks for)
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private long heard;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                int rate = record.getSampleRate() * record.getChannelCount();
                for (int i = 0; i + 1 < size; i += 2, heard++) {
                    short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * heard / rate));
                    buffer[offset + i] = (byte) sample;
                    buffer[offset + i + 1] = (byte) (sample >> 8);
                }
                try {
                    Thread.sleep(size * 500L / rate);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // bindService to the app's own services creates the service and hands over what its onBind returns
        System.setProperty("robolectric.bindRealServices", "true");
        final ActivityManager am = app.getSystemService(ActivityManager.class);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private final List<Activity> front = new ArrayList<>();

            private void report() {
                front.removeIf(Activity::isFinishing);
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = front.isEmpty() ? new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher")
                        : front.get(front.size() - 1).getComponentName();
                task.baseActivity = task.topActivity;
                shadowOf(am).setTasks(Collections.singletonList(task));
            }

            @Override
            public void onActivityResumed(Activity activity) {
                front.remove(activity);
                front.add(activity);
                report();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                front.remove(activity);
                report();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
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
