/*
 * Backs the message tab's list: displayList holds the BaseMsgData rows that getCount, getItem,
 * getView and the click handlers read, while loads and refreshes are started through MessageUtil
 * with this adapter as their target. The constructor registers the adapter as status, room-event
 * and friend-data listener, and release undoes those registrations, so each created adapter needs
 * a matching release. Incoming status and room events become reloads of one conversation or of the
 * group rows, and list updates go to a main-looper handler through sendUpdate. A tap opens the
 * chat matching the row's drawable type, and a long press picks one of several AlertDialog menus
 * by the row's category, each with a listener class that gets this adapter and the row.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.logic.im.bean.MUCRoom;
import com.huawei.dsm.messenger.ui.im.NumberView;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Adapter for the "Message" tab.
 */
public class MessageTabAdapter extends BaseAdapter implements 
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RoomEventListener,
        StatusListener, FriendDataListener {
    
    private final LayoutInflater inflater;
    /**
     * Font size and the name, time, text and background colors that getView applies to every row;
     * loaded in the constructor and replaceable through setDisplayConfig.
     */
    private MessageStyle displayConfig;
    /**
     * Service this adapter registers with for status and room events in initManagers; release
     * removes the same two listeners from it.
     */
    private ThirdPartyIMService blacklistManager;
    /**
     * Current user from AppHelper, passed to resolveName to look up the name shown for a row.
     */
    private SettingsStore contactCache;
    
    /**
     * Set when friend data changes and handed to loadIconByIm and resolveName while rows bind;
     * cleared once the last row has been bound, so one full pass of the list picks up the new
     * data.
     */
    private boolean needsRefresh = false;

    /**
     * Used only in openChat: for SMS rows, hasMessages on the normalized address gives the first
     * value of the setDsmUser flag.
     */
    private MessageStore sessionHelper;
    
    /**
     * Receives the messages built by sendUpdate and the what-0 message from deleteMessage, handled
     * on the main thread.
     */
    Handler updateHandler = new MessageUpdateHandler(this,
            Looper.getMainLooper());
    
    /**
     * The rows actually shown; every adapter callback indexes into this list.
     */
    List displayList = new ArrayList();
    /**
     * deleteMessage removes the deleted row from this list; release clears it.
     */
    List messageList = new ArrayList();
    List pinnedList = new ArrayList();
    
    Handler refreshHandler = new RefreshHandler(this, Looper.getMainLooper());
    Context context;
    
    /**
     * removeConversation is called on it for each deleted row, and it is reset in release.
     */
    private MessageLogic messageStore;
    
    public MessageTabAdapter() {
        // context has no initializer, so during construction it is still null and always comes
        // from DsmApp here.
        if (context == null) {
            context = DsmApp.getContext();
        }
        inflater = (LayoutInflater) context
                .getSystemService("layout_inflater");
        displayConfig = new MessageStyle();
        displayConfig.load(context);
        // Runs after context is set, because MessageLogic.getInstance takes that context.
        initManagers();
    }

    /**
     * Picks the blacklist menu label: the remove label when the check below is true, the add label
     * otherwise. Category 1 asks BlacklistManager with the database context, category 2 asks the
     * IM service's hasFriend, and any other category logs and gets the add label.
     */
    private int getBlacklistLabelRes(BaseMsgData item, ThirdPartyIMService avatarManager) {
        boolean isInBlacklist= false;
        switch (item.getCategory()) {
            case 1:
                isInBlacklist = BlacklistManager.isBlacklisted(item.getNumber(), DsmApp.getDbContext());
                break;
            case 2:
                isInBlacklist = avatarManager.hasFriend(item.getNumber());
                break;
            default:
                isInBlacklist = false;
                Log.i("MessageMainViewAdapter", "user type is =" + item.getNumber());
        }
        return (isInBlacklist) ? R.string.message_list_item_remove_blacklist
                : R.string.message_list_item_add_blacklist;
    }

    /**
     * which is a string resource id (the menu label), not a list position; ids other than the two
     * contact labels do nothing.
     */
    void handleContactAction(int which, BaseMsgData item) {

        switch (which) {
        case R.string.message_list_item_open_contact:
            MessageUtil.showNumberChoice(item.getNumber(), item.getCategory());
            break;
        case R.string.message_list_item_add_contact:
            MessageUtil.addToContacts(item.resolveName(contactCache), item.getNumber());
            break;
        default:
            break;
        }

    }

    /**
     * which is the label id from getBlacklistLabelRes. Only categories 1 and 2 act; other
     * categories fall through with no toast.
     */
    void handleBlacklistAction(int which, BaseMsgData item, ThirdPartyIMService manager) {
        switch (which) {
        case R.string.message_list_item_add_blacklist:
            switch (item.getCategory()) {
                case 1:
                    // For category 1 the success toast follows confirmAddContact without checking
                    // any result.
                    MessageUtil.confirmAddContact(item.getAddressOrName(), item.getNumber(), false);
                    showToast(context.getResources().getString(R.string.im_add_blacklist_success));
                    break;
                case 2:
                    // For category 2 the toast reflects the boolean from isFriendBlocked.
                    if(manager.isFriendBlocked(item.getNumber())){
                        showToast(context.getResources().getString(R.string.im_add_blacklist_success));
                    }else{
                        showToast(context.getResources().getString(R.string.im_add_blacklist_fail));
                    }
                    break;
            }
            break;
        case R.string.message_list_item_remove_blacklist:
            switch (item.getCategory()) {
                case 1:
                    // A return of 0 from removeFromBlacklist is treated as failure; any other
                    // value shows the success toast.
                    if(BlacklistManager.removeFromBlacklist(item.getNumber(), DsmApp.getDbContext()) ==0){
                        showToast(context.getResources().getString(R.string.im_delete_blacklist_fail));
                    }else{
                        showToast(context.getResources().getString(R.string.im_delete_blacklist_success));
                    }
                    break;
                case 2:
                    if(manager.isRoomOwner(item.getNumber())){
                        showToast(context.getResources().getString(R.string.im_delete_blacklist_success));
                    }else{
                        showToast(context.getResources().getString(R.string.im_delete_blacklist_fail));
                    }
                    break;
                
            }
            break;
        default:
            break;
        }
    }

    /**
     * Looks up each row view once per inflate so getView can reuse them through the tag. nameView
     * is bound to the time slot and timeView to the name slot, and getView writes the time into
     * nameView and the name into timeView to match.
     */
    private void bindItemViews(View view, MessageViewHolder holder) {
        holder.avatarView = (ImageView) view
                .findViewById(R.id.message_list_item_head);
        holder.badgeView = (ImageView) view
                .findViewById(R.id.message_list_item_tag);
        holder.nameView = (TextView) view
                .findViewById(R.id.message_list_item_time);
        holder.timeView = (TextView) view
                .findViewById(R.id.message_list_item_name);
        holder.countView = (TextView) view
                .findViewById(R.id.message_list_item_body);
        holder.contentView = (TextView) view.findViewById(R.id.draft);
        holder.message = (NumberView) view.findViewById(R.id.noreadmessage);
        // The right-hand part of the row is made visible on every new inflate.
        view.findViewById(R.id.message_list_item_right).setVisibility(View.VISIBLE);

    }

    private void showToast(String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Each registration here has a matching removal in release; adding a listener here means
     * removing it there too.
     */
    private void initManagers() {
        // group messgae listener
        blacklistManager = ThirdPartyImManager.getInstance();
        blacklistManager.addStatusListener(this);
        blacklistManager.addRoomEventListener(this);
        
        messageStore = MessageLogic.getInstance(context);
        
        AppHelper.getSessionCache().addFriendDataListener(this);
        contactCache = AppHelper.getCurrentUser();
        sessionHelper = ChatMessageManager.getInstance();
    }

    /**
     * Dispatches on the row's drawable id. SMS and IM rows go to chooseNumberAndAct; the four
     * third-party icons open friend details with codes 2, 1, 3 and 4; group chats open by room
     * name. Unmatched ids do nothing.
     */
    final void openChatByType(BaseMsgData item) {
        int type = item.getType();

        if (type == R.drawable.ico_message_sms
                || type == R.drawable.ico_message_im) {
            MessageUtil.chooseNumberAndAct(item.resolveName(contactCache), item.getNumber(),
                    item.getCategory());
        } else if (type == R.drawable.ico_message_gtalk) {

            // StringUtils.parseName gives the name part of an XMPP address; details open only when
            // that part is non-empty.
            if (!TextUtils.isEmpty(StringUtils.parseName(item.getNumber()))) {
                FriendHelper.showThirdpartyFriendDetails(item.getNumber(), 2);
            }

        } else if (type == R.drawable.ico_message_msn) {
            if (!TextUtils.isEmpty(StringUtils.parseName(item.getNumber()))) {
                FriendHelper.showThirdpartyFriendDetails(item.getNumber(), 1);
            }

        } else if (type == R.drawable.ico_message_icq) {
            if (!TextUtils.isEmpty(StringUtils.parseName(item.getNumber()))) {
                FriendHelper.showThirdpartyFriendDetails(item.getNumber(), 3);
            }

        } else if (type == R.drawable.ico_message_yahoo) {
            if (!TextUtils.isEmpty(StringUtils.parseName(item.getNumber()))) {

                FriendHelper.showThirdpartyFriendDetails(item.getNumber(), 4);
            }

        } else if (R.drawable.ico_message_group_chat == type) {
            if (!TextUtils.isEmpty(item.getAddressOrName())) {

                FriendHelper.openMultiUserChat(item.getAddressOrName());
            }
        }
    }
    
    /**
     * Clears the unread state of the item in the background.
     */
    private void markAsRead(BaseMsgData item) {
        // Runs on its own thread, so this returns before the read state is cleared and the caller
        // does not wait for it.
        new MarkReadThread(this, item).start();
    }

    /**
     * Shows the open/delete menu for an item.
     */
    private void showDeleteMenu(BaseMsgData item) {

        // The order of the array is the index AlertDialog passes to the listener's onClick: 0
        // open, 1 delete.
        Resources r = DsmApp.getResourceContext().getResources();

        String[] items = { r
                .getString(R.string.message_list_item_open),
                r.getString(R.string.message_list_item_delete) };

        // AppConfig.currentActivity must be a live activity when this runs, since it is the
        // dialog's host.
        new AlertDialog.Builder(AppConfig.currentActivity).setItems(items,
                new ItemMenuListener(this, item)).show();
    }

    /**
     * Same pattern with three entries: 0 open, 1 open contact, 2 delete.
     */
    private void showContactMenu(BaseMsgData item) {
        Resources r = DsmApp.getResourceContext().getResources();

        String[] items = { r
                .getString(R.string.message_list_item_open),
                r.getString(R.string.message_list_item_open_contact),
                r.getString(R.string.message_list_item_delete) };

        new AlertDialog.Builder(AppConfig.currentActivity).setItems(items,
                new ThreeButtonDialogListener(this, item)).show();
    }

    /**
     * Group-chat menu: 0 open, 1 exit the multi-user chat.
     */
    private void showGroupMenu(BaseMsgData item) {
        Resources r = DsmApp.getResourceContext().getResources();

        String[] items = { r
                .getString(R.string.message_list_item_open),
                r.getString(R.string.multi_chat_exit) };

        new AlertDialog.Builder(AppConfig.currentActivity).setItems(items,
                new TwoButtonDialogListener(this, item)).show();
    }

    /**
     * Group chats are marked read and opened by the room's name, skipping the rest. Other types get a chat
     * type and the setDsmUser flag from the drawable id. Unknown ids are logged and opened as chat
     * type 1.
     */
    final void openChat(BaseMsgData item) {
        // Start time for the click-duration log at the end.
        long now = System.currentTimeMillis();
        int type = item.getType();
        // Set before the group-chat branch, so it is raised for every type, group chats included.
        AppConfig.chatOpened = true;
        if (R.drawable.ico_message_group_chat == type) {
            if (!item.isRead()) {
                markAsRead(item);
            }
            MessageManager.getInstance().openMultiUserChat( DsmApp.getContext(), item
                            .getAddressOrName());

            return;

        }

        // The normalized address is used only for the hasMessages lookup; the chat itself is
        // opened with the raw getNumber value.
        String address = item.getNumber();
        if (MessageUtil.isPhoneNumber(address)) {
            address = PhoneNumbers.normalizePhoneNumber(address);
        }

        String name = AppHelper.getCurrentUser().getDisplayName(item.getNumber(), false);

        String chatId = "";
        boolean isFriend = false;
        int chatType;
        switch (type) {
        case R.drawable.ico_message_sms:
            chatType = 4;
            // get chatid for SMS
            chatId = "" + item.getSize();
            // For SMS this is the first source of the setDsmUser flag; every non-SMS type sets the
            // flag to true outright.
            isFriend = sessionHelper.hasMessages(address);
            // if name is empty set number to name
            if (TextUtils.isEmpty(name)) {
                name = item.getNumber();

            } else {
                // With a known name and no hasMessages match, the flag comes from
                // MessageUtil.isBlocked instead.
                if (!isFriend) {
                    isFriend = MessageUtil.isBlocked(item.getNumber());
                }

            }

            if (!item.isRead()) {
                // Raised only when an unread SMS row is opened.
                AppConfig.unreadSmsOpened = true;
            }

            break;
        case R.drawable.ico_message_gtalk:
            isFriend = true;
            chatType = 7;
            break;
        case R.drawable.ico_message_msn:
            chatType = 6;
            isFriend = true;
            break;
        case R.drawable.ico_message_icq:
            chatType = 8;
            isFriend = true;
            break;
        case R.drawable.ico_message_yahoo:
            chatType = 9;
            isFriend = true;
            break;
        case R.drawable.ico_message_im:
            chatType = 1;
            isFriend = true;
            break;
        default:
            Log.e("MessageMainViewAdapter", "---------" + type);
            chatType = 1;
            isFriend = true;

        }

        // Covers the non-SMS types, whose empty names were not replaced inside the switch.
        if (TextUtils.isEmpty(name)) {
            name = item.getNumber();
        }

        // Read state is cleared before the chat opens; markAsRead does not block.
        if (!item.isRead()) {
            markAsRead(item);
        }

        // chatType values: SMS 4, MSN 6, GTalk 7, ICQ 8, Yahoo 9, IM and unknown ids 1.
        ChatContactInfo contactInfo = new ChatContactInfo(
                name, item.getNumber(), chatType);
        contactInfo.setSmsSessionID(chatId);
        contactInfo.setDsmUser(isFriend);
        MessageManager.getInstance().openChatActivity(contactInfo);
        

        Log.e("MessageMainAdapter", "---on click use time----"
                + (System.currentTimeMillis() - now));
    }

    /**
     * Clears the displayed items.
     */
    public void clear() {
        displayList.clear();
    }

    @Override
    public void onRoomEvent(int event, MUCRoom room) {
        MessageUtil.startGroupLoad(this, context);
    }

    @Override
    public void onStatusChanged(int event, Object arg) {

        // Only ChatMessage arguments are acted on; null or any other object is dropped.
        if (arg == null) {
            return;
        }
        if (!(arg instanceof ChatMessage)) {
            return;
        }
        ChatMessage packet = (ChatMessage) arg;
        String type = packet.getType();
        String address = packet.getFriendNumber();

        // Event 2 reloads the friend's conversation whatever the message type. Otherwise SMS is
        // ignored, groupchat reloads the group rows through onRoomEvent, and any other type
        // reloads the conversation.
        if (event == 2) {
            openChatWith(address);
        } else {
            Log.d("MessageMainAdta", "--messageListChange-type-->" + type);
            if ("sms".equals(type)) {
                // Don't refresh friends list if message is sms.
            } else if ("groupchat".equals(type)) {
                onRoomEvent(0, null);
            } else {
                openChatWith(address);
            }

        }
    }

    /**
     * Posts a list update to the UI handler; what 5 carries addresses,
     * the other handled codes carry a list.
     */
    public void sendUpdate(int what, List arg, String[] callInfo) {

        // A message from obtainMessage starts with obj null, so codes outside the handled cases
        // are still sent, with no payload.
        Message msg = updateHandler.obtainMessage();
        msg.what = what;

        switch (what) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 100:
            msg.obj = arg;
            break;

        case 5:
            msg.obj = callInfo;
            break;
        default:
            // ignore.
            break;
        }

        updateHandler.sendMessage(msg);
    }
    
    /**
     * Long-press menu with five entries: open, contact, blacklist, call, delete. The contact label
     * defaults to "add contact" and switches to "open contact" whenever name is non-empty.
     */
    public void showItemMenu(BaseMsgData itemDetail){
        
        Resources r = DsmApp.getResourceContext().getResources();
        ThirdPartyIMService manager = ThirdPartyImManager.getInstance();
        int add_open = R.string.message_list_item_add_contact;
        final String address = itemDetail.getNumber();
        
        // Starts non-empty, so every non-SMS row gets "open contact"; only an SMS row whose
        // timestamp lookup returns -1 clears it and keeps "add contact".
        String name = "IM";
        
        // account type
        
        if (1== itemDetail.getCategory()) {
            // sms
            long timestamp = AppHelper
                    .getCurrentUser().getTimestamp(address);
            if (timestamp == -1) {
                name = "";
            }
        }
        
        // -----get action name----
        if (!TextUtils.isEmpty(name)) {
            add_open = R.string.message_list_item_open_contact;
        }
        // get black list menu id
        int action = getBlacklistLabelRes(itemDetail, manager);

        // set callback
        String[] items = { 
                r.getString(R.string.message_list_item_open),
                r.getString(add_open), 
                r.getString(action),
                r.getString(R.string.message_list_item_call),
                r.getString(R.string.message_list_item_delete) };

        // The two chosen label ids go to the listener with the row; handleContactAction and
        // handleBlacklistAction switch on these same ids.
        new AlertDialog.Builder(AppConfig.currentActivity).setItems(items,
                new ItemMenuClickListener(this, itemDetail, add_open,
                        action, manager)).show();
    }
    
    /** The other name callers use for sendUpdate. */
    public void notifyChange(int what, List arg, String[] callInfo) {
        sendUpdate(what, arg, callInfo);
    }

    /** The room screen's word (MessageRefreshHandler) that it has read its messages: the rooms' rows reload with their counts. */
    public void notifyUpdate(int what, List arg) {
        // Both arguments are ignored; every call restarts the group load.
        MessageUtil.startGroupLoad(this, context);
    }

    /** Reloads the conversation with the given address, as openChatWith does. */
    public void refreshChat(String address) {
        // Same as calling openChatWith directly.
        openChatWith(address);
    }

    public void setDisplayConfig(MessageStyle displayConfig) {
        this.displayConfig = displayConfig;
    }

    public void openChatWith(String address) {

        // An empty or null address does nothing; otherwise the single-chat load starts and
        // fromOtherPage is raised.
        if (!TextUtils.isEmpty(address)) {
            // singlechat
            MessageUtil.startImLoad(this, context, address);
            AppConfig.fromOtherPage = true;
        }
    }

    /**
     * Undoes the registrations made in initManagers, empties all three lists and detaches from
     * MessageManager.
     */
    public void release() {
        // After this the adapter shows no rows and gets no more status, room or friend-data
        // callbacks.
        pinnedList.clear();
        messageList.clear();
        displayList.clear();
        // clear message listener
        blacklistManager.removeStatusListener(this);
        blacklistManager.removeRoomEventListener(this);

        AppHelper.getSessionCache().removeFriendDataListener(this);
        
        messageStore.reset();
        // Clears MessageManager's reference to an adapter, so code reaching it through
        // MessageManager finds null after release.
        MessageManager.getInstance().adapter = null;

    }
    
    /**
     * Same menu logic as showItemMenu but with four entries and no call entry: open, contact,
     * blacklist, delete.
     */
    public void showItemMenuWithoutCall(BaseMsgData itemDetail){
        Resources r = DsmApp.getResourceContext().getResources();
        ThirdPartyIMService manager = ThirdPartyImManager.getInstance();
        int add_open = R.string.message_list_item_add_contact;
        final String address = itemDetail.getNumber();
        String name = "IM";
        // account type
        if (1 == itemDetail.getCategory()) {
            // sms
            long timestamp = AppHelper
                    .getCurrentUser().getTimestamp( address);

            if (timestamp == -1) {
                name = "";
            }
        }
        // get action name
        if (!TextUtils.isEmpty(name)) {

            add_open = R.string.message_list_item_open_contact;
        }
     // get black list menu id
        int action = getBlacklistLabelRes(itemDetail, manager);

        // set callback
        String[] items = {
                r.getString( R.string.message_list_item_open),
                r.getString(add_open), 
                r.getString(action),
                r.getString(R.string.message_list_item_delete) };
        new AlertDialog.Builder(AppConfig.currentActivity).setItems(items,
                new ActionDialogListener(this, itemDetail, add_open,
                        action, manager)).show();
    }
    /**
     * Same five entries as showItemMenu (open, contact, blacklist, call, delete) but handled by
     * ExtendedActionDialogListener; onItemLongClick uses it for category 1 rows.
     */
    public void showOtherItemMenu(BaseMsgData itemDetail){
        Resources r = DsmApp.getResourceContext().getResources();
        ThirdPartyIMService manager = ThirdPartyImManager.getInstance();
        int add_open = R.string.message_list_item_add_contact;
        final String address = itemDetail.getNumber();
        String name = "IM";
        // account type
        if (1 == itemDetail.getCategory()) {
            // sms
            long timestamp = AppHelper
                    .getCurrentUser().getTimestamp( address);

            if (timestamp == -1) {
                name = "";
            }
        }
        // get action name
        if (!TextUtils.isEmpty(name)) {
            add_open = R.string.message_list_item_open_contact;
        }
        
        // get black list menu id
        int action = getBlacklistLabelRes(itemDetail, manager);

        // set callback
        String[] items = { 
                r.getString( R.string.message_list_item_open),
                r.getString( add_open), 
                r.getString( action),
                r.getString(R.string.message_list_item_call),
                r.getString( R.string.message_list_item_delete) };
        
        new AlertDialog.Builder(AppConfig.currentActivity).setItems(items,
                new ExtendedActionDialogListener(this, itemDetail, add_open,
                        action, manager)).show();
    }
    /**
     * The positive button deletes through DeleteConversationConfirmListener; the negative one only closes the
     * dialog.
     */
    public void confirmDelete(final BaseMsgData message){
        new AlertDialog.Builder(AppConfig.currentActivity)
        .setTitle(
                DsmApp
                        .getResourceContext().getResources().getString(
                                R.string.delete_alert))
        .setMessage(
                DsmApp.getResourceContext()
                        .getResources().getString(
                                R.string.sure_delte))
        .setPositiveButton(
                DsmApp
                .getResourceContext().getResources().getString(
                        R.string.delete_alert),
                        new DeleteConversationConfirmListener(this, message)).setNegativeButton(
                        DsmApp.getResourceContext()
                        .getResources().getString(
                                R.string.cancel),
                new NoOpClickListener(this)).show();
    }
    
    /**
     * The row leaves messageList and the store at once; what-0 is then posted to updateHandler,
     * and the rest of the deletion runs on a separate thread, so it may finish after this returns.
     */
    public void deleteMessage(BaseMsgData message){
        messageList.remove(message);
        messageStore.removeConversation(message);
        updateHandler.sendEmptyMessage(0);
        new MessageDeleteThread(this, message).start();
    }

    @Override
    public int getCount() {
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, negative ones included, return null instead of throwing.
        return (position < 0 || position >= displayList.size()) ? null
                : displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every valid row reports id 0 and out-of-range positions report -1, so ids cannot tell
        // rows apart.
        return (position < 0 || position >= displayList.size()) ? -1L
                : 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        View view;

        // A recycled convertView already carries its MessageViewHolder as tag, so views are looked
        // up only on first inflate.
        if (convertView == null) {
            view = inflater.inflate(R.layout.message_list_item, parent,
                    false);
            holder = new MessageViewHolder();
            bindItemViews(view, holder);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MessageViewHolder) convertView.getTag();
        }

        // set the content for the item view
        if (position >= 0 && position < displayList.size()) {
            BaseMsgData item = (BaseMsgData) displayList.get(position);
            String body;
            String subject;
            // Every text size derives from this base; e.g. base 16 gives name 16, draft 14, body
            // 13, time 14.
            int fontSize = displayConfig.getFontSize().getSize();

            boolean isImportant = false;

            // bind font size
            holder.timeView.setTextSize(fontSize);
            // make number or name shown
            holder.timeView.setMaxWidth((DsmApp.getDeviceWidth() / 2) - 21);
            // Just above, the name width is capped at half the device width minus 21; e.g. 480
            // pixels wide gives 219.
            holder.contentView.setTextSize(fontSize - 2);
            holder.countView.setTextSize(fontSize - 3);
            holder.nameView.setTextSize(fontSize - 2);

            // Colors are reset on every bind because recycled views may still carry the unread
            // color from an earlier row.
            holder.timeView.setTextColor(displayConfig.getTimeColor());
            holder.nameView.setTextColor(displayConfig.getNameColor());
            holder.countView.setTextColor(displayConfig.getTextColor());

            subject = item.getSubject();

            // Category 1 rows hide the account badge; a detail of "3" marks the row as having a
            // draft.
            if (1 == item.getCategory()) {

                // set writing draft
                isImportant = "3".equals(item
                        .getDetail());
                holder.badgeView.setVisibility(View.INVISIBLE);

                holder.countView.setText(EmojiSpanUtil.buildSpannable(item.getBody()));

                if (!item.isRead()) {
                    // Unread rows override the body color with a fixed color value.
                    holder.countView.setTextColor(-16755286);
                }

                holder.nameView.setText(item.getFormattedTime(context));

            } else if (item.getCategory() == 8) {
                // Category 8 rows show no badge and no time, only the body.
                holder.badgeView.setVisibility(View.INVISIBLE);
                holder.nameView.setText("");
                holder.countView.setText(EmojiSpanUtil.buildSpannable(item.getBody()));
            } else {
                // instant message
                isImportant = item.isImportant();

                holder.nameView.setText(item.getFormattedTime(context));

                // set account icon

                holder.badgeView.setVisibility(View.VISIBLE);

                // The row's type is a drawable id, so it doubles as the account badge image.
                holder.badgeView.setImageResource(item.getType());

                // show body and attachment type

                if (!item.isRead() && "receive".equals(item.getDetail())) {
                    // Here the unread color applies only to received messages.
                    holder.countView.setTextColor(-16755286);
                }

                // Non-text subjects show a bracketed label instead of the body, e.g. "[" + audio
                // label + "]"; apk and file share one label, and unknown subjects fall back to the
                // body.
                if (subject.equals("text")) {
                    body = item.getBody();
                    holder.countView.setText(EmojiSpanUtil.buildSpannable(body));

                } else if (subject.equals("audio")) {
                    holder.countView.setText("[" + context.getString(
                                    R.string.audio_speak) + "]");
                } else if (subject.equals("video")) {

                    holder.countView.setText("[" + context.getString(
                                    R.string.attach_video) + "]");
                } else if (subject.equals("image")) {

                    holder.countView.setText("[" + context.getString(
                                    R.string.publishblog_image) + "]");

                } else if (subject.equals("apk") || subject.equals("file")) {

                    holder.countView.setText("[" + context.getString(
                                    R.string.im_accessories) + "]");
                } else if (subject.equals("location")) {

                    holder.countView.setText("[" + context.getString(
                                    R.string.attach_loc) + "]");

                } else {
                    holder.countView.setText(EmojiSpanUtil.buildSpannable(item.getBody()));
                }
            }

            // if has draft just show draft message

            String writingText = "";

            // The draft line shows MessageManager's count text and is hidden (GONE) for all other
            // rows.
            if (isImportant) {
                // need show draft
                writingText = MessageManager.getInstance().getCountText();
                holder.contentView.setVisibility(View.VISIBLE);
            } else {
                // need hidden writing
                holder.contentView.setVisibility(View.GONE);
            }

            holder.contentView.setText(writingText);

            // bind head icon
            String address = item.getNumber();
            // needsRefresh lets the icon and name lookups reload after friend data has changed.
            Drawable icon = item.loadIconByIm(needsRefresh, address);

            // bind buddy icon click event
            holder.avatarView.setImageDrawable(icon);
            holder.avatarView
                    .setOnClickListener(new MessageAvatarClickListener(this, item));

            String shownName = item.resolveName(contactCache, needsRefresh);
            // show empty name if name not exists
            body = (shownName == null) ? "" : shownName;
            holder.timeView.setText(body);

            // Bind unread message bubble
            int count = item.getCount();

            // A count of 0 hides the unread bubble; any other count is shown as its decimal text.
            if (count == 0) {
                holder.message.setVisibility(View.GONE);
            } else {
                // show bubble counter if unread!
                holder.message.setVisibility(View.VISIBLE);
                holder.message.setContent(count + "");
            }

            view.setBackgroundColor(displayConfig.getColor());
            // reset refresh marker when last element is loaded

            if (position == (displayList.size() - 1)) {
                // Cleared only when the last row binds, so rows bound earlier in the same pass
                // also see the refresh flag.
                needsRefresh = false;
            }
        }

        return view;
    }

    @Override
    public void notifyFriendDataChange(int actionCode) {

        // Only action codes 1 and 2 cause a refresh; other codes are ignored.
        boolean doRefresh = actionCode == 1;

        boolean doRefresh2 = actionCode == 2;

        if (doRefresh || doRefresh2) {
            // With no rows shown there is nothing to redraw, so the flag stays unchanged.
            if (!displayList.isEmpty()) {
                Log.d("MessageMainViewAdapter",
                        "---friend info changed refresh ------");
                needsRefresh = true;
                // Starts a UI refresh with code 9 and an empty list; needsRefresh makes the next
                // bind pass reload icons and names.
                MessageUtil.startUiRefresh(this,
                        9, new ArrayList());
            }
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Category 8 rows open the system-message screen; every other category goes to openChat.
        BaseMsgData item = (BaseMsgData) displayList.get(position);

        switch (item.getCategory()) {
        case 8:
            MessageManager.getInstance().openSystemMessages();
            break;

        default:
            openChat(item);
            break;
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view,
            int position, long id) {

        // Rows whose number is in a reserved domain get no menu, but the long press is still
        // consumed.
        BaseMsgData item = (BaseMsgData) displayList.get(position);
        if (!ImMessageUtils.isReservedDomain(item.getNumber())) {

            // recognize the type of the item, and bind the item with the
            // popup.

            switch (item.getCategory()) {
            // Category 8 rows get no menu; category 7 gets the group menu.
            case 8:
                break;
            case 7:
                showGroupMenu(item);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // For categories 3 to 6, an address with no XMPP name part gets only open/delete;
                // otherwise the open-contact menu.
                if (TextUtils.isEmpty(StringUtils
                        .parseName(item.getNumber()))) {
                    showDeleteMenu(item);
                } else {
                    showContactMenu(item);
                }

                break;
            case 1:
                showOtherItemMenu(item);
                break;
            default:
                // Remaining categories choose by the user's header for the number: none gives the
                // four-entry menu without call, otherwise the five-entry menu.
                if (TextUtils.isEmpty(AppHelper
                        .getCurrentUser().getHeader( item.getNumber()))) {
                    showItemMenuWithoutCall(item);
                } else {
                    showItemMenu(item);
                }
                break;
            }

        }

        // Always true, so the list never also fires a click after a long press.
        return true;

    }
}
