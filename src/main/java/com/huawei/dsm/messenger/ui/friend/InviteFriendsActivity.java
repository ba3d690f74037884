/*
 * Shows a screen of ways to add or invite friends, with every button handled by onClick. The
 * buttons open the contacts insert screen, open the market search screen, refresh the session
 * cache, or hand off to the SMS and internet sharing helpers. For MSN and GTalk, inviteImContacts
 * builds an account id from a prefix plus IM_DOMAIN and calls removeAccountById. A true result
 * starts an InviteShareThread, and a false one shows a dialog that asks the user to bind the
 * account.
 */
package com.huawei.dsm.messenger.ui.friend;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.market.MarketActivity;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AppHelper;
import unnamed.FriendHelper;
import unnamed.InviteResultHandler;
import unnamed.InviteShareThread;
import unnamed.OpenThirdPartyIMListener;
import unnamed.ThirdPartyAccountManager;

public class InviteFriendsActivity extends AppStoreActivity implements
        View.OnClickListener {

    /**
     * Built with a reference to this activity when the instance is created; the static getHandler
     * returns the handler of the instance passed in.
     */
    private Handler handler = new InviteResultHandler(this);

    public static Handler getHandler(InviteFriendsActivity context) {
        return context.handler;
    }

    // type: 1 = MSN, 2 = GTalk
    private void inviteImContacts(int type) {
        // A type other than 1 or 2 leaves thirdPartyId null, and that null is still passed to
        // removeAccountById.
        String thirdPartyId = null;
        if (2 == type) {
            thirdPartyId = "gtalk." + AppConstants.IM_DOMAIN;
        } else if (1 == type) {
            thirdPartyId = "msn." + AppConstants.IM_DOMAIN;
        }
        boolean isRemove = ThirdPartyAccountManager.getInstance(this,
                AppConfig.currentAccount).removeAccountById(thirdPartyId);
        Thread thirdPartyIMThread = null;
        // The boolean chooses the path. For example, type 2 with a false result shows the GTalk
        // "not bound" message instead of starting the share thread.
        if (isRemove) {
            thirdPartyIMThread = new InviteShareThread(this, type);
            thirdPartyIMThread.start();
        } else {
            showBindDialog(type);
        }
    }

    private void showBindDialog(int type) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.drawable.prompt_icon);

        dialog.setTitle(getText(R.string.prompt));
        // For a type other than 1 or 2 no message is set, so the dialog shows only its icon, title
        // and buttons.
        if (1 == type) {
            dialog.setMessage(getText(R.string.friendslist_invite_msn_no_bind));
        } else if (2 == type) {
            dialog.setMessage(getText(R.string.friendslist_invite_gtalk_no_bind));
        }

        // The positive button hands control to OpenThirdPartyIMListener. The negative button has a
        // null listener, so it only dismisses the dialog.
        dialog.setPositiveButton(
                getText(R.string.friendslist_invite_thirdparty_bind),
                new OpenThirdPartyIMListener(this)).setNegativeButton(
                getText(R.string.cancel), null);
        dialog.create().show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.add_local:
            Intent intent = new Intent(Intent.ACTION_INSERT, FriendHelper.getContactsUri());
            startActivity(intent);
            break;
        case R.id.search_friend:
            Intent searchIntent = new Intent(this, MarketActivity.class);
            // The extra is passed to MarketActivity unchanged. finish() then removes this screen,
            // so pressing back from the market screen does not return here.
            searchIntent.putExtra("notifyType", 6);
            startActivity(searchIntent);
            finish();
            break;
        case R.id.find_registration_contacts:
            Toast.makeText(this, getText(R.string.friendslist_invite_contact_searching),
                  Toast.LENGTH_LONG).show();
            // The toast is shown first, then the cache is reset and refreshed in that order.
            AppHelper.getSessionCache().reset();
            AppHelper.getSessionCache().refresh(true);
            break;
        case R.id.invite_sms:
            FriendHelper.openTellFriends();
            break;
        case R.id.invite_msn:
            inviteImContacts(1);
            break;
        case R.id.invite_gtalk:
            inviteImContacts(2);
            break;
        case R.id.invite_internet:
            FriendHelper.shareApp();
            break;
        // Clicks from any other view id are ignored.
        default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends);
        // Each button is wired to onClick here, so a new button needs both a listener line here
        // and a case in onClick.
        findViewById(R.id.add_local).setOnClickListener(this);
        findViewById(R.id.search_friend).setOnClickListener(this);
        findViewById(R.id.find_registration_contacts)
                .setOnClickListener(this);
        findViewById(R.id.invite_sms)
                .setOnClickListener(this);
        findViewById(R.id.invite_msn)
                .setOnClickListener(this);
        findViewById(R.id.invite_gtalk)
                .setOnClickListener(this);
        findViewById(R.id.invite_internet)
                .setOnClickListener(this);
    }

}
