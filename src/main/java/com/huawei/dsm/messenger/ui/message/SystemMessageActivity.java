/*
 * Shows the current user's pending friend requests as a scrolled column of rows, each with accept
 * and ignore buttons. onCreate starts a LoadDataThread, reads the stored nick name and broadcasts
 * an intent to clear the notification. The public static accessors give outside helpers access to
 * private members such as loadInvites, updateList and the container. confirmResult updates
 * FriendInviteManager for a request, posts the request to updateHandler and posts the flag to
 * resultHandler. onDestroy reports the remaining invites to MessageManager and empties the list
 * and views.
 */
package com.huawei.dsm.messenger.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AcceptRequestListener;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.ContactClickListener;
import unnamed.FriendInviteManager;
import unnamed.FriendRequestHandler;
import unnamed.FriendRequestHelper;
import unnamed.ImageLoadTask;
import unnamed.ListHolder;
import unnamed.LoadDataHandler;
import unnamed.LoadDataThread;
import unnamed.MessageManager;
import unnamed.RejectRequestListener;
import unnamed.RemoveRequestHandler;
import unnamed.SendFriendRequestEvent;
import unnamed.ServerRequestTask;
import unnamed.UpdateRequestHandler;

public class SystemMessageActivity extends AppStoreActivity {

    private LinearLayout container;
    private ScrollView scrollView;
    private LayoutInflater inflater;
    /**
     * Handed to other classes through getRequestList; onDestroy clears it.
     */
    private List<SendFriendRequestEvent> requestList = new ArrayList<SendFriendRequestEvent>();
    /**
     * Static, so one value is shared by every instance. onCreate reloads it from the personalInfo
     * preferences, and setNickName returns its argument after storing it.
     */
    private static String nickName;
    /**
     * confirmResult posts the bFlag string to resultHandler and the request object to
     * updateHandler.
     */
    private Handler resultHandler = new FriendRequestHandler(this);
    private Handler updateHandler = new RemoveRequestHandler(this);
    private Handler syncHandler = new UpdateRequestHandler(this);
    public Handler mHandler = new LoadDataHandler(this);;

    // static accessors used by the handlers and listeners of this screen
    public static View inflateItemView(SystemMessageActivity activity, SendFriendRequestEvent request) {
        return activity.createItemView(request);
    }

    public static void showCountToast(SystemMessageActivity activity, int count) {
        activity.showErrorToast(count);
    }

    public static void refreshList(SystemMessageActivity activity, List list) {
        activity.updateList(list);
    }

    public static LinearLayout getContainer(SystemMessageActivity activity) {
        return activity.container;
    }

    public static ScrollView getScrollView(SystemMessageActivity activity) {
        return activity.scrollView;
    }

    public static ListHolder loadNotificationData(SystemMessageActivity activity) {
        return activity.loadInvites();
    }

    /**
     * Builds one row per request. The avatar and its click listener use fromUser. The local
     * nickName hides the static field and leaves it unchanged, and the shown name falls back to
     * fromUser when name is null. The accept and ignore buttons get listeners built with the
     * request itself.
     */
    private View createItemView(SendFriendRequestEvent request) {

        String item = request.fromUser;

        View layout = inflater.inflate(R.layout.message_system_item, null);

        ImageView photo = (ImageView) layout.findViewById(R.id.system_icon);
        TextView name = (TextView) layout.findViewById(R.id.name);
        TextView content = (TextView) layout.findViewById(R.id.body);
        TextView confirm = (TextView) layout.findViewById(R.id.accept);
        TextView refusal = (TextView) layout.findViewById(R.id.ignore);

        // 头像、昵称
        String nickName = request.name;
        String headPhotoUri = request.photoUrl;
        Log.d("", nickName + "-name" + "  +  photo uri----"
                + headPhotoUri);
        if (null != headPhotoUri) {
            // run() is called directly, so the image task runs on the calling thread before the
            // row is returned.
            new ImageLoadTask(headPhotoUri, item, photo).run();
        } else {
            photo.setImageDrawable(getResources().getDrawable(
                    R.drawable.notify));
        }
        photo.setOnClickListener(new ContactClickListener(this, item));
        if (null != nickName) {
            name.setText(nickName);
        } else {
            name.setText(item);
        }
        content.setText(item + getResources().getString(R.string.request_your_friends));
        confirm.setText(getResources().getString(R.string.alert_msg_accept));
        confirm.setOnClickListener(new AcceptRequestListener(SystemMessageActivity.this, request));
        refusal.setText(getResources().getString(R.string.alert_msg_ignore_b));
        refusal.setOnClickListener(new RejectRequestListener(SystemMessageActivity.this, request));

        return layout;
    }
    
    /**
     * 
     * get nick name
     */
    public static String getNickName() {
        return nickName;
    }

    public static String setNickName(String name) {

        nickName = name;
        return name;
    }

    /**
     * 
     * return requestList
     */
    public static List getRequestList(SystemMessageActivity systemActivity) {
        return systemActivity.requestList;
    }

