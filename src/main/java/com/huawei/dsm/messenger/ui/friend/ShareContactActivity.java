package com.huawei.dsm.messenger.ui.friend;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.logic.model.FriendProfileItem;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.friendslist.RoundRectImageView;

import java.util.List;

import unnamed.AppHelper;
import unnamed.ContactCheckListener;
import unnamed.ImageLoadTask;
import unnamed.ShareContactSendListener;

/**
 * Lists a friend's profile fields as checkable rows and shares the checked ones as plain text.
 */
public class ShareContactActivity extends AppStoreActivity {
    
    private TextView nameView;
    
    private TextView signView;
    
    private ImageView photoView;
    
    private LinearLayout linearlayout;
    
    private LayoutInflater inflater;
    
    private View.OnClickListener itemClickListener = new ContactCheckListener(this);
    
    private View.OnClickListener sendClickListener = new ShareContactSendListener(this);
    
    private FriendProfile profile;
    
    /**
     * Needs profile to be set first, because applyStartupTab reads it to fill the header.
     */
    private void reportStepBack() {
        linearlayout = (LinearLayout) findViewById(R.id.share_contact_root);
        inflater = LayoutInflater.from(this);
        findViewById(R.id.btn_send_contact).setOnClickListener(sendClickListener);
        photoView = (RoundRectImageView) findViewById(R.id.head_friend_photo);
        nameView = (TextView) findViewById(R.id.head_name);
        signView = (TextView) findViewById(R.id.head_sign_tv);
        applyStartupTab();
    }

    public static void triggerShare(ShareContactActivity tmpContext) {
        tmpContext.shareSelected();
    }

    /**
     * Each row carries two tags: keycontent holds "label:value" and keycheck holds whether it is
     * selected. shareSelected reads both from every child of the root layout.
     */
    private void addContactRow(String textview1, String textview2) {
        View localView = inflater.inflate(R.layout.share_contact_item, null);
        ImageView localImageView = (ImageView) localView.findViewById(R.id.contact_item_check);
        TextView header = (TextView) localView.findViewById(R.id.contact_item_label);
        header.setText(textview1);
        TextView content = (TextView) localView.findViewById(R.id.contact_item_text);
        content.setText(textview2);
        linearlayout.addView(localView);
        localView.setTag(R.string.keycontent, textview1 + ":" + textview2);
        // Rows whose label contains a nickname or phone-number label, or "DSM ID", start checked;
        // all other rows start unchecked.
        if (textview1.contains("DSM ID")
                || textview1.contains(getResources().getString(R.string.contact_nickname))
                || textview1.contains(getString(R.string.details_phone_number))) {
            localView.setTag(R.string.keycheck, true);
            localImageView.setTag(true);
            localImageView.setImageResource(R.drawable.draft_del_a);
        } else {
            localView.setTag(R.string.keycheck, false);
            localImageView.setTag(false);
            localImageView.setImageResource(R.drawable.draft_del_b);
        }
        localView.setOnClickListener(itemClickListener);
    }

    /**
     * Leaves profile null when the "contact" extra is missing, which makes the header and row
     * builders do nothing.
     */
    private void buildNotificationText() {
        if (getIntent().getExtras() != null) {
            Object localObject = getIntent().getExtras().get("contact");
            if (localObject != null) {
                profile = ((FriendProfile) localObject);
            }
        }

    }

    private void applyStartupTab() {
        if (profile != null) {
            // The locally stored photo wins; the remote logo is used only when there is none, and
            // the default picture only when the logo is empty too.
            Drawable localDrawable = AppHelper.getContactStore().getContactPhoto(profile.getUid(), null, -1);
            if (localDrawable == null) {
                if (!TextUtils.isEmpty(profile.getLogo())) {
                    ImageLoadTask localImageLoadTask = new ImageLoadTask(profile.getLogo(),
                            profile.getUid(), photoView);
                    localImageLoadTask.run();
                } else {
                    photoView.setImageResource(R.drawable.default_contact_picture);
                }
            } else {
                photoView.setImageDrawable(localDrawable);
            }
            nameView.setText(profile.getName());
            signView.setText(profile.getSign());
        }
    }

