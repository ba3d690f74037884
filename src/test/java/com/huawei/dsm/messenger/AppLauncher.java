package com.huawei.dsm.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.huawei.dsm.messenger.logic.model.LoginBean;

import standin.StandIn;
import standin.device.DeviceStandIn;
import unnamed.LoginDbHelper;

/**
 * The start: brings up the stand-in servers on 127.0.0.1, boots the app as Android does (Robolectric has run
 * DsmApp.onCreate before this test), starts the launcher activity that the manifest names, follows the screens it
 * opens, then prints the visible screen's text and writes target/screenshot.png. Run with `mvn -B -ntp test -Pstart`;
 * -Dstart.account=PHONE (and -Dstart.password, -Dstart.complete=false) starts with that account stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StandIn.start();
        StandIn.startXmpp();
        Application app = RuntimeEnvironment.getApplication();
        DeviceStandIn.setUp(app);
        String phone = System.getProperty("start.account", "");
        if (phone.length() > 0) {
            storeAccount(app, phone, System.getProperty("start.password", "secret1"),
                    Boolean.parseBoolean(System.getProperty("start.complete", "true")));
        }
        Activity screen = launch(app);
        StringBuilder text = new StringBuilder();
        visibleText(screen.getWindow().getDecorView(), text);
        System.out.println("=== screen: " + screen.getClass().getName());
        System.out.println(text);
        View root = screen.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + png.getAbsolutePath());
    }

    /**
     * Gives the app a stored account as a past login leaves it: the account on the stand-in server, its row in the
     * login history and its strategy, and whether its set-up (nickname and password screen) was finished. Answers
     * its user id.
     */
    static String storeAccount(Application app, String phone, String password, boolean complete) {
        String answer = StandIn.control("account?account=0086" + phone + "&password=" + password + "&nickName=" + phone);
        String dsmid = answer.replaceAll(".*\"userID\":\"([^\"]+)\".*", "$1");
        String token = answer.replaceAll(".*\"serviceToken\":\"([^\"]+)\".*", "$1");
        LoginBean bean = new LoginBean();
        bean.setDsmid(dsmid);
        bean.setCountryNum("+86");
        bean.setPhone(phone);
        bean.setPassword(password);
        bean.setDeviceToken(token);
        LoginDbHelper.getInstance().saveLoginHistory(app, bean);
        LoginDbHelper.getInstance().saveStrategy(app, dsmid, "1");
        app.getSharedPreferences("settingName", 0).edit().putBoolean("hasComplete", complete).commit();
        return dsmid;
    }

    /**
     * Starts the MAIN/LAUNCHER activity and follows each screen it opens, running each service that the app starts
     * as Android does (created once, then each start command); answers the screen left showing.
     */
    static Activity launch(Application app) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Map<String, Service> services = new HashMap<>();
        Activity current = start(launcher);
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            long until = System.currentTimeMillis() + 15000;
            while (next == null && System.currentTimeMillis() < until) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
                for (Intent s = shadowOf(app).getNextStartedService(); s != null; s = shadowOf(app).getNextStartedService()) {
                    run(s, services);
                }
                if (next == null) {
                    Thread.sleep(50);
                }
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            current = start(next);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return current;
    }

    @SuppressWarnings("unchecked")
    private static void run(Intent intent, Map<String, Service> services) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().get());
        }
        services.get(name).onStartCommand(intent, 0, services.size());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    private static void visibleText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (t != null && t.length() > 0) {
                out.append(t).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                visibleText(g.getChildAt(i), out);
            }
        }
    }
}
