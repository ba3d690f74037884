/*
 * Lists the current app user's third-party IM accounts from the account manager and lets the user
 * add, open or delete them. onCreate wires the buttons and the list, registers a roster listener
 * with the IM manager, and binds the adapter to the account list. onResume re-reads the list and
 * tells the adapter to reload. Tapping an account that is connecting only shows a toast; any other
 * account opens an item dialog that gets this screen's handler. Static getters and
 * showDeleteDialog give outside code access to the adapter, the handler and the delete
 * confirmation.
 */
package com.huawei.dsm.messenger.ui.im.thirdpartyim;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountListener;
import unnamed.AppConfig;
import unnamed.ThirdPartyAccountManager;
import unnamed.ThirdPartyImManager;
import unnamed.ThirdpartyIMAdapter;
import unnamed.ThirdpartyIMManagerHandler;
import unnamed.ThirdpartyIMRemoveListener;
import unnamed.ThirdpartyIMStatusListener;
import unnamed.ThirdpartyItemDialog;

public class ThirdpartyIMManagerActivity extends AppStoreActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static final int IM_STATUS_CHANGE = 10;

    public static final int DELETE_ACCOUNT = 11;

    /**
     * Raw list of ThirdpartyIMAccount objects; onItemClick casts elements by position, so its
     * order must match the rows the adapter shows.
     */
    private List accounts = new ArrayList();

    private ThirdpartyIMAdapter adapter;

    private Handler handler = new ThirdpartyIMManagerHandler(this);

    private ListView listView;

    private AccountListener statusListener = new ThirdpartyIMStatusListener(this);

    public static ThirdpartyIMAdapter getAdapter(ThirdpartyIMManagerActivity activity) {
        return activity.adapter;
    }

    private void initViews() {
        // Every control here routes to onClick, which dispatches on the view id.
        findViewById(R.id.add_account).setOnClickListener(this);
        ((Button) findViewById(R.id.connect_all)).setOnClickListener(this);
        ((Button) findViewById(R.id.disconnect_all)).setOnClickListener(this);
        ((Button) findViewById(R.id.test)).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.imaccount_list);
        listView.setOnItemClickListener(this);
    }

    private void showDeleteDialog(ThirdpartyIMAccount account) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getText(R.string.thirdparty_delete_account));
        // Confirming passes the account to the removal listener; the negative button has no
        // listener, so it only closes the dialog.
        builder.setPositiveButton(this.getText(R.string.ok), new ThirdpartyIMRemoveListener(this, account));
        builder.setNegativeButton(this.getText(R.string.cancel), null);
        builder.create().show();
    }

    public static void showDeleteDialog(ThirdpartyIMManagerActivity activity,
            ThirdpartyIMAccount account) {
        activity.showDeleteDialog(account);
    }

    public static Handler getHandler(ThirdpartyIMManagerActivity activity) {
        return activity.handler;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.test:
            // The test button asks the IM manager singleton for friends.
            ThirdPartyImManager.getInstance().getFriends();
            break;
        case R.id.add_account:
            Intent it = new Intent();
            // Adding goes through the type picker first, which then opens the login screen for the
            // chosen type.
            it.setClass(this, ThirdpartySelectActivity.class);
            this.startActivity(it);
            break;
        case R.id.connect_all:
            // Connect all and disconnect all register or unregister this screen's handler with the
            // account manager for the logged-in user.
            ThirdPartyAccountManager.getInstance(this, AppConfig.loginUser).addHandler(handler);
            break;
        case R.id.disconnect_all:
            ThirdPartyAccountManager.getInstance(this, AppConfig.loginUser).removeHandler(handler);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_manager);
        initViews();
        // Roster updates reach this screen through the status listener built with this activity.
        ThirdPartyImManager.getInstance().addRosterListener(statusListener);
        accounts = ThirdPartyAccountManager.getInstance(this, AppConfig.loginUser).getAccounts();
        Log.d("ThirdpartyIMManagerActivity", "list size:" + accounts.size());
        adapter = new ThirdpartyIMAdapter(this, accounts);
        listView.setAdapter(adapter);
        Log.d("ThirdpartyIMManagerActivity", "onCreate");
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes the accounts list directly; a null element is ignored.
        ThirdpartyIMAccount account = (ThirdpartyIMAccount) accounts.get(position);
        if (account != null) {
            // 3 表示正在连接
            if (3 == account.getStatus()) {
                Toast.makeText(this, getText(R.string.thirdparty_connecting), Toast.LENGTH_SHORT)
                        .show();
            } else {
                ThirdpartyItemDialog dialog = new ThirdpartyItemDialog(this, account, handler);
                dialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        // onCreate sets the adapter before the first onResume; the list is then re-read on every
        // return from other screens before the adapter is told to reload.
        if (adapter != null) {
            accounts = ThirdPartyAccountManager.getInstance(this, AppConfig.loginUser).getAccounts();
            adapter.reload();
        }
        Log.d("ThirdpartyIMManagerActivity", "onResume");
        super.onResume();
    }
}
