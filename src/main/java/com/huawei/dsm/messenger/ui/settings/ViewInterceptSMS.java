/*
 * Shows intercepted SMS messages in a list and lets the user select and delete them. onCreate
 * loads the messages from SmsInterceptStore into an SmsListAdapter. That adapter serves as both
 * the list's adapter and its item click listener. The edit and cancel buttons each flip the
 * adapter's edit mode while swapping which control is visible. Delete asks for confirmation only
 * when at least one item is selected, and the confirm listener receives that selection.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import java.util.List;

import unnamed.SmsDetailDialog;
import unnamed.SmsDialogCancelListener;
import unnamed.SmsDialogConfirmListener;
import unnamed.InterceptDeleteConfirmListener;
import unnamed.SmsListAdapter;
import unnamed.BaseMsgData;
import unnamed.SmsInterceptStore;

public class ViewInterceptSMS extends Activity implements View.OnClickListener {
	
	private Button editButton;
	
	private LinearLayout buttonBar;
	
	private Button deleteButton;
	
	private Button checkAllButton;
	
	private Button cancelButton;

	private ListView messageList;

	private SmsListAdapter adapter;
	

	
	/**
	 * The selected items go to the confirm listener, which performs the deletion; with a null or
	 * empty selection only a warning with an OK button is shown.
	 */
	private void confirmDelete(){
		List list=adapter.getSelectedItems();
		if(list != null && !list.isEmpty()){
		new AlertDialog.Builder(this) 
        .setTitle(DsmApp.getResourceContext().getResources().getString(R.string.delete_alert)) 
        .setMessage(getResources().getString(R.string.sure_delte))
        .setPositiveButton(getResources().getString(R.string.delete_alert), new InterceptDeleteConfirmListener(
					ViewInterceptSMS.this, list)) 
        .setNegativeButton(getResources().getString(R.string.cancel), 
                new SmsDialogConfirmListener(this)).show(); 
		}else{
			new AlertDialog.Builder(this)
	        .setTitle(getResources().getString(R.string.t_warn))
	        .setMessage(DsmApp.getResourceContext().getResources().getString(R.string.alert_msg_select_message))
	        .setPositiveButton(getResources().getString(R.string.ok), 
	                new SmsDialogCancelListener(this)).show();

		}
		
	}
	
	private void initViews() {	
		editButton = (Button)findViewById(R.id.edit_button);
		editButton.setOnClickListener(this);
		
		buttonBar = (LinearLayout)findViewById(R.id.button_bar);
		// The bar gets this activity as click listener, but its id matches no case in onClick, so
		// taps on the bar itself do nothing.
		buttonBar.setOnClickListener(this);
		
		deleteButton = (Button)findViewById(R.id.message_item_delete);
		deleteButton.setOnClickListener(this);
		
		checkAllButton = (Button)findViewById(R.id.message_item_checkall);
		checkAllButton.setOnClickListener(this);
		
		
		cancelButton = (Button)findViewById(R.id.message_item_cancel);
		cancelButton.setOnClickListener(this);
	
		messageList = (ListView)findViewById(R.id.message_list);
	}

	
	
	public void onClick(View v) {
		switch (v.getId()) {
       
        case R.id.edit_button:
        	// INVISIBLE keeps the edit button's space in the layout while it is hidden.
        	buttonBar.setVisibility(View.VISIBLE);
        	editButton.setVisibility(View.INVISIBLE);
        	// Edit and cancel both toggle rather than set the mode, so they must alternate for the
        	// mode to stay in step with the bar's visibility.
        	adapter.switchEditMode();
        	break;
        case R.id.message_item_cancel:
        	buttonBar.setVisibility(View.GONE);
        	editButton.setVisibility(View.VISIBLE);
        	adapter.switchEditMode();
        	break;
        	
        case R.id.message_item_checkall:
        	adapter.checkAll();
        	break;
        
        case R.id.message_item_delete:
        	confirmDelete();
        	break;
        
        }
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, and initViews must follow
		// setContentView so findViewById sees the inflated layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.view_inter_sms);
		initViews();
		List data = SmsInterceptStore.getMessages(this);
		// editButton is only set once initViews has run, which is why the adapter is built after
		// it.
		adapter = new SmsListAdapter(this, data, editButton);
		messageList.setScrollbarFadingEnabled(true);
		messageList.setFastScrollEnabled(true);
		// A cache color hint of 0 stops the list from drawing rows over a solid cache color, so
		// the background stays visible while scrolling.
		messageList.setCacheColorHint(0);
		messageList.setOnItemClickListener(adapter);
		messageList.setAdapter(adapter);
		
	}
	
	
	/**
	 * The dialog id is the message position in the adapter. A position can hold another message
	 * after a delete, so show drops the dialog kept for that id and a new one is built each time.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		BaseMsgData msgData = adapter.getMessage(id);
		return new SmsDetailDialog(this,msgData);
	}
	
	public void show(int id){
		removeDialog(id);
		showDialog(id);
	}
	
	
	public static SmsListAdapter getAdapter(ViewInterceptSMS viewInterceptSMS) {
		return viewInterceptSMS.adapter;
	}

	

}
