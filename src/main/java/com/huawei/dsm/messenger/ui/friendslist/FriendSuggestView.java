/*
 * A full-size list of suggested friends that opens a friend's details when a row is tapped. It can
 * also show a two-button hint dialog, and it can record in shared preferences that the hint has
 * been seen. updateSuggestList hands a load task, built with this view, to the task manager to run
 * asynchronously. The list, adapter and handler fields are public, and the list starts empty.
 */
package com.huawei.dsm.messenger.ui.friendslist;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendSuggestInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloseDialogClickListener;
import unnamed.FriendHelper;
import unnamed.FriendsListPanel;
import unnamed.TellFriendsClickListener;
import unnamed.SuggestAdapter;
import unnamed.SuggestHandler;
import unnamed.SuggestLoadTask;
import unnamed.TaskManager;

public class FriendSuggestView extends ListView  implements AdapterView.OnItemClickListener{

    /**
     * Holds FriendSuggestInfo objects that onItemClick indexes by row position, so its order must
     * match the rows the adapter shows.
     */
    public List suggestList =  new ArrayList();
    public SuggestAdapter callback;
    /**
     * Built with a reference to this view.
     */
    public  Handler mHandler = new SuggestHandler(this);
    
   
    public FriendsListPanel listener;
    
    public FriendSuggestView(FriendsListPanel listener) {
        super(DsmApp.getContext());
        this.listener = listener;
        // A cache color hint of 0 is transparent, so the background shows through while the list
        // scrolls.
        setCacheColorHint(0);
        setScrollbarFadingEnabled(true);
        setOnItemClickListener(this);
        setFastScrollEnabled(true);
        setDividerHeight(0);
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
       
    }
    
    /**
     * 展示首次点击推荐好友按钮的提示
     */
    public void showFirstClickHint(){
        Dialog dialog = new Dialog(DsmApp.getContext(), R.style.no_title_dialog);
        dialog.setContentView(R.layout.first_click_suggested_friends_button_hint);
        Button buttonOk = (Button) dialog.findViewById(R.id.confirm_btn);
        // Each button's listener receives both this view and the dialog, so it can act on either
        // of them.
        buttonOk.setOnClickListener(new TellFriendsClickListener(this, dialog));
        Button buttonCancel = (Button) dialog.findViewById(R.id.cancel_btn);
        buttonCancel.setOnClickListener(new CloseDialogClickListener(this, dialog));
        dialog.show();
    }
    
    /**
     * Sets "firstSuggest" to false in the given preferences; commit writes synchronously and
     * returns only once the write is done.
     */
    public void writeFirstSuggestFlag(SharedPreferences sp){
        SharedPreferences.Editor editor = sp.edit();
        //存入数据
        editor.putBoolean("firstSuggest",false );
        //提交修改
        editor.commit();
    }
    
    /**
     * 获取推荐好友列表
     */
    private void loadSuggestions() {

       
        // The task receives this view so that its results can be applied here.
        SuggestLoadTask simpleTask = new SuggestLoadTask(this, null);

        TaskManager.getInstance().runAsync(simpleTask);
    }
    
    public void updateSuggestList(){
         loadSuggestions();
        
    }
    

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // -1 is AdapterView.INVALID_POSITION.
        if (-1 == position) {
            return;
        }
        // Ignores a tap that lands after the list became null or shorter than the rows shown.
        if ((null == suggestList) || (position >= suggestList.size())) {
            return;
        }

        FriendSuggestInfo suggestInfo = ((FriendSuggestInfo) suggestList.get(position));
        
        FriendHelper.showFriendDetails(suggestInfo.UID, -1L);
        
    }
    
}
