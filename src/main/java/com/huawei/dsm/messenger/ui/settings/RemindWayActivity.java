/*
 * Lets the user pick the message reminder ways (sound, vibration and a third "desktop" option),
 * shown as three checkbox images. It applies them to the device ringer and saves them to the
 * ChatSettings store. onResume loads the three flags from ChatSettings and paints the checkboxes,
 * and the click listener classes flip the flags through the static accessors below. onPause maps
 * the flags to an AudioManager ringer mode and writes them back. onCreate sets up the views, the
 * store and the AudioManager before either of those runs.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import unnamed.ChatSettings;
import unnamed.RemindLedListener;
import unnamed.RemindSoundListener;
import unnamed.RemindVibrationListener;

public class RemindWayActivity extends AppStoreActivity {
    /**
     * Obtained in onCreate; it is both the source and the destination of the three flags.
     */
    private ChatSettings settingsStore; 
    private ImageView bellImage;
    private ImageView shakeImage;
    private ImageView desktopImage;
    /**
     * These defaults only matter until onResume overwrites all three flags from settingsStore.
     */
    private Boolean bellEnabled = true;
    private Boolean shakeEnabled = false;
    private Boolean desktopEnabled = false;
    private RelativeLayout bellLayout;
    private RelativeLayout shakeLayout;
    private RelativeLayout desktopLayout;
    private AudioManager audioManager;
    /**
     * The listeners are built during field initialization with this activity. They reach its
     * fields only through the static accessors, so those must keep working if the fields change.
     */
    private View.OnClickListener bellClickListener = new RemindSoundListener(this);
    private View.OnClickListener shakeClickListener = new RemindVibrationListener(this);
    private View.OnClickListener desktopClickListener = new RemindLedListener(this);

    // Accessors used by the click listener classes.
    public static Boolean getBellEnabled(RemindWayActivity activity) {
        return activity.bellEnabled;
    }

    public static Boolean setBellEnabled(RemindWayActivity activity, Boolean enabled) {
        activity.bellEnabled = enabled;
        return enabled;
    }

    public static ImageView getBellImage(RemindWayActivity activity) {
        return activity.bellImage;
    }

    public static Boolean setShakeEnabled(RemindWayActivity activity, Boolean enabled) {
        activity.shakeEnabled = enabled;
        return enabled;
    }

    public static Boolean getShakeEnabled(RemindWayActivity activity) {
        return activity.shakeEnabled;
    }

    public static Boolean setDesktopEnabled(RemindWayActivity activity, Boolean enabled) {
        activity.desktopEnabled = enabled;
        return enabled;
    }

    public static ImageView getShakeImage(RemindWayActivity activity) {
        return activity.shakeImage;
    }

    public static Boolean getDesktopEnabled(RemindWayActivity activity) {
        return activity.desktopEnabled;
    }

    public static ImageView getDesktopImage(RemindWayActivity activity) {
        return activity.desktopImage;
    }

    /**
     * Must run after setContentView, since findViewById looks in the inflated layout. Clicks are
     * received by the whole rows, not by the checkbox images.
     */
    private void initViews() {
        bellImage = (ImageView)findViewById(R.id.btn_bell);
        bellLayout = (RelativeLayout)findViewById(R.id.layout_bell);
        bellLayout.setOnClickListener(bellClickListener);
        shakeImage = (ImageView)findViewById(R.id.btn_shake);
        shakeLayout = (RelativeLayout)findViewById(R.id.layout_shake);
        shakeLayout.setOnClickListener(shakeClickListener);
        desktopImage = (ImageView)findViewById(R.id.btn_desktop);
        desktopLayout = (RelativeLayout)findViewById(R.id.layout_desktop);
        desktopLayout.setOnClickListener(desktopClickListener);
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_remind_way);
        settingsStore = ChatSettings.getInstance();
        this.initViews();
        // Needed by setRemindWay, which onPause calls.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    
    @Override
    protected void onPause() {
        // The two setRemindWay calls run in order, and the second decides the final ringer mode.
        // Shake on gives VIBRATE; otherwise bell on gives NORMAL, else SILENT. For bell=true and
        // shake=true, the first call sets NORMAL and the second sets VIBRATE.
        this.setRemindWay(bellEnabled ?
                AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
        this.setRemindWay(shakeEnabled ? 
                AudioManager.RINGER_MODE_VIBRATE : (bellEnabled ?
                AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT));
        // Persist the flags so that onResume restores them next time; super.onPause runs only
        // after this.
        settingsStore.setRemindRington(bellEnabled);
        settingsStore.setRemindVibrator(shakeEnabled);
        settingsStore.setRemindDesktop(desktopEnabled);
        super.onPause();
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        // Reload each flag from the store and show checkbox_checked or checkbox_unchecked to
        // match. This replaces the field defaults and any unsaved change.
        bellEnabled = settingsStore.isRemindRington();
        if (bellEnabled) {
            bellImage.setImageResource(R.drawable.checkbox_checked);
        } else {
            bellImage.setImageResource(R.drawable.checkbox_unchecked);
        }
        shakeEnabled = settingsStore.isRemindVibrator();
        if (shakeEnabled) {
            shakeImage.setImageResource(R.drawable.checkbox_checked);
        } else {
            shakeImage.setImageResource(R.drawable.checkbox_unchecked);
        }
        desktopEnabled = settingsStore.isRemindDesktop();
        if (desktopEnabled) {
            desktopImage.setImageResource(R.drawable.checkbox_checked);
        } else {
            desktopImage.setImageResource(R.drawable.checkbox_unchecked);
        }
    }

    /**
     * Passes the mode straight to AudioManager.setRingerMode, so remindWay must be one of the
     * AudioManager.RINGER_MODE_* constants.
     */
    public void setRemindWay(int remindWay) {
        audioManager.setRingerMode(remindWay);

    }
}
