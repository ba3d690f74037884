/*
 * Lazily created singleton that schedules and cancels an hourly repeating wakeup broadcast with
 * the custom setlocation action. The started flag stops repeated startTimer or stopTimer calls
 * from scheduling or cancelling twice.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.dsm.DsmApp;

public class LocationAlarmManager {
    private static LocationAlarmManager instance = null;
    private boolean started = false;
    private AlarmManager alarmManager;
    
    private LocationAlarmManager()
    {
        if (alarmManager == null)
        {
            alarmManager = (AlarmManager) DsmApp.getContext().getSystemService(
                    Context.ALARM_SERVICE);
        }
		
    }
    
    public static LocationAlarmManager getInstance()
    {
        if (instance == null)
        {
            instance = new LocationAlarmManager();
        }
        return instance;
    }

    private PendingIntent createPendingIntent()
    {
        Intent i = new Intent();
        i.setAction("com.huawei.android.dsm.setlocation.repeat");
        // Same action, request code 0 and flags on every call, so getBroadcast returns a
        // PendingIntent equal to the scheduled one, which is what lets stopTimer's cancel find it.
        return PendingIntent.getBroadcast(DsmApp.getContext(), 0, i, 0);
    }
    
    public synchronized void startTimer()
    {
        // Scheduling happens only while the "privacy_public_location" setting is 0, which is also
        // its value when the key was never saved; trigger time 0 is already past on the
        // elapsed-realtime clock, so the first broadcast fires at once.
        if (!started && DsmApp.getContext().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getInt("privacy_public_location", 0) == 0)
        {
            // repeat every hour
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    0,
                    3600000L,
                    createPendingIntent());
            started = true;
            Log.d("SetLocationAlarmManager","startTimer");
        }
    }
    
    public synchronized void stopTimer()
    {
        if (started)
        {
            alarmManager.cancel(createPendingIntent());
            started = false;
            Log.d("SetLocationAlarmManager","stopTimer");
        }
    }
    
}
