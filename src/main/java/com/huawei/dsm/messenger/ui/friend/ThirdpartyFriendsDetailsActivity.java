/*
 * Shows the details of a third-party IM contact named by the "uid" and "type" extras, and lets the
 * user open a chat or send an email. When a uid is present, populateDetails fills the name,
 * signature, status, avatar, type name and type icon. It derives the account text from the JID's
 * local part using Smack's StringUtils.parseName and PhoneTextUtil.unescapeAt. The email and
 * displayName fields are set there and read later by onClick. The invite button and the account
 * row call startChat, which maps imType to a chat type code for MessageManager, and the email icon
 * opens a mailto chooser.
 */
package com.huawei.dsm.messenger.ui.friend;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.friendslist.RoundRectImageView;

import org.jivesoftware.smack.util.StringUtils;

import unnamed.AppHelper;
import unnamed.MessageManager;
import unnamed.PhoneTextUtil;
import unnamed.SettingsStore;

public class ThirdpartyFriendsDetailsActivity extends AppStoreActivity implements
View.OnClickListener {

    public static final String EXTRA_TYPE = "type";

    public static final String EXTRA_UID = "uid";

    public static final String EXTRA_USERTYPE = "chat_type";

    private int imType;//1:msn 2:gtalk 3:icq 4:yahoo 5:renren

    private String uid;

    private String email;

    private String displayName;// third party display name

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_detail_thirdparty);
        // A missing type becomes -1, which falls to the default branches: generic icon, null type
        // name and chat type 0.
        imType = getIntent().getIntExtra(EXTRA_TYPE, -1);
        uid = getIntent().getStringExtra(EXTRA_UID);
        // With no uid nothing is filled and email stays null. The click listeners are also
        // attached only inside populateDetails, so in that case no view responds to clicks.
        if (uid != null) {
            populateDetails(uid);
        }

    }

    private int getImIconRes(int imType2) {
        // Used for any type outside 1 to 5.
        int imIconRes = R.drawable.thridparty_im;
        switch (imType2) {
        case 1:
            imIconRes = R.drawable.msn_online;
            break;
        case 2:
            imIconRes = R.drawable.google_talk_online;
            break;
        case 3:
            imIconRes = R.drawable.icq_online;
            break;
        case 4:
            imIconRes = R.drawable.yahoo_online;
            break;
        case 5:
            imIconRes = R.drawable.renren;
            break;
        default:
            break;
        }
        return imIconRes;
    }

    private void populateDetails(String thirdpartyUid) {
        TextView name = (TextView) findViewById(R.id.head_name);
        TextView sign = (TextView) findViewById(R.id.head_sign);
        TextView type = (TextView) findViewById(R.id.type_name);
        TextView accounts = (TextView) findViewById(R.id.friend_email);
        RoundRectImageView userIcon = (RoundRectImageView) findViewById(R.id.head_friend_avantar);
        ImageView status = (ImageView) findViewById(R.id.head_friend_status);
        ImageView friendType = (ImageView) findViewById(R.id.friend_type);
        ImageView sendEmail = (ImageView) findViewById(R.id.send_email);
        Button invite = (Button) findViewById(R.id.friend_invite);
        invite.setOnClickListener(this);
        findViewById(R.id.account_layout).setOnClickListener(this);
        sendEmail.setOnClickListener(this);
        type.setText(getImTypeName(imType));
        // parseName takes the part of the JID before '@', and unescapeAt is applied to that local
        // part. The result is both the shown account and the mail address.
        email = PhoneTextUtil.unescapeAt(StringUtils.parseName(thirdpartyUid));

        accounts.setText(email);
        SettingsStore settings = AppHelper.getCurrentUser();
        // The name prefers the non-empty value stored under the uid by getEncrypted, and otherwise
        // uses the same local part as email.
        if (!TextUtils.isEmpty(settings.getEncrypted(thirdpartyUid))) {
            this.displayName = settings.getEncrypted(thirdpartyUid);
        } else {
            displayName = PhoneTextUtil.unescapeAt(StringUtils.parseName(thirdpartyUid));
        }
        if (!TextUtils.isEmpty(displayName)) {
            name.setText(displayName);
        }
        // The signature is set only when the encrypted value is non-empty, but the text shown
        // comes from getString under the same uid.
        if (!TextUtils.isEmpty(settings.getEncrypted(thirdpartyUid))) {
            sign.setText(settings.getString(thirdpartyUid));
        }
        loadAvatar(thirdpartyUid,userIcon);
        // The status icon resource id is read from settings under the uid.
        status.setImageResource(settings.getIntDefault(thirdpartyUid));
        friendType.setImageResource(getImIconRes(imType));
        // The divider's height is made equal to the table_line_50 drawable's intrinsic height.
        findViewById(R.id.line).getLayoutParams().height = getResources().getDrawable(
        R.drawable.table_line_50).getIntrinsicHeight();
        // hide the e-mail action when the account is not an e-mail address
        if (!email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
            // An account with an '@' and a dotted domain keeps the icon. One without '@' hides
            // both the email icon and the divider line above it.
            sendEmail.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        }

    }

    private void loadAvatar(String thirdpartyUid, ImageView head) {
        Drawable dr = AppHelper.getContactStore().getThirdpartyPhoto(thirdpartyUid);
        if (dr != null) {
            head.setImageDrawable(dr);
        } else {
            head.setImageResource(R.drawable.default_contact_picture);
        }
    }

    private String getImTypeName(int type) {
        // Unknown types return null, and setText(null) shows empty text.
        String imTypeName = null;
        switch (type) {
        case 1:
            imTypeName = "MSN";
            break;
        case 2:
            imTypeName = "GTALK";
            break;
        case 3:
            imTypeName = "ICQ";
            break;
        case 4:
            imTypeName = "YAHOO";
            break;
        case 5:
            imTypeName = "RENREN";
            break;
        default:
            break;
        }
        return imTypeName;
    }

    private void startChat(String shareContent) {
        // Types 1 to 4 map to chat types 6 to 9. Type 5 and unknown types stay 0.
        int type = 0;
        switch (imType) {
        case 1:
            type = 6;
            break;
        case 2:
            type = 7;
            break;
        case 3:
            type = 8;
            break;
        case 4:
            type = 9;
            break;
        }
        // The chat is keyed by the uid field and titled with the displayName resolved in
        // populateDetails, so it relies on that method having run.
        ChatContactInfo contact = new ChatContactInfo(displayName, uid, type);
        // The invite button passes the share_message text as a preset message. The account row
        // passes null, which opens the chat with no preset message.
        if (!TextUtils.isEmpty(shareContent))
        {
            contact.setMsg(shareContent);
        }
        contact.setDsmUser(true);
        MessageManager.getInstance().openChatActivity(contact);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.friend_invite:
            startChat(getResources().getString(R.string.share_message));
            break;
        case R.id.account_layout:
            startChat(null);
            break;
        case R.id.send_email:
            // Guards against email never having been set by populateDetails.
            if (email != null)
            {
                // ACTION_SENDTO with a mailto URI limits the handlers to email apps, offered in a
                // chooser titled with comm_email.
                Uri uri = Uri.parse("mailto:" + email);
                Intent implicit = new Intent(
                        Intent.ACTION_SENDTO, uri);
                startActivity(Intent.createChooser(implicit,
                        getString(R.string.comm_email)));
                
            }
            break;
        default:
            break;
        }
    }

}
