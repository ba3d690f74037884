/*
 * Screen for a joined group chat. It shows the group's name and head image, lists the members, and
 * offers adding members, going back to the chat, and leaving the group. The member list is loaded
 * off the UI thread by a ChatListLoader whose result goes to MemberListHandler. That handler, like
 * the leave-group listeners, reaches this screen's private state through the static accessors that
 * take the activity as an argument. onCreate only sets up views, and onResume reloads the data
 * every time the screen becomes visible.
 */
package com.huawei.dsm.messenger.ui.im;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.friendslist.RoundRectImageView;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppComponents;
import unnamed.AppConfig;
import unnamed.ChatListLoader;
import unnamed.LeaveGroupDialogListener;
import unnamed.LeaveGroupCancelListener;
import unnamed.MemberInfo;
import unnamed.MemberListHandler;
import unnamed.MultiUserChatListAdapter;
import unnamed.TaskManager;

/**
 * 已加入群聊管理
 */
public class MultiUserChatManagerActivity extends AppStoreActivity implements View.OnClickListener {
    
    public static final int FLAG_RESULT_CODE = 3;

    private String chatName ;

    private RoundRectImageView headView;

    private EditText nameEdit;

    private Button addButton;

    private Button exitButton;

    private Button msgButton;

    private TextView titleView;

    private TextView numberView;

    private ListView memberList;

    /**
     * Raw list cleared at the start of every load and filled from outside through getMembers.
     * onClick reads its elements as MemberInfo.
     */
    private ArrayList members = new ArrayList();

    private String numberLabel = "";

    /**
     * Bound to this activity at construction; it receives the loader's result under the code 1 set
     * in loadChatInfo.
     */
    private Handler handler = new MemberListHandler(this);

    /**
     * 群聊成员列表
     * 
     * @return 成员列表
     */
    public static ArrayList getMembers(MultiUserChatManagerActivity multiChat) {
        // These static accessors let the handler, adapter and listeners read private fields of a
        // given instance.
        return multiChat.members;
    }

    /**
     * 加载群聊信息并异步获取成员列表
     */
    private void loadChatInfo() {
        // Clearing first stops members from piling up when onResume runs this again.
        members.clear();
        ChatListLoader cliLoader = new ChatListLoader();
        
        Intent intent = getIntent();
        // The group name comes from the string extra "chatContactInfo", the same key onClick uses
        // when it opens SelectContactsActivity.
        chatName = intent.getStringExtra("chatContactInfo");
        numberLabel = getString(R.string.multi_chat_number);
        
        nameEdit.setText(chatName);
        titleView.setText(chatName);
        
        Drawable headDrawable = AppComponents.getInstance().getAccountStore()
                .getHeadDrawable(chatName);
        
        // Falls back to the default group head when the account store has no image for this name.
        if (headDrawable == null) {
            headDrawable = DsmApp.getContext().getResources().getDrawable(R.drawable.multiuserchat_head);
        }
        
        headView.setImageDrawable(headDrawable);
        cliLoader.setFriendNumber(chatName);
        cliLoader.setResultTarget(handler, 1);
        // The load runs through TaskManager, and the member list reaches the UI only when the
        // handler gets the result.
        TaskManager.getInstance().runTaskB(cliLoader);
    }

    /**
     * 获取人数标签
     * 
     * @return 人数标签
     */
    public static String getNumberLabel(MultiUserChatManagerActivity multiChat) {
        return multiChat.numberLabel;
    }

    /**
     * 获取成员数量显示控件
     * 
     * @return 成员数量显示控件
     */
    public static TextView getNumberView(MultiUserChatManagerActivity multiChat) {
        return multiChat.numberView;
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        memberList = (ListView)findViewById(R.id.multi_chat_lv);
        addButton = (Button)findViewById(R.id.multi_chat_add);
        msgButton = (Button)findViewById(R.id.multi_chat_msg);
        exitButton = (Button)findViewById(R.id.multi_chat_exit);
        titleView = (TextView)findViewById(R.id.multi_chat_title);
        numberView = (TextView)findViewById(R.id.multi_chat_number);
        nameEdit = (EditText)findViewById(R.id.multi_chat_name);
        addButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        headView = (RoundRectImageView)findViewById(R.id.multi_chat_head);
    }

