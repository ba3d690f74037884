package com.huawei.dsm.messenger.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.login.LoginActivityTest;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import unnamed.AppConfig;
import unnamed.ConfigManager;
import unnamed.UrlConstants;

/** The linked-accounts screen, opened from Settings, shows each network with its own icon. */
@RunWith(RobolectricTestRunner.class)
public class SyncAccountActivityTest {

    @Test
    public void eachNetworkShowsItsIcon() throws Exception {
        StandIn.start();
        AppConfig.setUserId(new JSONObject(StandIn.control("account?account=8613800000083&nickName=Ida")).getString("userID"));
        ConfigManager.init(RuntimeEnvironment.getApplication());
        UrlConstants.setServerHost(ConfigManager.getConfig().getTpf());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.account_synchronize).performClick();
        SyncAccountActivity screen = Robolectric.buildActivity(SyncAccountActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ViewGroup list = screen.findViewById(R.id.list_account);
        LoginActivityTest.waitFor(() -> list.getChildCount() == 6);

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView icon = row.findViewById(R.id.account_icon);
            shown.append(((TextView) row.findViewById(R.id.account_name)).getText()).append('=').append(icon.getDrawable() == null
                    ? "none" : screen.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId())).append(' ');
        }
        assertEquals("Sina=sina Tencent=tencent Renren=renren_sync Kaixin=kaixin_sync Twitter=twitter Facebook=facebook ",
                shown.toString());
    }
}
