/*
 * Lists the user's linked external accounts and starts web authorization for a selected one.
 * initViews shows a loading dialog and starts a SyncAccountLoader thread, and onResume starts
 * another. The loader, adapter, handler and listener classes read and change this activity's state
 * through the static accessors. The state in accounts and selectedIndex drives showAuthorizeDialog
 * and authorizeSelected. authorizeSelected calls the server, then either opens the returned URL in
 * a browser or posts an error text to the handler, which runs on the main looper.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.SyncAccountCancelListener;
import unnamed.ProfileData;
import unnamed.RelieveSyncClickListener;
import unnamed.SyncAccountAdapter;
import unnamed.SyncAccountDeleteClickListener;
import unnamed.SyncAccountHandler;
import unnamed.SyncAccountItemClickListener;
import unnamed.SyncAccountLoader;
import unnamed.SyncStartListener;
import unnamed.UrlConstants;
import unnamed.XmlGetRequest;

public class SyncAccountActivity extends AppStoreActivity {
    private LayoutInflater inflater;
    private ListView accountList;
    private SyncAccountAdapter accountAdapter;
    /**
     * A raw list, replaced through setAccounts; authorizeSelected casts its items to ProfileData.
     */
    private List accounts;
    private SharedPreferences prefs;
    /**
     * Index of the chosen row in accounts; authorizeSelected needs it to be in range of the
     * current list.
     */
    private int selectedIndex;
    private String uid;
    private ProgressDialog loadingDialog = null;
    /**
     * Bound to the main looper, so messages sent from worker threads are handled on the UI thread.
     */
    private Handler handler = new SyncAccountHandler(this, Looper.getMainLooper());
    private AdapterView.OnItemClickListener itemClickListener = new SyncAccountItemClickListener(this);
    private DialogInterface.OnClickListener dialogListener = new RelieveSyncClickListener(this);
    private View.OnClickListener accountClickListener = new SyncAccountDeleteClickListener(this);
    private DialogInterface.OnClickListener authorizeListener = new SyncStartListener(this);
    private DialogInterface.OnClickListener cancelListener = new SyncAccountCancelListener(this);

    // Accessors used by the handler, adapter, loader and listener classes.
    public static int setSelectedIndex(SyncAccountActivity activity, int index) {
        activity.selectedIndex = index;
        return index;
    }

    public static ProgressDialog getLoadingDialog(SyncAccountActivity activity) {
        return activity.loadingDialog;
    }

    public static List setAccounts(SyncAccountActivity activity, List accounts) {
        activity.accounts = accounts;
        return accounts;
    }

    public static SyncAccountAdapter getAccountAdapter(SyncAccountActivity activity) {
        return activity.accountAdapter;
    }

    public static List<ProfileData> getAccounts(SyncAccountActivity activity) {
        return activity.accounts;
    }

    public static DialogInterface.OnClickListener getCancelListener(SyncAccountActivity activity) {
        return activity.cancelListener;
    }

    public static DialogInterface.OnClickListener getDialogListener(SyncAccountActivity activity) {
        return activity.dialogListener;
    }

    public static void accessBuildNotificationText(SyncAccountActivity activity) {
        activity.showAuthorizeDialog();
    }

    public static String getUid(SyncAccountActivity activity) {
        return activity.uid;
    }

    public static int getSelectedIndex(SyncAccountActivity activity) {
        return activity.selectedIndex;
    }

    public static Handler getHandler(SyncAccountActivity activity) {
        return activity.handler;
    }

    public static LayoutInflater getInflater(SyncAccountActivity activity) {
        return activity.inflater;
    }

    public static View.OnClickListener getAccountClickListener(SyncAccountActivity activity) {
        return activity.accountClickListener;
    }

    public static void accessApplyStartupTab(SyncAccountActivity activity) {
        activity.authorizeSelected();
    }

    private void showAuthorizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
        .setTitle(R.string.publishblog_menu_sync);
        builder.setMessage(R.string.message_authorize);
        builder.setPositiveButton(R.string.ok, authorizeListener);
        builder.setNegativeButton(R.string.cancel, cancelListener);
        builder.show();
    }

    private void authorizeSelected() {
        // The subtitle names the network: "Kaixin" yields subType "kaixin" and mutualLevel "4". A
        // null subtitle maps to null and ends in the unrealized prompt.
        String mutual = ((ProfileData)accounts.get(selectedIndex)).getSubtitle();
        String subType = toAccountKey(mutual);
        String mutualLevel = toNetworkId(mutual);
        // Sina and Tencent use getAuthUrl with the uid and the network key. A reply counts as
        // success only when resultDesc is "success", and then result is opened as a URL.
        if ("sina".equals(subType) || "tencent".equals(subType)) {
            // Message 3 is sent before the blocking request. Every failure path below sends
            // message 4 with the error text in obj.
            handler.sendEmptyMessage(3);
            String url = UrlConstants.getAuthUrl+"?uid="+AppConfig.n+"&networkId="+subType;
            SinaAouthJsonObject json = (SinaAouthJsonObject) new SinaAouthJson().sendHttpRequest(url);
            if (json == null) {
                Message msg = handler.obtainMessage(4);
                msg.obj = getResources().getString(R.string.get_aouth_error);
                handler.sendMessage(msg);
            } else if ("success".equals(json.resultDesc)) {
                Uri uri = Uri.parse(json.result);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                Message msg = handler.obtainMessage(4);
                msg.obj = getResources().getString(R.string.get_aouth_error);
                handler.sendMessage(msg);
            }
        } else if ("kaixin".equals(subType)){
            handler.sendEmptyMessage(3);
            
            // For Kaixin the URL also carries type, as in ...?uid=<uid>&type=4&networkId=kaixin.
            // Success needs both msg "success" and the returnCode literal.
            String url = UrlConstants.getNetworkAuthUrl+"?uid="+AppConfig.n+"&type="+mutualLevel+"&networkId="+subType;
            KaixinAouthJsonObject json = (KaixinAouthJsonObject) new XmlGetRequest().sendHttpRequest(url);
            if (json == null) {
                Message msg = handler.obtainMessage(4);
                msg.obj = getResources().getString(R.string.get_aouth_error);
                handler.sendMessage(msg);
            } else if ("success".equals(json.msg) && "00000000".equals(json.returnCode)) {
                Uri uri = Uri.parse(json.resultUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }else {
                Message msg = handler.obtainMessage(4);
                msg.obj = getResources().getString(R.string.get_aouth_error);
                handler.sendMessage(msg);
            }
        } else {
            // Any other network (renren, twitter, facebook or an unknown name) gets the unrealized
            // prompt and no request is made.
            Message msg = handler.obtainMessage(4);
            msg.obj = getResources().getString(R.string.prompt_unrealized);
            handler.sendMessage(msg);
        }
    }

    /**
     * Lowercases the six known display names; any other string, including null, is returned
     * unchanged.
     */
    private String toAccountKey(String mutualApp) {
        if ("Sina".equals(mutualApp)) {
            return "sina";
        } else if ("Renren".equals(mutualApp)) {
            return "renren";
        } else if ("Tencent".equals(mutualApp)) {
            return "tencent";
        } else if ("Twitter".equals(mutualApp)) {
            return "twitter";
        } else if ("Facebook".equals(mutualApp)) {
            return "facebook";
        } else if ("Kaixin".equals(mutualApp)) {
            return "kaixin";
        }
        return mutualApp;
    }

    /**
     * Maps display names to the type parameter. Sina, Tencent, Renren and Kaixin get "1" to "4",
     * Twitter and Facebook get lowercase names, and any other value passes through unchanged.
     */
    private String toNetworkId(String mutualApp) {
        if ("Sina".equals(mutualApp)) {
            return "1";
        } else if ("Tencent".equals(mutualApp)) {
            return "2";
        } else if ("Renren".equals(mutualApp)) {
            return "3";
        } else if ("Kaixin".equals(mutualApp)) {
            return "4";
        } else if ("Twitter".equals(mutualApp)) {
            return "twitter";
        } else if ("Facebook".equals(mutualApp)) {
            return "facebook";
        }
        return mutualApp;
    }
    
    private void initViews() {
        inflater = getLayoutInflater();
        accountList = (ListView)findViewById(R.id.list_account);
        accountAdapter = new SyncAccountAdapter(this);
        accounts = new ArrayList();
        accountList.setAdapter(accountAdapter);
        // A cache color hint of 0 (transparent) keeps the list background from going dark while
        // scrolling.
        accountList.setCacheColorHint(0);
        accountList.setOnItemClickListener(itemClickListener);
        prefs = getSharedPreferences("syncaccount", MODE_PRIVATE);
        // uid is copied from AppConfig.n at this point and exposed through getUid.
        uid = AppConfig.n;
        loadingDialog = ProgressDialog.show(SyncAccountActivity.this, null, 
                getString(R.string.toast_data_loading), true);
        // Cancelable, so Back dismisses the dialog while loading goes on in the thread.
        loadingDialog.setCancelable(true);
        // Loading runs on a new thread, so onCreate returns without waiting for it.
        new Thread(new SyncAccountLoader(this, null)).start();
         
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syn_acccount);
        initViews();
    }

    
    @Override
    protected void onResume() {
        // onResume also runs after onCreate, so on first start a second loader thread starts here.
        // Each later resume reloads the list again.
        new Thread(new SyncAccountLoader(this, null)).start();
        super.onResume();
    }
}