    /**
     * show error toast
     */
    private void showErrorToast(int msg) {
        if (FriendRequestHelper.isRunning()) {
            Toast.makeText(this, 
                    getResources().getString(R.string.login_error_net_timeout),
                    Toast.LENGTH_SHORT).show();

        } else {
        	StringBuilder stringBuilders = new StringBuilder();
        	String toastString = getResources().getString(R.string.system_toast);
        	if(toastString.contains("-")){
        		toastString = toastString.replace("-", stringBuilders.append(msg).toString());
        	}else {
        		toastString = "";
        	}
        	Toast.makeText(this,toastString,
                    Toast.LENGTH_SHORT).show();
        }
    }

    
    /**
     * rebuild the item views from the given requests
     * 
     * @param list
     *            requestList
     */
    private void updateList(List<SendFriendRequestEvent> list) {

        // A ScrollView holds only one child, so the container is detached and emptied before
        // rebuilding. A null or empty list leaves the scroll view empty.
        scrollView.removeAllViews();
        container.removeAllViews();
         int uploadPos = 0;
        if (list != null && !list.isEmpty()) {
            container.setOrientation(LinearLayout.VERTICAL);

            for (SendFriendRequestEvent request : list) {

                View view = createItemView(request);
                if (view != null) {
                    // uploadPos counts the views added so far, so rows keep the list's order.
                    container.addView(view, uploadPos);
                    uploadPos++;
                }

            }
            scrollView.addView(container);

        }
    }

    /**
     * Wraps FriendInviteManager's invites for AppConfig.currentUser in a ListHolder.
     */
    private ListHolder loadInvites() {
        List<SendFriendRequestEvent> invites = 
        FriendInviteManager.getInstance().getInvites(AppConfig.currentUser);
        ListHolder data = new ListHolder();
        data.setItems(invites);

        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_system);
        // The container is created in code, not inflated. updateList attaches it to the scroll
        // view only when there are requests.
        container = new LinearLayout(this);
        scrollView = (ScrollView) findViewById(R.id.scrollview_list);
        scrollView.setScrollbarFadingEnabled(true);
        inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        LoadDataThread loadData = new LoadDataThread(this);
        loadData.start();
        
        nickName = getSharedPreferences("personalInfo",
                MODE_PRIVATE).getString("nickName", null);

        clearNotification();
    }

    private void clearNotification() {

        // Sent through DsmApp's application context rather than this activity.
        Intent clearNumIntent = new Intent(
                "com.huawei.android.dsm.notifiy.friendreq.clear");
        DsmApp.getContext().sendBroadcast(clearNumIntent);
    }

    /**
     * bFlag must be non-null, since equals is called on it. Flag "1" posts the request to
     * updateHandler. When isAdd is true, it also runs two ServerRequestTask calls with type 1, one
     * from the requester to the current user and one the other way, then calls getProfile on the
     * session cache. Flags "3" and "4" remove the invite by localId before posting the request.
     * Every flag, including unmatched ones, is then posted to resultHandler.
     */
    public void confirmResult(SendFriendRequestEvent request, String bFlag, boolean isAdd) {
        Log.i("SystemMessageActivity","bFlag == "+ bFlag);

        if (bFlag.equals("1")) {
            // refresh list
            Message dsmMsg = new Message();
            dsmMsg.obj = request;
            updateHandler.sendMessage(dsmMsg);

            if (isAdd) {
                ServerRequestTask task = new ServerRequestTask(1, request.fromUser, AppConfig.currentUser);
                task.run();

                task = new ServerRequestTask(1, AppConfig.currentUser, request.fromUser);
                task.run();

                AppHelper.getSessionCache().getProfile();
            }
        } else if (bFlag.equals("3")) {
            FriendInviteManager.getInstance().removeInvite(request.localId);
            
            Message dsmMsg = new Message();
            dsmMsg.obj = request;
            updateHandler.sendMessage(dsmMsg);
        } else if (bFlag.equals("4")) {
            FriendInviteManager.getInstance().removeInvite(request.localId);
            
            Message dsmMsg = new Message();
            dsmMsg.obj = request;
            updateHandler.sendMessage(dsmMsg);
        }
        Message msg = new Message();
        msg.obj = bFlag;
        resultHandler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("SystemMessageActivity","----onDestroy----");
        List<SendFriendRequestEvent> invites = FriendInviteManager.getInstance()
                .getInvites(AppConfig.currentUser);
        // A null invite list sends code 100 with an empty list to MessageManager's adapter, if one
        // exists. Otherwise showAlertMessage is called.
        if (invites == null) {
            if (MessageManager.getInstance().adapter != null) {
                MessageManager.getInstance().adapter
                        .sendUpdate(100, new ArrayList(), null);
            }
        } else {
            MessageManager.getInstance().showAlertMessage();
        }

        // Empties the shared request list and detaches every row from the container and the scroll
        // view.
        requestList.clear();
        container.removeAllViews();
        scrollView.removeAllViews();

    }
}
