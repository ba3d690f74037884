/*
 * Shows the details screen for one person, either a messenger account named by a dsmId (type 1) or
 * an address-book contact with no dsmId (type 2). onCreate reads the intent extras, resolves the
 * local contact id, and then runs findHeaderViews, fillHeader and initViews in that order;
 * initViews picks a button layout, binds listeners and starts the async load tasks. The listener,
 * handler and task classes reach the activity through the static accessors and mutators below, and
 * they share its fields profile, interactionInfo, requested, inBlacklist and notExist. Follow and
 * friend state live as Boolean tags on the two buttons, and counts live as text in the counter
 * views; local events adjust both. onNewIntent repeats the setup for a new person without
 * rebuilding the header views.
 */
package com.huawei.dsm.messenger.ui.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Contacts;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendInteractionInfo;
import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.logic.model.FriendProfileItem;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.friendslist.RoundRectImageView;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.FriendProfileTask;
import unnamed.ContactUtil;
import unnamed.PhoneNumbers;
import unnamed.AndroidVersion;
import unnamed.FriendHelper;
import unnamed.MessageUtil;
import unnamed.ThirdPartyImManager;
import unnamed.BlacklistManager;
import unnamed.FriendDataSource;
import unnamed.FriendListDataSource;
import unnamed.FriendInfo2;
import unnamed.TaskManager;
import unnamed.TaskHandle;
import unnamed.FriendsDetailsRefreshListener;
import unnamed.FriendsDetailsFollowListener;
import unnamed.FriendsDetailsMessageHandler;
import unnamed.FriendsDetailsClickListener;
import unnamed.FriendsDetailsOperateListener;
import unnamed.FriendsDetailsNoOpDialogListener;
import unnamed.FriendsDetailsConfirmDialogListener;
import unnamed.FriendsFollowButtonListener;
import unnamed.FriendDeleteButtonListener;
import unnamed.FriendsSendMessageListener;
import unnamed.FriendsTalkListener;
import unnamed.FriendsCallListener;
import unnamed.FriendsEmailListener;
import unnamed.FriendsRemarkListener;
import unnamed.FriendsDetailsActionListener;
import unnamed.FriendDetailsProfileLoadTask;
import unnamed.FriendInteractionLoadTask;
import unnamed.FriendDetailsLoadTask;
import unnamed.ImageLoadTask;
import unnamed.ActionClickListener;
import unnamed.ServerRequestTask;

public class FriendsDetailsActivity extends AppStoreActivity {
  private static final String TAG = "FriendsDetailsActivity";

  /**
   * Extra keys read by onCreate and onNewIntent; a non-empty EXTRA_DSM_ID makes the screen type 1.
   */
  public static final String EXTRA_DSM_ID = "dsmId";
  public static final String EXTRA_LOCAL_ID = "localId";
  private String dsmId;// dsm id
  /**
   * A value of -1 means no local contact was found; setupOperateButtons, setupLayoutByType and
   * onPrepareOptionsMenu branch on it.
   */
  private long localId;
  private Context context;
  private Intent intent;
  private ScrollView scrollView;
  private LinearLayout detailLayout;
  private LinearLayout operateLayout1;
  private RelativeLayout friendsBtnLayout;
  /**
   * Stays -1 when the intent has no extras, and then every switch on type takes its default
   * branch.
   */
  private int type = -1;// 1 - opened with a dsmId, 2 - local contact only
  private LinearLayout operateLayout;
  private RelativeLayout toDetailsLayout;
  private LayoutInflater inflater;
  /**
   * Set only through setRequested; openProfile and the send_contacts menu item use it to choose
   * between a "still loading" toast and a failure toast.
   */
  private boolean requested = false;// identification of request server
  /**
   * Both counters change only through addToYOffset and addToZOffset and are read through their
   * getters.
   */
  private int yOffset = 0;
  private int zOffset = 0;
  /**
   * Together with notExist, these pick the failure toast in openProfile once a request has
   * completed.
   */
  private boolean inBlacklist = false;
  private boolean notExist = false;
  private LinearLayout attentionLayout;
  private LinearLayout trendsLayout;
  private LinearLayout friendsLayout;
  private LinearLayout fansLayout;
  private TextView followeeCountView;
  private TextView trendsCountView;
  private TextView friendsCountView;
  private TextView fansCountView;
  // top user picture
  private RoundRectImageView avatarView;
  private RotateImageView progressBar;
  // user status
  private ImageView statusView;
  // main dynamic information(sign name,status)
  private LinearLayout dynamicLayout;
  private TextView nameView;
  private TextView signView;
  // button
  private LinearLayout btnAttention;
  private LinearLayout btnAddFriend;
  private LinearLayout btnBlacklist;
  private LinearLayout btnEditContact;
  private LinearLayout btnSendMessage;
  private LinearLayout btnTalkTo;
  private LinearLayout btnOperate1;

  // Information required in real time
  private FriendProfile profile;
  private FriendInteractionInfo interactionInfo;
  private FriendInfo2 contact;

  /**
   * setupLayoutByType starts load tasks only while this is true; fillContactItems clears it after
   * showing a profile, and onNewIntent sets it again.
   */
  private boolean needsLoad = true;
  /**
   * Holds the handle of the profile load task, while contactTask holds the interaction load task;
   * onDestroy cancels both.
   */
  private TaskHandle profileTask;
  private TaskHandle contactTask;

  private ImageView attentionIcon;
  private ImageView addFriendIcon;
  private ImageView blacklistIcon;

  private ImageView inviteIcon;

  private ImageView editIcon;
  // text
  private TextView attentionText;
  private TextView addFriendText;
  private TextView blacklistText;

  private TextView inviteText;

  private TextView editText;

  /**
   * These static accessors and mutators take the activity as an argument so code outside the class
   * can read and change its private state; each setter returns the value it just stored, as an
   * assignment expression does.
   */
  public static String getDsmId(FriendsDetailsActivity ad) {
    return ad.dsmId;
  }

  public static long getLocalId(FriendsDetailsActivity ad) {
    return ad.localId;
  }

  public static TextView getNameView(FriendsDetailsActivity ad) {
    return ad.nameView;
  }

  public static int getType(FriendsDetailsActivity ad) {
    return ad.type;
  }

  public static boolean isRequested(FriendsDetailsActivity ad) {
    return ad.requested;
  }

  public static Context getHostContext(FriendsDetailsActivity ad) {
    return ad.context;
  }

  public static FriendInteractionInfo getInteractionInfo(FriendsDetailsActivity ad) {
    return ad.interactionInfo;
  }

  public static int getYOffset(FriendsDetailsActivity ad) {
    return ad.yOffset;
  }


  public static int getZOffset(FriendsDetailsActivity ad) {
    return ad.zOffset;
  }


  public static boolean isInBlacklist(FriendsDetailsActivity ad) {
    return ad.inBlacklist;
  }

  public static FriendProfile getProfile(FriendsDetailsActivity ad) {
    return ad.profile;
  }


  /**
   * Forwards to openProfile, which decides between a toast and opening FriendProfileActivity.
   */
  public static void startProfile(FriendsDetailsActivity ad) {
    ad.openProfile();
  }


  public static Handler getHandler(FriendsDetailsActivity ad) {
    return ad.handler;
  }

