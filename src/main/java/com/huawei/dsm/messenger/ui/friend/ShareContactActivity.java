/*
 * Shows a friend's profile as a list of checkable rows and shares the checked rows as plain text.
 * onCreate reads a FriendProfile from the "contact" extra, binds the header, then adds one row for
 * each non-empty field and each list item. Each row keeps its "label:value" text and a Boolean
 * checked flag as view tags. ContactCheckListener is attached to every row, and
 * ShareContactSendListener to the send button, which can reach the private shareSelected through
 * the static triggerShare. shareSelected joins the checked rows with commas into an ACTION_SEND
 * intent.
 */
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

public class ShareContactActivity extends AppStoreActivity {
    
    private TextView nameView;
    
    private TextView signView;
    
    private ImageView photoView;
    
    /**
     * Holds the rows. shareSelected unboxes the keycheck tag of every child, so each child is
     * expected to be a row added by addContactRow, which sets that tag.
     */
    private LinearLayout linearlayout;
    
    private LayoutInflater inflater;
    
    /**
     * Both listeners are created at field initialization with this activity, before onCreate runs.
     */
    private View.OnClickListener itemClickListener = new ContactCheckListener(this);
    
    private View.OnClickListener sendClickListener = new ShareContactSendListener(this);
    
    /**
     * Stays null when the intent has no "contact" extra; fillHeader and addProfileRows then leave
     * the screen empty.
     */
    private FriendProfile profile;
    
    /**
     * Needs profile to be set first, because fillHeader reads it to fill the header.
     */
    private void initViews() {
        linearlayout = (LinearLayout) findViewById(R.id.share_contact_root);
        inflater = LayoutInflater.from(this);
        findViewById(R.id.btn_send_contact).setOnClickListener(sendClickListener);
        photoView = (RoundRectImageView) findViewById(R.id.head_friend_photo);
        nameView = (TextView) findViewById(R.id.head_name);
        signView = (TextView) findViewById(R.id.head_sign_tv);
        fillHeader();
    }

    /**
     * Static entry point so listener classes can run the private shareSelected on a given
     * activity.
     */
    public static void triggerShare(ShareContactActivity activity) {
        activity.shareSelected();
    }

    private void addContactRow(String label, String value) {
        // Inflated without a parent and then attached with addView, so the row is appended after
        // any rows already added.
        View row = inflater.inflate(R.layout.share_contact_item, null);
        ImageView checkIcon = (ImageView) row.findViewById(R.id.contact_item_check);
        TextView header = (TextView) row.findViewById(R.id.contact_item_label);
        header.setText(label);
        TextView content = (TextView) row.findViewById(R.id.contact_item_text);
        content.setText(value);
        linearlayout.addView(row);
        // For example, label "Phone number mobile" with value "123" stores "Phone number
        // mobile:123", which is the exact text shareSelected sends.
        row.setTag(R.string.keycontent, label + ":" + value);
        // A row starts checked when its label contains "DSM ID", the nickname string or the phone
        // number string. The row tag and the icon tag both hold the same Boolean, and the icon
        // image shows the state.
        if (label.contains("DSM ID")
                || label.contains(getResources().getString(R.string.contact_nickname))
                || label.contains(getString(R.string.details_phone_number))) {
            row.setTag(R.string.keycheck, true);
            checkIcon.setTag(true);
            checkIcon.setImageResource(R.drawable.draft_del_a);
        } else {
            row.setTag(R.string.keycheck, false);
            checkIcon.setTag(false);
            checkIcon.setImageResource(R.drawable.draft_del_b);
        }
        row.setOnClickListener(itemClickListener);
    }

    private void loadProfile() {
        if (getIntent().getExtras() != null) {
            // A missing extras bundle or "contact" key leaves profile unchanged. Any value present
            // is cast to FriendProfile.
            Object contact = getIntent().getExtras().get("contact");
            if (contact != null) {
                profile = ((FriendProfile) contact);
            }
        }

    }

    private void fillHeader() {
        if (profile != null) {
            // The photo source is chosen in order: the stored contact photo first, then the
            // profile's logo loaded by ImageLoadTask into photoView, and otherwise the default
            // picture.
            Drawable photo = AppHelper.getContactStore().getContactPhoto(profile.getUid(), null, -1);
            if (photo == null) {
                if (!TextUtils.isEmpty(profile.getLogo())) {
                    ImageLoadTask loadTask = new ImageLoadTask(profile.getLogo(),
                            profile.getUid(), photoView);
                    loadTask.run();
                } else {
                    photoView.setImageResource(R.drawable.default_contact_picture);
                }
            } else {
                photoView.setImageDrawable(photo);
            }
            nameView.setText(profile.getName());
            signView.setText(profile.getSign());
        }
    }