    /**
     * 设置成员列表适配器
     */
    private void setMemberAdapter() {
        // A new adapter is built over the same members list on each refresh.
        MultiUserChatListAdapter memberListAdapter = new MultiUserChatListAdapter(members, this);
        memberList.setAdapter(memberListAdapter);
    }

    /**
     * 刷新成员列表
     */
    public static void refreshMemberList(MultiUserChatManagerActivity multiChat) {
        multiChat.setMemberAdapter();
    }

    /**
     * 聊天群名
     * 
     * @return 群名称
     */
    public static String getChatName(MultiUserChatManagerActivity multiChat) {
        return multiChat.chatName;
    }

    /**
     * 群聊名称设置
     */
    private void disableNameEdit() {
        nameEdit.setClickable(false);
        nameEdit.setFocusable(false);
        nameEdit.setCursorVisible(false);
        nameEdit.setLongClickable(false);
        // 0xffffff has a zero alpha byte in Android's ARGB format, so the background becomes fully
        // transparent.
        nameEdit.setBackgroundColor(0xffffff);
    }

    /**
     * 功能按钮点击响应事件
     * 
     * @param v Button
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.multi_chat_add:
                Intent intent = new Intent(MultiUserChatManagerActivity.this, SelectContactsActivity.class);
                intent.setAction("group chat");
                ArrayList<String> memberList = new ArrayList<String>();
                if (null != members) {
                    Iterator<MemberInfo> iter = members.iterator();
                    while (iter.hasNext()) {
                        MemberInfo info = iter.next();
                        // The domain part is removed from each member's jid before the names go to
                        // the contact picker.
                        String memberName = ChatListLoader.getUserNameWithoutDomain(info.jid);
                        memberList.add(memberName);
                    }
                }
                intent.putStringArrayListExtra("group_members", memberList);
                // The title text goes under "chatContactInfo", the same key loadChatInfo reads
                // when this screen resumes.
                intent.putExtra("chatContactInfo", titleView.getText().toString());
                startActivity(intent);
                break;
            case R.id.multi_chat_msg:
                // Returns to the previous screen, which is the chat this screen was opened from.
                finish();
                break;
            case R.id.multi_chat_exit:
                // The dialog is attached to AppConfig.currentActivity, not directly to this
                // activity. Confirming hands off to LeaveGroupDialogListener, and cancelling to
                // LeaveGroupCancelListener.
                new AlertDialog.Builder(AppConfig.currentActivity).setTitle(
                        DsmApp.getContext().getResources().getString(R.string.delete_alert)).setMessage(
                        DsmApp.getContext().getResources().getString(R.string.sure_delte))
                        .setPositiveButton(
                                DsmApp.getContext().getResources().getString(R.string.delete_alert),
                                new LeaveGroupDialogListener(MultiUserChatManagerActivity.this))
                        .setNegativeButton(
                                DsmApp.getContext().getResources().getString(R.string.cancel),
                                new LeaveGroupCancelListener(MultiUserChatManagerActivity.this)).show();
                break;
        }
    }

    /**
     * 新建Activity方法重写
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_multi_chat_manager);
        initViews();
        disableNameEdit();
        // Called once here to set the initial button labels. It needs the buttons found by
        // initViews.
        onLanguageChanged();
    }

    /**
     * 语言切换
     */
    @Override
    protected void onLanguageChanged() {
        super.onLanguageChanged();
        Log.e("MultiUserChatManagerActivity","onLanguageChanged");
        // Button labels are reapplied from resources so they follow the current language.
        addButton.setText(R.string.multi_chat_add);
        msgButton.setText(R.string.multi_chat_msg);
        exitButton.setText(R.string.multi_chat_exit);
    }

    @Override
    protected void onResume() {
        // onCreate never loads data, so the first load happens here, after initViews has found
        // every control loadChatInfo uses.
        super.onResume();
        //重新加载群聊数据
        loadChatInfo();
    }
}
