/*
 * Stores a security level chosen by the user in the private SharedPreferences file "setting",
 * under the key "secure_level". The four level rows share one click listener, which records the
 * choice through setSecurityLevel. onPause writes the level and onResume reads it back and shows
 * its label. The static getSecurityLevel reads the same key so other screens can show the level
 * without this activity.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import unnamed.SecureLevelClickListener;

public class SecureSettingActivity extends AppStoreActivity {
    private RelativeLayout layoutLow;
    private RelativeLayout layoutMiddle;
    private RelativeLayout layoutHigh;
    private RelativeLayout layoutVeryHigh;
    private TextView levelText;
    /**
     * This initial value is replaced in onResume, where a missing key yields SECUTITY_LEVEL_LOW,
     * not HIGH.
     */
    private int securityLevel = SECUTITY_LEVEL_HIGH;
    /**
     * The levels are stored as plain ints, and the numbers do not follow the level order
     * (VERY_HIGH is 3, HIGH is 4). Compare them by constant, not by size.
     */
    public static final int SECUTITY_LEVEL_LOW = 1;
    public static final int SECUTITY_LEVEL_MIDDLE = 2;
    public static final int SECUTITY_LEVEL_VERY_HIGH = 3;
    public static final int SECUTITY_LEVEL_HIGH = 4;
    private SharedPreferences prefs;
    private View.OnClickListener levelClickListener = new SecureLevelClickListener(this);

    // Used by the click listener class to store the chosen level.
    public static int setSecurityLevel(SecureSettingActivity activity, int level) {
        activity.securityLevel = level;
        return level;
    }
     
    private void initViews() {
        layoutLow = (RelativeLayout)findViewById(R.id.layout_secure_low);
        layoutLow.setOnClickListener(levelClickListener);
        layoutMiddle = (RelativeLayout)findViewById(R.id.layout_secure_middle);
        layoutMiddle.setOnClickListener(levelClickListener);
        layoutHigh = (RelativeLayout)findViewById(R.id.layout_secure_high);
        layoutHigh.setOnClickListener(levelClickListener);
        layoutVeryHigh = (RelativeLayout)findViewById(R.id.layout_secure_very_high);
        layoutVeryHigh.setOnClickListener(levelClickListener);
        levelText = (TextView)findViewById(R.id.current_secure_level);
        // This is the same file and key that getSecurityLevel reads.
        prefs = getSharedPreferences("setting", MODE_PRIVATE);
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secure_account);
        initViews();
    }

    public static int getSecurityLevel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "setting", Context.MODE_PRIVATE);
        // Returns SECUTITY_LEVEL_LOW when nothing has been saved yet.
        return prefs.getInt("secure_level", SECUTITY_LEVEL_LOW);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("secure_level", securityLevel);
        // commit writes synchronously before onPause returns.
        editor.commit();
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        securityLevel = prefs.getInt("secure_level", SECUTITY_LEVEL_LOW);
        // There is no default branch, so a stored value outside 1 to 4 leaves levelText unchanged.
        switch (securityLevel){
        case SecureSettingActivity.SECUTITY_LEVEL_LOW:
            levelText.setText(getResources().getString(R.string.secure_low));
            break;
        case SecureSettingActivity.SECUTITY_LEVEL_MIDDLE:
            levelText.setText(getResources().getString(R.string.secure_middle));
            break;
        case SecureSettingActivity.SECUTITY_LEVEL_VERY_HIGH:
            levelText.setText(getResources().getString(R.string.secure_very_high));
            break;
        case SecureSettingActivity.SECUTITY_LEVEL_HIGH:
            levelText.setText(getResources().getString(R.string.secure_high));
            break;
        }
    }

}