    private void addProfileRows() {
        if (profile != null) {
            // Rows are added in a fixed order: id, nickname, sex, birthday and occupation, then
            // phone, email, IM account, company, school, address and website lists. Each label
            // starts with this prefix or the list's heading.
            String prefix = getResources().getString(R.string.details_profile);
            if (!TextUtils.isEmpty(profile.getUid())) {
                // add user id
                addContactRow(prefix + " Waka ID", profile.getUid());
            }
            if (!TextUtils.isEmpty(profile.getNickname())) {
                // add nick name
                addContactRow(prefix + " " + getResources().
                        getString(R.string.contact_nickname), profile.getNickname());
            }
            String sexText;
            // A sex value of "1" maps to the sex_man text and any other non-empty value to the
            // sex_men text. The mapped text is also written back with setSex, so the profile then
            // holds display text instead of the code.
            if (!TextUtils.isEmpty(profile.getSex())) {
                // add sex
                if (profile.getSex().equals("1")) {
                    sexText = getString(R.string.sex_man);
                } else {
                    sexText = getString(R.string.sex_men);
                }
                profile.setSex(sexText);
                
                addContactRow(prefix + " " + getResources().
                        getString(R.string.contact_sex), sexText);
            }
            if (!TextUtils.isEmpty(profile.getBirthday())) {
                // add birthday
                addContactRow(prefix + " " + getResources().
                        getString(R.string.contact_birthay), profile.getBirthday());
            }

            if (!TextUtils.isEmpty(profile.getOccupation())) {
                // add occupation
                addContactRow(prefix + " " + getResources().
                        getString(R.string.contact_occupation), profile.getOccupation());
            } 
            // Each list item becomes a row labelled with the heading, a space and its item type. A
            // null list is skipped and an empty list adds no rows. The raw list is cast to
            // List<FriendProfileItem> without a check.
            if(profile.getPhoneList()!=null){
                String heading = getString(R.string.details_phone_number);
                for (FriendProfileItem item : (List<FriendProfileItem>) profile.getPhoneList()) {
                    addContactRow(heading + " " + item.getItemType(), item.getItem());
                }
            }
            if(profile.getEmailList()!=null){
                String heading = getString(R.string.details_email);
                for (FriendProfileItem item : (List<FriendProfileItem>) profile.getEmailList()) {
                    addContactRow(heading + " " + item.getItemType(), item.getItem());
                }
            }
            if(profile.getImAccountList()!=null){
                String heading = getString(R.string.details_im_account);
                for (FriendProfileItem item : (List<FriendProfileItem>) profile.getImAccountList()) {
                    addContactRow(heading + " " + item.getItemType(), item.getItem());
                }
            }
           if(profile.getCompanyList()!=null){
               String heading = getString(R.string.details_company);
               for (FriendProfileItem item : (List<FriendProfileItem>) profile.getCompanyList()) {
                   addContactRow(heading + " " + item.getItemType(), item.getItem());
               }
           }
           if(profile.getSchoolList()!=null){
               String heading = getString(R.string.details_schoole);
               for (FriendProfileItem item : (List<FriendProfileItem>) profile.getSchoolList()) {
                   addContactRow(heading + " " + item.getItemType(), item.getItem());
               }
           }
           if(profile.getAddressList()!=null){
               String heading = getString(R.string.details_address);
               for (FriendProfileItem item : (List<FriendProfileItem>) profile.getAddressList()) {
                   addContactRow(heading + " " + item.getItemType(), item.getItem());
               }
           }
           if(profile.getUrlList()!=null){
               String heading = getString(R.string.details_website);
               for (FriendProfileItem item : (List<FriendProfileItem>) profile.getUrlList()) {
                   addContactRow(heading + " " + item.getItemType(), item.getItem());
               }
           }
       }
    }

    private void shareSelected() {
        // Walks the rows in display order. For example, rows "x:1" checked, "y:2" unchecked and
        // "z:3" checked build "x:1,z:3," here.
        int childCount = linearlayout.getChildCount();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < childCount; i++) {
            View childView = linearlayout.getChildAt(i);
            boolean checked = (Boolean) childView.getTag(R.string.keycheck);
            if (checked) {
                buffer.append((String)childView.getTag(R.string.keycontent));
                buffer.append(",");
            }
        }
        // With no row checked the buffer stays empty, and a toast is shown instead of starting a
        // share.
        if (TextUtils.isEmpty(buffer.toString())) {
            Toast.makeText(this, getText(R.string.details_share_null),
                    Toast.LENGTH_SHORT).show();
        } else {
            // With at least one checked row the buffer ends with a comma, so the last character is
            // removed, turning "x:1,z:3," into "x:1,z:3".
            if(buffer.toString().endsWith(",")){
                buffer.deleteCharAt(buffer.length()-1);
            }
            // Builds an implicit plain-text send intent with the joined rows as EXTRA_TEXT and no
            // chooser.
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.addCategory("android.intent.category.DEFAULT");
            shareIntent.setType("text/plain");
            Bundle extras = new Bundle();
            extras.putString("android.intent.extra.TEXT", buffer.toString());
            shareIntent.putExtras(extras);
            startActivity(shareIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: loadProfile sets profile, initViews binds the views and
        // inflater, and only then can addProfileRows add rows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_contact);
        loadProfile();
        initViews();
        addProfileRows();
    }

}