  /**
   * Returns the new sum; for example, yOffset 10 with m 5 stores and returns 15.
   */
  public static int addToYOffset(FriendsDetailsActivity ad, int m) {
    return ad.yOffset += m;
  }

  public static int addToZOffset(FriendsDetailsActivity ad, int m) {
    return ad.zOffset += m;
  }

  public static boolean setInBlacklist(FriendsDetailsActivity ad, boolean k) {
    return ad.inBlacklist = k;
  }

  public static FriendInteractionInfo setInteractionInfo(FriendsDetailsActivity ad,
      FriendInteractionInfo i) {
    ad.interactionInfo = i;
    return i;
  }

  public static boolean setRequested(FriendsDetailsActivity ad, boolean k) {
    return ad.requested = k;
  }

  public static FriendProfile setProfile(FriendsDetailsActivity ad, FriendProfile i) {
    ad.profile = i;
    return i;
  }

  public static boolean setNotExist(FriendsDetailsActivity ad, boolean k) {
    return ad.notExist = k;
  }

  /**
   * Forwards to showProfileNames, which fills the name, phone line and local photo in the header.
   */
  public static void showProfileHeader(FriendsDetailsActivity ad, FriendProfile profile) {
    ad.showProfileNames(profile);
  }

  public static RotateImageView getProgressBar(FriendsDetailsActivity ad) {
    return ad.progressBar;
  }

  public static void requestFollowerList(FriendsDetailsActivity ad, boolean b) {
    ad.requestFollowers(b);
  }

  public static void showToast(FriendsDetailsActivity ad, String msg) {
    ad.showError(msg);
  }


  public static void showInteraction(FriendsDetailsActivity ad, FriendInteractionInfo i) {
    ad.showInteractionInfo(i);
  }

  /**
   * Forwards to showProfile, which rebuilds the detail rows from the given profile.
   */
  public static void applyFollowChange(FriendsDetailsActivity ad, FriendProfile fp) {
    ad.showProfile(fp);
  }


  /**
   * Forwards the action code to onFollowChanged; it does not touch yOffset.
   */
  public static void addToYOffset2(FriendsDetailsActivity ad, int i) {
    ad.onFollowChanged(i);
  }


  public static void confirmBlacklist(FriendsDetailsActivity ad) {
    ad.showBlacklistDialog();
  }

  public static void deleteFriend(FriendsDetailsActivity ad) {
    ad.onFriendDeleted();
  }

  public static void shareFriend(FriendsDetailsActivity ad) {
    ad.shareContact();
  }

  /**
   * Forwards to requestRelation, which maps the boolean to a server action code and a handler
   * message code.
   */
  public static void requestFriendState(FriendsDetailsActivity ad, boolean b) {
    ad.requestRelation(b);
  }

  public static void editContact(FriendsDetailsActivity ad, long rawContactId) {
    ad.openEditContact(rawContactId);
  }

  public static void triggerToggleBlacklist(FriendsDetailsActivity ad) {
    ad.toggleBlacklist();
  }


  /**
   * Forwards to fillContactItems; isPerpetual becomes its isAfresh flag, so true clears the rows
   * first.
   */
  public static void fillContacts(FriendsDetailsActivity ad, FriendProfile friendsProfile,
      boolean isPerpetual) {
    ad.fillContactItems(friendsProfile, isPerpetual);
  }


  /**
   * Order matters: setupOperateButtons finds the buttons that bindClickListeners attaches
   * listeners to only when they are non-null, and setupLayoutByType runs last because
   * refreshBlacklistState uses btnBlacklist and blacklistText set by the first step.
   */
  private void initViews() {
    setupOperateButtons();
    bindClickListeners();
    setupLayoutByType();
  }

  /**
   * operateLayout holds two alternative button rows. Type 1 with no local contact uses the
   * three-slot row 2 for follow, add friend and blacklist. Type 1 with a local contact uses row 1,
   * which also has edit. Type 2 reuses row 2's three slots for invite, blacklist and edit. Fields
   * not assigned here keep their previous value, which is null after clearOperateViews.
   */
  private void setupOperateButtons() {
    switch (type) {
      case 1:// dsmId
        // A localId of -1 means the account has no address-book entry, so the edit button is not
        // offered.
        if (localId == -1) {
          operateLayout.findViewById(R.id.friends_operate_layout1).setVisibility(View.GONE);
          operateLayout1 = (LinearLayout) operateLayout.findViewById(R.id.friends_operate_layout2);//layout
          operateLayout1.setVisibility(View.VISIBLE);

          btnAttention = (LinearLayout) operateLayout.findViewById(R.id.operate_btn1_layout);//btn 1
          btnAddFriend = (LinearLayout) operateLayout.findViewById(R.id.operate_btn2_layout);//btn 2
          btnBlacklist = (LinearLayout) operateLayout.findViewById(R.id.operate_btn3_layout);//btn 3
          // btn1 image 
          attentionIcon = (ImageView) operateLayout.findViewById(R.id.operate_btn1_image);
          attentionIcon.setImageResource(R.drawable.attention_img);
          //btn 1 text 
          attentionText = (TextView) operateLayout.findViewById(R.id.operate_btn1_text);
          attentionText.setText(R.string.friends_add_attention);

          //btn 2  image 
          addFriendIcon = (ImageView) operateLayout.findViewById(R.id.operate_btn2_image);
          addFriendIcon.setImageResource(R.drawable.add_friends_img);
          //btn 2 text 
          addFriendText = (TextView) operateLayout.findViewById(R.id.operate_btn2_text);
          addFriendText.setText(R.string.friends_add_friend);

          //  btn 3 image 
          blacklistIcon = (ImageView) operateLayout.findViewById(R.id.operate_btn3_image);
          blacklistIcon.setImageResource(R.drawable.blacklist_img);
          //  btn 3 text 
          blacklistText = (TextView) operateLayout.findViewById(R.id.operate_btn3_text);
          blacklistText.setText(R.string.details_blacklist);
        } else {
          operateLayout.findViewById(R.id.friends_operate_layout2).setVisibility(View.GONE);
          operateLayout1 = (LinearLayout) operateLayout.findViewById(R.id.friends_operate_layout1);
          operateLayout1.setVisibility(View.VISIBLE);
          // btn
          btnAttention = (LinearLayout) operateLayout.findViewById(R.id.add_attention_layout);//btn
          btnAddFriend = (LinearLayout) operateLayout.findViewById(R.id.add_friend_layout);//btn
          btnBlacklist = (LinearLayout) operateLayout.findViewById(R.id.add_blacklist_layout);//btn
          btnEditContact = (LinearLayout) operateLayout.findViewById(R.id.edit_contact_layout);//btn
          // attention image
          attentionIcon = (ImageView) operateLayout.findViewById(R.id.add_attention_image);
          attentionIcon.setImageResource(R.drawable.attention_img);
          // attention text
          attentionText = (TextView) operateLayout.findViewById(R.id.add_attention_text);
          attentionText.setText(R.string.friends_attention);
          // add friend image
          addFriendIcon = (ImageView) operateLayout.findViewById(R.id.add_friend_image);
          addFriendIcon.setImageResource(R.drawable.add_friends_img);
          // add friend text
          addFriendText = (TextView) operateLayout.findViewById(R.id.add_friend_text);
          addFriendText.setText(R.string.friends_add_friend);
          // add blacklist image
          blacklistIcon = (ImageView) operateLayout.findViewById(R.id.add_blacklist_image);
          blacklistIcon.setImageResource(R.drawable.blacklist_img);
          // add blacklist text
          blacklistText = (TextView) operateLayout.findViewById(R.id.add_blacklist_text);
          blacklistText.setText(R.string.details_blacklist);
          // edit contact image
          editIcon = (ImageView) operateLayout.findViewById(R.id.edit_contact_image);
          editIcon.setImageResource(R.drawable.edit_contact_img);
          // edit contact text
          editText = (TextView) operateLayout.findViewById(R.id.edit_contact_text);
          editText.setText(R.string.edit);
        }
        // On the user's own account the whole button row is hidden.
        if (AppConfig.ownDsmId.equals(dsmId)) {
          operateLayout1.setVisibility(View.GONE);
        }
        break;
      // Same slot ids as the first branch but with other roles, so btnAttention and btnAddFriend
      // stay null for local contacts.
      case 2: // local contact
        operateLayout.findViewById(R.id.friends_operate_layout1).setVisibility(View.GONE);
        operateLayout1 = (LinearLayout) operateLayout.findViewById(R.id.friends_operate_layout2);//layout
        operateLayout1.setVisibility(View.VISIBLE);
        //btn
        btnOperate1 = (LinearLayout) operateLayout.findViewById(R.id.operate_btn1_layout);//btn 1
        btnBlacklist = (LinearLayout) operateLayout.findViewById(R.id.operate_btn2_layout);//btn 2
        btnEditContact = (LinearLayout) operateLayout.findViewById(R.id.operate_btn3_layout);//btn 3
        //operate1 image
        inviteIcon = (ImageView) operateLayout.findViewById(R.id.operate_btn1_image);
        inviteIcon.setImageResource(R.drawable.add_friends_img);
        //operate1 text
        inviteText = (TextView) operateLayout.findViewById(R.id.operate_btn1_text);
        inviteText.setText(R.string.im_invite_friend);
        // add blacklist image
        blacklistIcon = (ImageView) operateLayout.findViewById(R.id.operate_btn2_image);
        blacklistIcon.setImageResource(R.drawable.blacklist_img);
        // add blacklist text
        blacklistText = (TextView) operateLayout.findViewById(R.id.operate_btn2_text);
        blacklistText.setText(R.string.details_blacklist);
        // edit contact image
        editIcon = (ImageView) operateLayout.findViewById(R.id.operate_btn3_image);
        editIcon.setImageResource(R.drawable.edit_contact_img);
        // edit contact text
        editText = (TextView) operateLayout.findViewById(R.id.operate_btn3_text);
        editText.setText(R.string.edit);

        break;
      default:
        break;
    }
  }