    private void addProfileRows() {
        if (profile != null) {
            // Single-value labels are this prefix, a space and the field name. List labels use the
            // list heading plus the item type instead, e.g. a phone label plus " mobile".
            String str1 = getResources().getString(R.string.details_profile);
            if (!TextUtils.isEmpty(profile.getUid())) {
                // add user id
                addContactRow(str1 + " Waka ID", profile.getUid());
            }
            if (!TextUtils.isEmpty(profile.getNickname())) {
                // add nick name
                addContactRow(str1 + " " + getResources().
                        getString(R.string.contact_nickname), profile.getNickname());
            }
            String str2;
            if (!TextUtils.isEmpty(profile.getSex())) {
                // add sex
                if (profile.getSex().equals("1")) {
                    str2 = getString(R.string.sex_man);
                } else {
                    str2 = getString(R.string.sex_men);
                }
                // Overwrites the profile's stored code with the display text, so the raw value is
                // gone after this.
                profile.setSex(str2);
                
                addContactRow(str1 + " " + getResources().
                        getString(R.string.contact_sex), str2);
            }
            if (!TextUtils.isEmpty(profile.getBirthday())) {
                // add birthday
                addContactRow(str1 + " " + getResources().
                        getString(R.string.contact_birthay), profile.getBirthday());
            }

            if (!TextUtils.isEmpty(profile.getOccupation())) {
                // add occupation
                addContactRow(str1 + " " + getResources().
                        getString(R.string.contact_occupation), profile.getOccupation());
            } 
            // Each list adds one row per item, in list order; a null list adds nothing.
            if(profile.getPhoneList()!=null){
                String str = getString(R.string.details_phone_number);
                for (FriendProfileItem item : (List<FriendProfileItem>) profile.getPhoneList()) {
                    addContactRow(str + " " + item.getItemType(), item.getItem());
                }
            }
            if(profile.getEmailList()!=null){
                String str = getString(R.string.details_email);
                for (FriendProfileItem item : (List<FriendProfileItem>) profile.getEmailList()) {
                    addContactRow(str + " " + item.getItemType(), item.getItem());
                }
            }
            if(profile.getImAccountList()!=null){
                String str = getString(R.string.details_im_account);
                for (FriendProfileItem item : (List<FriendProfileItem>) profile.getImAccountList()) {
                    addContactRow(str + " " + item.getItemType(), item.getItem());
                }
            }
           if(profile.getCompanyList()!=null){
               String str = getString(R.string.details_company);
               for (FriendProfileItem item : (List<FriendProfileItem>) profile.getCompanyList()) {
                   addContactRow(str + " " + item.getItemType(), item.getItem());
               }
           }
           if(profile.getSchoolList()!=null){
               String str = getString(R.string.details_schoole);
               for (FriendProfileItem item : (List<FriendProfileItem>) profile.getSchoolList()) {
                   addContactRow(str + " " + item.getItemType(), item.getItem());
               }
           }
           if(profile.getAddressList()!=null){
               String str = getString(R.string.details_address);
               for (FriendProfileItem item : (List<FriendProfileItem>) profile.getAddressList()) {
                   addContactRow(str + " " + item.getItemType(), item.getItem());
               }
           }
           if(profile.getUrlList()!=null){
               String str = getString(R.string.details_website);
               for (FriendProfileItem item : (List<FriendProfileItem>) profile.getUrlList()) {
                   addContactRow(str + " " + item.getItemType(), item.getItem());
               }
           }
       }
    }

    private void shareSelected() {
        int childCount = linearlayout.getChildCount();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < childCount; i++) {
            View childView = linearlayout.getChildAt(i);
            // Unboxing the tag requires every child of the root layout to have a keycheck tag set.
            boolean localObject = (Boolean) childView.getTag(R.string.keycheck);
            if (localObject) {
                buffer.append((String)childView.getTag(R.string.keycontent));
                buffer.append(",");
            }
        }
        // Nothing checked produces an empty buffer, so a toast is shown and no share is started.
        if (TextUtils.isEmpty(buffer.toString())) {
            Toast.makeText(this, getText(R.string.details_share_null),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Drops the separator appended after the last checked row.
            if(buffer.toString().endsWith(",")){
                buffer.deleteCharAt(buffer.length()-1);
            }
            Intent localIntent = new Intent();
            localIntent.setAction("android.intent.action.SEND");
            localIntent.addCategory("android.intent.category.DEFAULT");
            localIntent.setType("text/plain");
            Bundle localBundle = new Bundle();
            localBundle.putString("android.intent.extra.TEXT", buffer.toString());
            localIntent.putExtras(localBundle);
            startActivity(localIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: buildNotificationText sets profile, reportStepBack binds the views and
        // inflater, and only then can addProfileRows add rows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_contact);
        buildNotificationText();
        reportStepBack();
        addProfileRows();
    }

}
