/*
 * Builds and drives the message tab. A lazily created singleton inflates the message_main layout
 * once, wires its buttons and list to a MessageTabAdapter, adds a system alert row for pending
 * friend invites, and applies the saved background and divider style. Its other methods build
 * intents for single, group and multi-user chats, new message, edit, settings and system message
 * screens. createView must run before initView, because initView inflates with the context that
 * createView sets.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatUser;
import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;
import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;
import com.huawei.dsm.messenger.ui.im.MultiUserChatActivity;
import com.huawei.dsm.messenger.ui.message.MessageEditActivity;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;
import com.huawei.dsm.messenger.ui.message.SystemMessageActivity;
import com.huawei.dsm.messenger.ui.settings.MessageSettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageManager implements View.OnClickListener{
    /**
     * The shared instance. getInstance creates it lazily, createView adopts the caller when none
     * is set, and reset clears it.
     */
    private static MessageManager instance;
    /**
     * The conversation list. openMessageEdit shows a toast instead of opening the editor while it
     * is empty.
     */
    public List contacts = new ArrayList();
    public Map cache = new HashMap();
    public MessageTabAdapter adapter;
    public List selected = new ArrayList();
    public ListView listView;
    /**
     * Resource context, set on the first createView. initView and refreshBackground rely on it.
     */
    private Context context;
    /**
     * The current background bitmap. refreshBackground recycles it once a new one replaces it.
     */
    private Bitmap background;
    private List pending;
    /**
     * Holds the single alert row that showAlertMessage rebuilds.
     */
    private List items;
    private String countText;
    public TextView titleView;
    public View rootView;

    private MessageManager() {
        this.items = new ArrayList();
        this.pending = new ArrayList();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public View createView(ViewGroup parent) {
        // A manager created elsewhere becomes the shared instance when none is set, so later
        // getInstance calls return it.
        if (instance == null) {
            instance = this;
        }
        if (this.context == null) {
            this.context = DsmApp.getResourceContext();
        }
        // The msg_count text is reloaded on every call, even when the view already exists.
        this.countText = this.context.getResources().getString(R.string.msg_count);
        // The view tree is built once. Later calls reuse rootView and only reset the title.
        if (this.rootView == null) {
            initView(parent);
        }
        this.titleView.setText(DsmApp.getResourceContext().getResources().getString(R.string.message));
        return this.rootView;
    }

    public void startGroupChat(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("group chat");
        intent.setClass(activity, SelectContactsActivity.class);
        activity.startActivity(intent);
    }

    public void openMultiUserChat(Context context, String value) {
        context.startActivity(buildMultiUserIntent(context, value));
    }

    public void openChatActivity(ChatContactInfo contactInfo) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing chat screen to the front instead of stacking
        // another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatContactInfo", contactInfo);
        intent.putExtras(bundle);
        intent.setClass(DsmApp.getContext(), ChatMessageActivity.class);
        AppConfig.currentActivity.startActivity(intent);
    }

    public void openGroupChat(ChatUser chatUser) {
        List users = chatUser.getContactInfoList();
        // Only a chat user with more than one contact opens the group screen. A null list, or one
        // with zero or one contact, does nothing.
        if (users != null && users.size() > 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("chatContactInfo", chatUser);
            intent.putExtras(bundle);
            intent.setClass(DsmApp.getContext(), GroupChatMessageActivity.class);
            AppConfig.currentActivity.startActivity(intent);
        }
    }

    public void openChatById(String contactId) {
        // Looks up contact info by id, with an empty extra array, and opens it in the single chat
        // screen.
        openChatActivity(MessageUtil.getContactInfo(contactId, new String[0]));
    }

    public Intent buildMultiUserIntent(Context context, String contactName) {
        Intent intent = new Intent();
        intent.setClass(context, MultiUserChatActivity.class);
        // The group name is converted into a conference JID. The contact is built with type 10 and
        // flagged with setDsmUser(true).
        String remoteJid = ImMessageUtils.toConferenceJid(contactName);
        ChatContactInfo contactInfo = new ChatContactInfo(contactName, remoteJid, 10);
        contactInfo.setDsmUser(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatContactInfo", contactInfo);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Only drops the shared reference; the next getInstance builds a new manager with no views.
     */
    public void reset() {
        instance = null;
    }

    public void initView(ViewGroup parent) {
        // attachToRoot is false, so the caller must add the returned rootView to the parent.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.message_main, parent, false);
        this.titleView = (TextView) this.rootView.findViewById(R.id.message);
        LinearLayout new_message_button = (LinearLayout) this.rootView.findViewById(R.id.new_message_button);
        new_message_button.setOnClickListener(this);
        ImageView edit_message_button = (ImageView) this.rootView.findViewById(R.id.edit_message_button);
        edit_message_button.setOnClickListener(this);
        // An adapter that showAlertMessage already created is reused here.
        if (this.adapter == null) {
            this.adapter = new MessageTabAdapter();
        }
        this.listView = (ListView) this.rootView.findViewById(R.id.msg_list);
        this.listView.setScrollbarFadingEnabled(true);
        this.listView.setFastScrollEnabled(true);
        // The same adapter is the list's data source and its click and long-click listener.
        this.listView.setOnItemLongClickListener(this.adapter);
        // A cache color hint of 0 is transparent, so the custom background shows while the list
        // scrolls.
        this.listView.setCacheColorHint(0);
        this.listView.setOnItemClickListener(this.adapter);
        this.listView.setAdapter(this.adapter);
        showAlertMessage();
        refreshBackground();
    }

    public String getCountText() {
        return this.countText;
    }

    public void showAlertMessage() {
        // A null invite list leaves the alert row and adapter untouched. An empty list still shows
        // a row, with a count of 0.
        List invites = FriendInviteManager.getInstance().getInvites(AppConfig.userId);
        if (invites != null) {
            this.items.clear();
            BaseMsgData item = new BaseMsgData();
            item.setTitle(DsmApp.getResourceContext().getResources().getString(R.string.alert_msg));
            String alertBody = DsmApp.getResourceContext().getResources().getString(R.string.system_toast);
            // "-" in system_toast marks where the count goes; with 3 invites, each "-" becomes
            // "3". Text without a "-" gives an empty body.
            if (alertBody.contains("-")) {
                alertBody = alertBody.replace("-", invites.size() + "");
            } else {
                alertBody = "";
            }
            item.setBody(alertBody);
            item.setCategory(8);
            this.items.add(item);
            // The adapter is created here as well, because this method may run before initView.
            if (this.adapter == null) {
                this.adapter = new MessageTabAdapter();
            }
            this.adapter.sendUpdate(4, this.items, null);
        }
    }

    public void refreshBackground() {
        // The old bitmap is kept until the view has the new drawable, so the view never draws a
        // recycled bitmap.
        Bitmap backupBackground = this.background;
        this.background = null;
        // Without a view tree nothing is styled, but the old bitmap is still recycled below.
        if (this.rootView != null) {
            MessageStyle model = new MessageStyle();
            model.load(this.context);
            String filePath = model.getFile();
            if (filePath != null && new File(filePath).exists()) {
                // The image is decoded to fit the display height, read through the "window" system
                // service.
                this.background = ViewUtil.decodeBitmapFit(filePath, ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getHeight());
            }
            if (this.background != null) {
                this.rootView.findViewById(R.id.message_main).setBackgroundDrawable(new BitmapDrawable(this.background));
            } else {
                // Without a readable image file, a fixed color fills the background.
                this.rootView.findViewById(R.id.message_main).setBackgroundColor(-723724);
            }
            Drawable divider = ((ListView) this.rootView.findViewById(R.id.msg_list)).getDivider();
            // A divider value of -1 clears any earlier tint. Any other value tints the divider
            // with MULTIPLY.
            if (model.getDivider() != -1) {
                divider.setColorFilter(new PorterDuffColorFilter(model.getDivider(), PorterDuff.Mode.MULTIPLY));
            } else {
                divider.clearColorFilter();
            }
            this.adapter.setDisplayConfig(model);
            this.adapter.notifyDataSetChanged();
        }
        // The old bitmap is recycled only when it was replaced and is not already recycled.
        if (backupBackground != null && this.background != backupBackground && !backupBackground.isRecycled()) {
            backupBackground.recycle();
        }
    }

    public void openNewMessage() {
        Intent intent = new Intent();
        intent.setAction("new_message");
        intent.setClass(DsmApp.getContext(), SelectContactsActivity.class);
        AppConfig.currentActivity.startActivity(intent);
    }

    public void openMessageEdit() {
        // With no conversation listed, a toast is shown instead of opening the editor.
        if (this.contacts.isEmpty()) {
            Toast.makeText(DsmApp.getContext(), DsmApp.getResourceContext().getResources().getString(R.string.operation_msg_no_message), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(DsmApp.getContext(), MessageEditActivity.class);
            AppConfig.currentActivity.startActivity(intent);
        }
    }

    public void openSettings() {
        Intent msgSetting = new Intent();
        msgSetting.setClass(DsmApp.getContext(), MessageSettingActivity.class);
        AppConfig.currentActivity.startActivity(msgSetting);
    }

    public void openSystemMessages() {
        Intent systemIntent = new Intent();
        systemIntent.setClass(DsmApp.getContext(), SystemMessageActivity.class);
        DsmApp.getContext().startActivity(systemIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.msg_head:
                openSystemMessages();
                break;
            case R.id.new_message_button:
                startGroupChat(AppConfig.currentActivity);
                break;
            case R.id.edit_message_button:
                openSettings();
                break;
            default:
        }
    }
}