  /**
   * The four counter sections always share navigateClickListener. Operate buttons get listeners
   * only if setupOperateButtons assigned them.
   */
  private void bindClickListeners() {
    attentionLayout = (LinearLayout) findViewById(R.id.friends_attention_layout);//layout
    attentionLayout.setOnClickListener(navigateClickListener);
    followeeCountView = (TextView) findViewById(R.id.friends_attention_detail);

    trendsLayout = (LinearLayout) findViewById(R.id.friends_trends_layout);//layout
    trendsLayout.setOnClickListener(navigateClickListener);
    trendsCountView = (TextView) findViewById(R.id.friends_trends_detail);

    friendsLayout = (LinearLayout) findViewById(R.id.friends_friends_layout);//layout
    friendsLayout.setOnClickListener(navigateClickListener);
    friendsCountView = (TextView) findViewById(R.id.friends_friends_detail);

    fansLayout = (LinearLayout) findViewById(R.id.friends_fans_layout);//layout
    fansLayout.setOnClickListener(navigateClickListener);
    fansCountView = (TextView) findViewById(R.id.friends_fans_detail);

    // follow
    if (null != btnAttention) {
      btnAttention.setOnClickListener(attentionClickListener);
      // A false tag means "not following"; onFollowed, onFollowChanged and showInteractionInfo
      // later replace it with the current state.
      btnAttention.setTag(false);
    }

    // add friend
    if (null != btnAddFriend) {
      btnAddFriend.setOnClickListener(addFriendClickListener);
      // A false tag means "not friends"; onFriendAdded, onFriendDeleted and showInteractionInfo
      // keep it in step with the label.
      btnAddFriend.setTag(false);
    }
    if (null != btnBlacklist) {
      btnBlacklist.setOnClickListener(blacklistClickListener);
    }
    if (null != btnEditContact) {
      btnEditContact.setOnClickListener(editClickListener);
    }
    // invite friend
    if (null != btnOperate1) {
      btnOperate1.setOnClickListener(operate1ClickListener);
    }
    btnSendMessage = (LinearLayout) operateLayout.findViewById(R.id.btn_send_message);
    btnSendMessage.setOnClickListener(sendMessageClickListener);
    // Both tags carry the dsmId, which is null for a type 2 contact.
    btnSendMessage.setTag(dsmId);
    btnTalkTo = (LinearLayout) operateLayout.findViewById(R.id.btn_talk_to);
    btnTalkTo.setOnClickListener(talkToClickListener);
    btnTalkTo.setTag(dsmId);
  }

  /**
   * Type 1 starts the profile and interaction loads, plus the local details load when a local
   * contact exists. Type 2 shrinks the header, hides the dynamic info and friend buttons, and
   * loads only the local details.
   */
  private void setupLayoutByType() {
    switch (type) {
      case 1:

        if (needsLoad) {
          // Local details exist only when a local contact id was resolved.
          if (localId != -1) {
            FriendDetailsLoadTask loadTask = new FriendDetailsLoadTask(this);
            TaskManager.getInstance().runAsync(loadTask);
          }
          // refresh blacklist
          refreshBlacklistState(dsmId);

          // The returned handles are kept so onDestroy can cancel these two tasks.
          FriendDetailsProfileLoadTask profileTask2 = new FriendDetailsProfileLoadTask(this);
          FriendInteractionLoadTask slt = new FriendInteractionLoadTask(this);
          profileTask = TaskManager.getInstance().runAsync(profileTask2);
          contactTask = TaskManager.getInstance().runAsync(slt);
        }
        break;
      case 2:
        // Converts 89 dp to pixels with the screen density, then rounds; on a density of 2.0 this
        // gives 178 px.
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 89,
            this.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams mParam =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Math.round(height));
        findViewById(R.id.friend_top_layout).setLayoutParams(mParam);
        dynamicLayout.setVisibility(View.GONE);
        friendsBtnLayout.setVisibility(View.GONE);

        if (needsLoad) {
          FriendDetailsLoadTask dsmLocalTask = new FriendDetailsLoadTask(this);
          TaskManager.getInstance().runAsync(dsmLocalTask);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Reads the current blacklist state from the button's label: if it already shows "cancel
   * blacklist", the dialog asks to remove, otherwise to add. The positive button is handled by
   * FriendsDetailsConfirmDialogListener.
   */
  private void showBlacklistDialog() {
    String message = "";
    if (blacklistText.getText().toString()
        .equals(context.getString(R.string.details_cancel_blacklist))) {
      message = context.getString(R.string.sure_to_remove_all);
    } else {
      message = context.getString(R.string.sure_to_add);
    }
    new AlertDialog.Builder(context).setMessage(message)
        .setPositiveButton(context.getString(R.string.ok),
            new FriendsDetailsConfirmDialogListener(this))
        .setNegativeButton(context.getString(R.string.cancel),
            new FriendsDetailsNoOpDialogListener(this)).show();
  }

  /**
   * Type 1 checks the dsmId against BlacklistManager and flips it. Type 2 treats the contact as
   * blacklisted only when every phone number is, so with two numbers of which one is blacklisted,
   * both get passed to confirmAddContact. A type 2 contact with no profile or no phones is left
   * untouched.
   */
  private void toggleBlacklist() {
    switch (type) {
      case 1:
        boolean isInBlackList = BlacklistManager.isBlacklisted(dsmId, context);
        if (!isInBlackList) {
          MessageUtil.confirmAddContact(nameView.getText().toString(), dsmId, false);
          // The label is switched right after the add call, and showBlacklistDialog later relies
          // on this label text.
          blacklistText.setText(R.string.details_cancel_blacklist);
          Toast.makeText(DsmApp.getContext(), R.string.friends_add_blacklist_success,
              Toast.LENGTH_LONG).show();
        } else {
          BlacklistManager.removeFromBlacklist(dsmId, context);
          blacklistText.setText(context.getString(R.string.details_blacklist));
          Toast.makeText(DsmApp.getContext(), R.string.friends_remove_blacklist_success,
              Toast.LENGTH_LONG).show();
        }
        break;

      case 2:
        if (null != profile) {
          if (null != profile.getPhoneList() && !profile.getPhoneList().isEmpty()) {
            List<FriendProfileItem> listNE = profile.getPhoneList();
            isInBlackList = hasBlacklistedPhone(listNE);
            // Label and toast are set before the loop below changes the per-number entries.
            if (isInBlackList) {
              blacklistText.setText(R.string.details_blacklist);
              Toast.makeText(DsmApp.getContext(), R.string.friends_remove_blacklist_success,
                  Toast.LENGTH_LONG).show();
            } else {
              blacklistText.setText(R.string.details_cancel_blacklist);
              Toast.makeText(DsmApp.getContext(), R.string.friends_add_blacklist_success,
                  Toast.LENGTH_LONG).show();
            }
            for (FriendProfileItem item : listNE) {
              String phoneNumber = item.getItem();
              if (isInBlackList) {
                BlacklistManager.removeFromBlacklist(phoneNumber, context);
              } else {
                MessageUtil.confirmAddContact(profile.getName(), phoneNumber, false);
              }
            }
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Type 1 versus type 2 is decided here from the extras, before any view setup.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.friends_details);
    context = this;
    FriendListDataSource fcache = AppHelper.getSessionCache().getFriendDataSource();
    intent = getIntent();
    // With no extras, dsmId stays null and type stays -1.
    if (null != intent.getExtras()) {
      dsmId = intent.getExtras().getString(EXTRA_DSM_ID);
      localId = intent.getExtras().getLong(EXTRA_LOCAL_ID);
      // The id is trimmed before lookups; the current user's mapping is tried first, then the
      // address book, and -1 from both means no local contact.
      if (!TextUtils.isEmpty(dsmId)) {
        dsmId = dsmId.trim();
        type = 1;
        localId = AppHelper.getCurrentUser().getLocalId(dsmId);
        if (-1 == localId) {
          localId = ContactUtil.getInstance(context).getContactId(dsmId);
        }
        // The cached friend entry supplies the avatar URL and the name that fillHeader shows.
        contact = fcache.getFriendById(dsmId);
      } else {
        type = 2;
      }
    }
    // Must run first. It finds the header views and inflates operateLayout, and both
    // fillHeader and initViews use those views.
    findHeaderViews();
    fillHeader();
    initViews();
    // register broadcast listener
    registerReceiver(inviteReceiver, new IntentFilter(
        "com.huawei.android.dsm.notifiy.friendreq.success"));
  }

  @Override
  protected void onDestroy() {
    // Cancels pending loads so their results are not delivered to a finished activity.
    if (null != contactTask) {
      contactTask.cancel();
    }
    if (null != profileTask) {
      profileTask.cancel();
    }
    unregisterReceiver(inviteReceiver);
    if (null != avatarView) {
      Drawable drawable = avatarView.getDrawable();
      if (null != drawable) {
        // Detaching the callback stops the avatar drawable from keeping a reference to its view
        // after the activity is gone.
        drawable.setCallback(null);
      }
    }
    super.onDestroy();
  }

  // a friend request succeeded
  private InviteFriendBroadCastReceiver inviteReceiver = new InviteFriendBroadCastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The field initializer runs before onCreate, so the receiver already exists when it is
      // registered.
      onFriendAdded();
    }
  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    Log.i(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
    // Request code 1 comes from the add_contacts menu item and 2 from openEditContact; both close
    // this screen whatever the result code.
    switch (requestCode) {
      case 1: // add contact
      case 2: // edit contact
        finish();
        break;

      default:
        break;
    }
  }

  /**
   * Reads the shown friend count, where empty text counts as 0; the text must be a plain integer
   * for Integer.valueOf. For example, "4" becomes "5", and the new value is copied into
   * interactionInfo when it exists.
   */
  final void onFriendAdded() {
    int friendCount = 0;
    if (!TextUtils.isEmpty(friendsCountView.getText())) {
      friendCount = Integer.valueOf(friendsCountView.getText().toString());
    }
    friendCount += 1;
    friendsCountView.setText(String.valueOf(friendCount));
    if (null != interactionInfo) {
      interactionInfo.setFriendNum(String.valueOf(friendCount));
    }
    // btnAddFriend is null for type 2 screens, which have no add-friend button.
    if (null != btnAddFriend) {
      btnAddFriend.setTag(true);
      addFriendText.setText(R.string.friends_cancel_friend);
    }
  }

  /**
   * Decrements the shown friend count but never below zero: "3" becomes "2" and "0" stays "0". It
   * expects interactionInfo, btnAddFriend and addFriendText to be set, so it needs a type 1 layout
   * with loaded interaction info.
   */
  private void onFriendDeleted() {
    Toast.makeText(context, R.string.success_delete_friend, Toast.LENGTH_SHORT).show();
    int friendCount = 0;
    if (!TextUtils.isEmpty(friendsCountView.getText())) {
      friendCount = Integer.valueOf(friendsCountView.getText().toString());
    }
    if (friendCount > 0) {
      friendCount = friendCount - 1;
    }
    friendsCountView.setText(String.valueOf(friendCount));
    interactionInfo.setFriendNum(String.valueOf(friendCount));
    btnAddFriend.setTag(false);
    addFriendText.setText(R.string.friends_add_friend);
    Log.i(TAG, "succeed to delete friend");
  }

  /**
   * Marks the person as followed and increments the follower count shown in fansCountView; for
   * example, "7" becomes "8".
   */
  final void onFollowed() {
    int followCount = 0;
    if (!TextUtils.isEmpty(fansCountView.getText())) {
      followCount = Integer.valueOf(fansCountView.getText().toString());
    }
    attentionText.setText(R.string.friends_cancel_attentation);
    attentionIcon.setImageResource(R.drawable.cancel_attention_img);
    btnAttention.setTag(true);
    followCount += 1;
    fansCountView.setText(String.valueOf(followCount));
    if (null != interactionInfo) {
      interactionInfo.setFollowerNum(String.valueOf(followCount));
    }
    Intent intent = new Intent();
    // The result carries the current follow state, read back from the button tag, to the activity
    // that started this one.
    intent.putExtra("isFollow", (Boolean) btnAttention.getTag());
    setResult(RESULT_OK, intent);
  }

  // action 3 means followed, any other value means unfollowed
  private void onFollowChanged(int action) {
    String message = action == 3 ? context.getString(R.string.success_add_follow)
        : context.getString(R.string.success_delete_follow);
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    int followCount;
    if (!TextUtils.isEmpty(fansCountView.getText())) {
      followCount = Integer.valueOf(fansCountView.getText().toString());
    } else {
      followCount = 0;
    }
    if (action == 3) {
      attentionText.setText(R.string.friends_cancel_attentation);
      attentionIcon.setImageResource(R.drawable.cancel_attention_img);
      btnAttention.setTag(Boolean.TRUE);
      followCount++;
    } else {
      attentionText.setText(R.string.friends_add_attention);
      attentionIcon.setImageResource(R.drawable.attention_img);
      btnAttention.setTag(Boolean.FALSE);
      if (followCount >= 1) {
        followCount--;
      }
    }
    fansCountView.setText(String.valueOf(followCount));
    if (null != interactionInfo) {
      interactionInfo.setFollowerNum(String.valueOf(followCount));
    }
    Intent intent = new Intent();
    intent.putExtra("isFollow", (Boolean) btnAttention.getTag());
    setResult(RESULT_OK, intent);
  }

  /**
   * Field initializers run when the activity is constructed, so all listeners and the handler
   * exist before onCreate calls bindClickListeners.
   */
  private View.OnClickListener attentionClickListener = new FriendsFollowButtonListener(this);
  private View.OnClickListener addFriendClickListener = new FriendDeleteButtonListener(this);
  private View.OnClickListener sendMessageClickListener = new FriendsSendMessageListener(this);
  private View.OnClickListener talkToClickListener = new FriendsTalkListener(this);
  private View.OnClickListener callClickListener = new FriendsCallListener(this);
  private View.OnClickListener mailClickListener = new FriendsEmailListener(this);
  private View.OnClickListener smsClickListener = new FriendsRemarkListener(this);
  private View.OnClickListener blacklistClickListener = new FriendsDetailsActionListener(this);
  private View.OnClickListener operate1ClickListener = new FriendsDetailsRefreshListener(this);
  private View.OnClickListener editClickListener = new FriendsDetailsFollowListener(this);
  /**
   * Bound to the main looper so its messages are handled on the UI thread; requestRelation and
   * requestFollowers pass it to ServerRequestTask.
   */
  private Handler handler = new FriendsDetailsMessageHandler(this,
      Looper.getMainLooper());
  private View.OnClickListener toDetailsClickListener = new FriendsDetailsClickListener(this);
  private View.OnClickListener navigateClickListener = new FriendsDetailsOperateListener(this);

  /**
   * Empty fields in info leave the previous text in place. A friend flag or attention flag of
   * exactly 1 means friends or following, and any other value means not. Both tags are rewritten
   * along with the labels, so this expects the type 1 buttons to exist.
   */
  private void showInteractionInfo(FriendInteractionInfo info) {
    if (null != info) {
      if (!TextUtils.isEmpty(info.getSignature())) {
        signView.setText(info.getSignature());
      }
      if (!TextUtils.isEmpty(info.getFolloweeNum())) {
        followeeCountView.setText(info.getFolloweeNum());
      }
      if (!TextUtils.isEmpty(info.getTrendsNum())) {
        trendsCountView.setText(info.getTrendsNum());
      }
      if (!TextUtils.isEmpty(info.getFriendNum())) {
        friendsCountView.setText(info.getFriendNum());
      }
      boolean onlyCondition = false;
      if (1 == info.getFriendFlag()) {
        onlyCondition = true;
      }
      btnAddFriend.setTag(onlyCondition);
      if (onlyCondition) {
        addFriendText.setText(R.string.friends_cancel_friend);
      } else {
        addFriendText.setText(R.string.friends_add_friend);
      }
      onlyCondition = false;
      if (1 == info.getAttentionFlag()) {
        onlyCondition = true;
      }
      btnAttention.setTag(onlyCondition);
      if (onlyCondition) {
        attentionIcon.setImageResource(R.drawable.cancel_attention_img);
        attentionText.setText(R.string.friends_cancel_attentation);
      } else {
        attentionIcon.setImageResource(R.drawable.attention_img);
        attentionText.setText(R.string.friends_add_attention);
      }
      if (!TextUtils.isEmpty(info.getFollowerNum())) {
        fansCountView.setText(info.getFollowerNum());
      }
    }
  }

  /**
   * Must run once, before fillHeader and initViews. The name width is capped at screen width minus
   * 150 px, so a 720 px screen gives 570.
   */
  private void findHeaderViews() {
    avatarView = (RoundRectImageView) findViewById(R.id.head_friend_avantar);
    signView = (TextView) findViewById(R.id.head_sign);
    nameView = (TextView) findViewById(R.id.head_nickname);
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    Log.i("123456", "dm.widthPixels :" + dm.widthPixels);
    nameView.setMaxWidth(dm.widthPixels - 150);
    statusView = (ImageView) findViewById(R.id.head_friend_status);
    progressBar = (RotateImageView) findViewById(R.id.friend_title_progress_bar);

    inflater = LayoutInflater.from(this);
    scrollView = (ScrollView) findViewById(R.id.friend_detail_scroll);//get scrollview
    // Inflated without a parent and attached below as the scroll view's child. ScrollView holds
    // only one child, which is why onNewIntent does not call this method again.
    operateLayout = (LinearLayout) inflater.inflate(R.layout.friends_detail_operation, null);
    dynamicLayout = (LinearLayout) findViewById(R.id.friends_dynamic_layout);//layout
    friendsBtnLayout = (RelativeLayout) operateLayout.findViewById(R.id.friends_btn_layout);
    detailLayout = (LinearLayout) operateLayout.findViewById(R.id.friends_detail);//layout
    toDetailsLayout = (RelativeLayout) operateLayout.findViewById(R.id.to_details_layout);//layout
    toDetailsLayout.setOnClickListener(toDetailsClickListener);

    // bind view
    scrollView.addView(operateLayout);
  }

  /**
   * Type 1 fills the avatar, signature and an ellipsized single-line name from the cached contact.
   * The user's own status comes from the third-party IM login, and other people's status comes
   * from the current user's status icon. Type 2 shows only the default picture.
   */
  private void fillHeader() {
    switch (type) {
      case 1:
        if (null != contact) {
          loadHeadImage(contact.avatarUrl);
        } else {
          loadHeadImage((String) null);
        }
        String user = AppHelper.getCurrentUser().getSignature(dsmId);
        signView.setText(user);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        if (null != contact) {
          nameView.setText(contact.name);
        }
        if (AppConfig.ownDsmId.equals(dsmId)) {
          updateOnlineStatus();
        } else {
          statusView.setImageResource(AppHelper.getCurrentUser().getStatusIcon(dsmId));
        }
        break;
      case 2:
        avatarView.setImageResource(R.drawable.default_contact_picture);
        break;
      default:
        break;
    }
  }

  /**
   * The name falls back from the name to the primary email to the first listed email. The second
   * line shows the primary phone, else the first listed phone. The avatar is replaced by the local
   * contact's photo for localId when one exists. The parameter shadows the contact field.
   */
  private void showProfileNames(FriendProfile contact) {
    if (null != contact) {
      if (!TextUtils.isEmpty(contact.getName())) {
        nameView.setText(contact.getName());
      } else if (!TextUtils.isEmpty(contact.getPrimaryEmail())) {
        nameView.setText(contact.getPrimaryEmail());
      } else {
        List<FriendProfileItem> emailList = contact.getEmailList();
        if (null != emailList && !emailList.isEmpty()) {
          nameView.setText(emailList.get(0).getItem());
        }
      }
      if (!TextUtils.isEmpty(contact.getPrimaryPhone())) {
        signView.setText(contact.getPrimaryPhone());
      } else {
        List<FriendProfileItem> phoneList = contact.getPhoneList();
        if (phoneList != null && !phoneList.isEmpty()) {
          signView.setText(phoneList.get(0).getItem());
        }
      }
      FriendDataSource contactManager = ContactUtil.getInstance(context);
      Drawable drawable = contactManager.getPhoto(localId);
      if (null != drawable) {
        avatarView.setImageDrawable(drawable);
      }
    }
  }

  /**
   * A cached head image for dsmId wins. Otherwise a non-empty URL starts an ImageLoadTask that
   * fills avatarView, and with no URL the default picture is shown.
   */
  private void loadHeadImage(String url) {
    Drawable drawable = AppHelper.getContactStore().getHeadImage(dsmId, null, -1);
    if (null == drawable) {
      if (!TextUtils.isEmpty(url)) {
        ImageLoadTask urlLoadTask = new ImageLoadTask(url, dsmId, avatarView);
        urlLoadTask.start();
      } else { // just set default image
        avatarView.setImageResource(R.drawable.default_dsm_picture);
      }
    } else {
      avatarView.setImageDrawable(drawable);
    }
  }

  /**
   * Type 2 needs only profile, while other types need both profile and interactionInfo. If data is
   * missing after a request, blacklist takes precedence over not-exist, then a generic failure
   * toast; before any request it shows "getting info". Both switch branches build the same intent.
   */
  private void openProfile() {
    Intent ind;
    if (type == 2 && null == profile) {
      Toast.makeText(this, R.string.get_friendinfo_failed, Toast.LENGTH_SHORT).show();
    } else if (type != 2 && (null == profile || null == interactionInfo)) {
      if (requested) {
        if (inBlacklist) {
          Toast.makeText(context, R.string.friend_in_blacklist, Toast.LENGTH_SHORT).show();
        } else if (notExist) {
          Toast.makeText(context, R.string.friend_not_exist, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(context, R.string.get_friendinfo_failed, Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(this, R.string.getting_friendinfo, Toast.LENGTH_SHORT).show();
      }
    } else {
      switch (type) {
        case 1:
          ind = new Intent(this, FriendProfileActivity.class);
          ind.putExtra("DSMID", dsmId);
          ind.putExtra("LOCALID", localId);
          if (null != profile) {
            ind.putExtra("profile", profile);
          }
          startActivity(ind);
          break;
        case 2:
          ind = new Intent(this, FriendProfileActivity.class);
          ind.putExtra("DSMID", dsmId);
          ind.putExtra("LOCALID", localId);
          if (null != profile) {
            ind.putExtra("profile", profile);
          }
          startActivity(ind);
          break;
        default:
          break;
      }
    }
  }

  /**
   * false maps to server action 1 with message code 3, and true to action 2 with code 5; the
   * second value passed with the handler is always 4.
   */
  private void requestRelation(boolean b) {
    int flag = 0;
    int action = 0;
    if (!b) {
      flag = 3;
      action = 1;
    } else {
      flag = 5;
      action = 2;
    }
    ActionClickListener requestClickListener = new ServerRequestTask(action, dsmId, AppConfig.ownDsmId);
    requestClickListener.performActionWithHandler(handler, flag, 4);
    requestClickListener.performAction();
  }

  /**
   * true sends server action 4 with message code 7, and false sends action 3 with code 6; the
   * second value is 4 in both cases.
   */
  private void requestFollowers(boolean flag) {
    ActionClickListener rt;
    int what;
    int arg1;
    if (flag) {
      what = 7;
      arg1 = 4;
      rt = new ServerRequestTask(4, dsmId, AppConfig.ownDsmId);
    } else {
      what = 6;
      arg1 = 4;
      rt = new ServerRequestTask(3, dsmId, AppConfig.ownDsmId);
    }
    rt.performActionWithHandler(handler, what, arg1);
    rt.performAction();
  }

  /**
   * Clears the rows first and then passes isAfresh false so fillContactItems does not clear them
   * again. The name falls back to the uid when it is empty, and the avatar goes through
   * loadHeadImage with the profile's logo URL.
   */
  private void showProfile(FriendProfile profile2) {
    if (null != profile2) {
      dynamicLayout.setVisibility(View.VISIBLE);
      detailLayout.removeAllViews();
      fillContactItems(profile2, false);
      setItemBackgrounds(detailLayout);
      if (TextUtils.isEmpty(profile2.getName())) {
        nameView.setText(profile2.getUid());
      } else {
        nameView.setText(profile2.getName());
      }
      loadHeadImage(profile2.getLogo());
    }
  }

  /**
   * Checks the dsmId field, not the parameter. With detailLayout just emptied, setItemBackgrounds
   * does nothing, and the label changes only when a blacklist button exists.
   */
  private void refreshBlacklistState(String dsmId) {
    detailLayout.removeAllViews();
    setItemBackgrounds(detailLayout);
    boolean contains = BlacklistManager.isBlacklisted(this.dsmId, context);
    if (btnBlacklist != null) {
      if (contains) {
        blacklistText.setText(R.string.details_cancel_blacklist);
      } else {
        blacklistText.setText(R.string.details_blacklist);
      }
    }
  }

  /**
   * Compares the IM login string against each localized status name; no match leaves the icon
   * unchanged, and a null or empty string skips all checks.
   */
  private void updateOnlineStatus() {
    String status = ThirdPartyImManager.getInstance().getLoginUser();
    Log.i("FriendsDetailsActivity", "status is =======" + status);
    if (null != status && !"".equals(status)) {

      Log.i("FriendsDetailsActivity", "status is " + status);
      if (status.equals(context.getString(R.string.me_state_online))) {
        statusView.setImageResource(R.drawable.state_available);
      }
      if (status.equals(context.getString(R.string.me_status_offline))) {
        statusView.setImageResource(R.drawable.state_unavailable);
      }
      if (status.equals(context.getString(R.string.me_state_away))) {
        statusView.setImageResource(R.drawable.state_away);
      }
      if (status.equals(context.getString(R.string.me_state_chat))) {
        statusView.setImageResource(R.drawable.state_chat);
      }
      if (status.equals(context.getString(R.string.me_state_dnd))) {
        statusView.setImageResource(R.drawable.state_dnd);
      }
      if (status.equals(context.getString(R.string.me_state_xa))) {
        statusView.setImageResource(R.drawable.state_xa);
      }

    }
  }

  /**
   * A null or empty message falls back to the network-timeout string.
   */
  private void showError(String msg) {
    String m;
    if (!TextUtils.isEmpty(msg)) {
      m = msg;
    } else {
      m = context.getString(R.string.net_overtime);
    }
    Toast.makeText(context, m, Toast.LENGTH_SHORT).show();
  }

  /**
   * Each phone adds two rows, a call row labelled with its type and an SMS row, both showing the
   * number normalized with the country code stripped. Each email adds one mail row. isAfresh
   * clears the rows first and sets the row backgrounds afterwards. Any non-null profile clears
   * needsLoad.
   */
  private void fillContactItems(FriendProfile friendsProfile, boolean isAfresh) {
    if (null != friendsProfile) {
      if (isAfresh) {
        detailLayout.removeAllViews();
      }
      List<FriendProfileItem> phoneList = friendsProfile.getPhoneList();
      if (null != phoneList && !phoneList.isEmpty()) {
        for (FriendProfileItem bundle : phoneList) {
          String num = PhoneNumbers.normalizePhoneNumber(bundle.getItem());
          addOperateItem(detailLayout, bundle.getItemType(),
              PhoneNumbers.stripCountryCode(num), 1);
          addOperateItem(detailLayout, getResources().getString(R.string.send_sms),
              PhoneNumbers.stripCountryCode(num), 3);
        }
      }
      List<FriendProfileItem> emailList = friendsProfile.getEmailList();
      if (null != emailList && !emailList.isEmpty()) {
        for (FriendProfileItem item : emailList) {
          addOperateItem(detailLayout,
              item.getItemType() + context.getString(R.string.friends_operate_mail),
              item.getItem(), 2);
        }
      }
      // table header top and bottom setting
      if (isAfresh) {
        setItemBackgrounds(detailLayout);
      }
      // For local contacts the blacklist label follows the all-numbers rule of
      // hasBlacklistedPhone.
      if (type == 2) {
        boolean blacklisted = hasBlacklistedPhone(friendsProfile.getPhoneList());
        if (blacklisted) {
          blacklistText.setText(R.string.details_cancel_blacklist);
        } else {
          blacklistText.setText(R.string.details_blacklist);
        }
      }
      needsLoad = false;
    }
  }

  // set table header top and bottom
  private void setItemBackgrounds(LinearLayout detaillayout) {
    int count = detaillayout.getChildCount();
    switch (count) {
      case 0:
        break;
      case 1:
        View view = detaillayout.getChildAt(0);
        if (view != null) {
          view.findViewById(R.id.friend_operate_layout).setBackgroundResource(
              R.drawable.friends_to_detail_img);
        }
        break;
      default:
        if (count > 1) {
          View viewTop = detaillayout.getChildAt(0);
          if (viewTop != null) {
            viewTop.findViewById(R.id.friend_operate_layout).setBackgroundResource(
                R.drawable.myprofile_table_02top);
          }
          View viewBottom = detaillayout.getChildAt(count - 1);
          if (viewBottom != null) {
            viewBottom.findViewById(R.id.friend_operate_layout).setBackgroundResource(
                R.drawable.myprofile_table_02buttom);
          }
        }
        break;
    }
  }

  /**
   * Rows with an empty label or detail are skipped. The detail text is stored as a tag on both the
   * icon and the row, and the listener chosen by type reads it: 1 is call, 2 is mail and 3 is SMS.
   * Call rows keep the layout's default icon.
   */
  private void addOperateItem(LinearLayout parent, String label, String detail, int type) {
    if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(detail)) {
      ViewGroup childview =
          (ViewGroup) inflater
              .inflate(R.layout.friend_operate_item, null);
      TextView labelText =
          (TextView) childview.findViewById(R.id.friend_operate_label_text);
      labelText.setText(label);
      TextView detailText =
          (TextView) childview.findViewById(R.id.friend_operate_label_detail);
      detailText.setText(detail);
      RelativeLayout layout1 =
          (RelativeLayout) childview.findViewById(R.id.friends_operate_call_layout);//layout
      ImageView ico =
          (ImageView) childview.findViewById(R.id.friend_operate_left);
      ico.setTag(detail);
      layout1.setTag(detail);
      switch (type) {
        case 1:
          ico.setOnClickListener(callClickListener);
          layout1.setOnClickListener(callClickListener);
          break;
        case 2:
          layout1.setOnClickListener(mailClickListener);
          ico.setImageResource(R.drawable.send_mail_img);
          ico.setOnClickListener(mailClickListener);
          break;
        case 3:
          ico.setImageResource(R.drawable.send_sms_img);
          ico.setOnClickListener(smsClickListener);
          layout1.setOnClickListener(smsClickListener);
          break;
        default:
          break;
      }
      parent.addView(childview);
    }
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // The menu is rebuilt each time it is shown: accounts without a local contact keep the dsm
    // group, and others keep the local group.
    menu.clear();
    MenuInflater inflater = ((Activity) context).getMenuInflater();
    inflater.inflate(R.menu.menu_friend_details, menu);

    if (localId == -1) { // dsm
      menu.removeGroup(R.id.menu_friend_details_local);
    } else {// mobile
      menu.removeGroup(R.id.menu_friend_details_dsm);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.edit_contacts:
        Log.i(TAG, "mDsmId:" + this.dsmId + " mLocalId:" + this.localId);
        // Edit uses the resolved localId; openEditContact ignores negative ids, so nothing happens
        // for -1.
        openEditContact(this.localId);
        break;
      case R.id.delete_contacts:

        //delete friends popup menu
        FriendHelper.confirmDeleteFriend(null, this.localId, this);
        break;
      case R.id.send_contacts:
        // Unlike openProfile, this has no not-exist toast; a failed request shows either the
        // blacklist or the generic failure message.
        if (profile != null) {
          Intent intent = new Intent(context, ShareContactActivity.class);
          intent.putExtra("contact", profile);
          context.startActivity(intent);
        } else {
          if (requested) {
            if (inBlacklist) {
              Toast.makeText(context, R.string.friend_in_blacklist, Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(context, R.string.get_friendinfo_failed, Toast.LENGTH_SHORT).show();
            }
          } else {
            Toast.makeText(this, R.string.getting_friendinfo, Toast.LENGTH_SHORT).show();
          }
        }
        break;
      case R.id.add_contacts:
        // Prefills the new contact with the shown name and the first phone whose type equals the
        // localized mobile label, with its country code stripped; request code 1 makes
        // onActivityResult finish this screen.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_INSERT);
        intent.setData(FriendHelper.getDefaultContactsUri());
        intent.putExtra(Contacts.Intents.Insert.NAME, nameView.getText().toString());
        intent.putExtra(Contacts.Intents.Insert.PHONE_TYPE, Contacts.PhonesColumns.TYPE_MOBILE);
        if (profile != null && profile.getPhoneList() != null) {
          for (int i = 0; i < profile.getPhoneList().size(); i++) {
            if (getString(com.huawei.dsm.messenger.R.string.type_mobile)
                .equals(((FriendProfileItem) profile.getPhoneList()
                .get(i))
                .getItemType())) {
              intent.putExtra(Contacts.Intents.Insert.PHONE,
                  PhoneNumbers.stripCountryCode(
                      ((FriendProfileItem) profile.getPhoneList().get(i)).getItem()));
              break;
            }
          }
        }
        startActivityForResult(intent, 1);
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  //********************permanent friends begin 
  private void shareContact() {
    Intent shareintent = new Intent("android.intent.action.SEND");
    shareintent.putExtra("android.intent.extra.TEXT",
        this.getResources().getString(R.string.share_message));
    if (profile != null) {
      if (null != profile.getEmailList()) {
        List<String> emailList = new ArrayList<String>();
        List<FriendProfileItem> list = profile.getEmailList();
        for (FriendProfileItem item : list) {
          emailList.add(item.getItem());
        }
        if (!emailList.isEmpty()) {
          shareintent.putExtra("android.intent.extra.EMAIL",
              emailList.toArray(new String[emailList.size()]));
        }
      }
      if (!TextUtils.isEmpty(profile.getPrimaryPhone())) {
        shareintent.putExtra("address", profile.getPrimaryPhone());
      } else if (null != profile.getPrimaryPhone()) {
        shareintent.putExtra("address", profile.getPrimaryPhone());
      } else if (null != profile.getPhoneList() && profile.getPhoneList().size() > 0) {
        shareintent.putExtra("address",
            ((FriendProfileItem) profile.getPhoneList().get(0)).getItem());
      }
    }
    shareintent.setType("text/plain");
    startActivity(Intent.createChooser(shareintent,
        this.getResources().getString(R.string.send_invite)));
  }

  /**
   * Negative ids are ignored. Legacy SDKs append the contact id directly, while newer ones first
   * map it to a raw contact id; request code 2 makes onActivityResult finish this screen.
   */
  private void openEditContact(long mLocalid) {
    if (mLocalid >= 0) {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_EDIT);
      Uri uri = FriendHelper.getRawContactsUri();
      if (AndroidVersion.isLegacySdk()) {
        intent.setData(ContentUris.withAppendedId(uri, mLocalid));
      } else {
        long rawContactId = ContactUtil.getInstance(context).getRawContactId(mLocalid);
        intent.setData(ContentUris.withAppendedId(uri, rawContactId));
      }
      startActivityForResult(intent, 2);
    }
  }

  /**
   * Adds the items of the first list that the second list does not contain yet to the second list;
   * phone numbers are compared in normalized form.
   */
  private List<FriendProfileItem> mergeItems(List<FriendProfileItem> items1,
      List<FriendProfileItem> items2, boolean compareContact) {
    // Returns items2, changed in place, when both lists have items; returns items1 when items2 is
    // null or empty, and items2, possibly null, when items1 is. For example, items1 [a, b] with
    // items2 [b] returns items2 as [b, a].
    if (null != items1 && !items1.isEmpty()) {
      if (null != items2 && !items2.isEmpty()) {
        // The size is captured first, so items added during the loop are not compared against
        // later items1 entries; duplicates within items1 can therefore both be added.
        final int size = items2.size();
        for (FriendProfileItem item1 : items1) {

          String item = item1.getItem();
          boolean exist = false;
          for (int i = 0; i < size; i++) {
            String item2 = items2.get(i).getItem();
            if (compareContact) {
              item = PhoneNumbers.normalizePhoneNumber(item);
              item = PhoneNumbers.stripCountryCode(item);
              item2 = PhoneNumbers.normalizePhoneNumber(item2);
              item2 = PhoneNumbers.stripCountryCode(item2);
            }
            // An empty entry in items2 never counts as a match.
            if (!TextUtils.isEmpty(item2) && item2.equals(item)) {
              exist = true;
              break;
            }
          }

          if (!exist) {
            items2.add(item1);
          }
        }
        return items2;
      } else {
        return items1;
      }
    } else {
      return items2;
    }
  }

  /**
   * Loads the server profile and merges the local contact's name, nickname, starred flag and item
   * lists into it.
   */
  public FriendProfile loadProfile(String dsmId, long localId) {
    // The local profile is merged only when both it and the server profile exist. Non-empty local
    // name and nickname override the server's, and starred always comes from the local profile.
    // Each merged list is the local list followed by server items it does not already contain.
    FriendProfileTask dmsTask = new FriendProfileTask();
    FriendProfile profile = dmsTask.fetchFriendProfile(dsmId);
    if (localId != -1) {
      Context context = DsmApp.getContext();
      FriendDataSource contactManager = ContactUtil.getInstance(context);
      FriendProfile localProfile = contactManager.getProfile(localId);
      if (null != localProfile && profile != null) {
        if (!TextUtils.isEmpty(localProfile.getName())) {
          profile.setName(localProfile.getName());
        }//name
        if (!TextUtils.isEmpty(localProfile.getNickname())) {
          profile.setNickname(localProfile.getNickname());
        }//nickname
        profile.setPhoneList(mergeItems(profile.getPhoneList(), localProfile.getPhoneList(), true));
        profile.setAddressList(mergeItems(profile.getAddressList(), localProfile.getAddressList(),
            false));
        profile.setEmailList(mergeItems(profile.getEmailList(), localProfile.getEmailList(), false));
        profile.setUrlList(mergeItems(profile.getUrlList(), localProfile.getUrlList(), false));
        profile
            .setImAccountList(mergeItems(profile.getImAccountList(), localProfile.getImAccountList(),
                false));
        profile
            .setCompanyList(mergeItems(profile.getCompanyList(), localProfile.getCompanyList(), false));
        profile.setNoteList(mergeItems(profile.getNoteList(), localProfile.getNoteList(), false));
        profile.setStarred(localProfile.isStarred());
      }
    }
    return profile;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Intents without extras are ignored, and the current screen stays as it was.
    if (intent == null || intent.getExtras() == null) {
      return;
    }
    dsmId = intent.getExtras().getString(EXTRA_DSM_ID);
    localId = intent.getExtras().getLong(EXTRA_LOCAL_ID);

    FriendListDataSource fcache = AppHelper.getSessionCache().getFriendDataSource();

    // type changes only for a non-empty dsmId, while localId is always replaced by the new extra.
    if (!TextUtils.isEmpty(dsmId)) {
      dsmId = dsmId.trim();
      type = 1;
      localId = AppHelper.getCurrentUser().getLocalId(dsmId);
      if (-1 == localId) {
        localId = ContactUtil.getInstance(context).getContactId(dsmId);
      }
      contact = fcache.getFriendById(dsmId);
    }
    // Setting needsLoad again lets initViews restart the load tasks for the new person.
    needsLoad = true;
    fillHeader();
    // Must come before initViews so that buttons from the previous layout are not rebound;
    // setupOperateButtons finds the ones needed for the new case.
    clearOperateViews();
    initViews();
  }

  /**
   * Nulls every button reference that setupOperateButtons and bindClickListeners assign and
   * empties the four counters; icon and label fields keep their old objects.
   */
  private void clearOperateViews() {
    operateLayout1 = null;
    btnAttention = null;
    btnAddFriend = null;
    btnBlacklist = null;
    btnEditContact = null;
    btnOperate1 = null;
    btnSendMessage = null;
    btnTalkTo = null;
    followeeCountView.setText("");
    fansCountView.setText("");
    friendsCountView.setText("");
    trendsCountView.setText("");
  }

  /**
   * True only for a non-empty list whose every number is blacklisted; for example, one blacklisted
   * and one clear number gives false, and a null or empty list gives false.
   */
  private boolean hasBlacklistedPhone(List<FriendProfileItem> items) {
    if (null != items && !items.isEmpty()) {
      // Whether all blacklists
      for (FriendProfileItem item : items) {
        String phoneNumber = item.getItem();
        if (!BlacklistManager.isBlacklisted(phoneNumber, context)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  //********************permanent friends end 
}
