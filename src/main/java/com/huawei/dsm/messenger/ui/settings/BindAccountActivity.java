/*
 * Shows and edits the credentials bound to the current account in three lists: devices, SIM cards
 * and emails, read from LoginDbHelper under type codes "1", "2" and "4". Build methods turn each
 * type into row maps and refill the deviceNames, simIds and emailIds lists used for duplicate
 * checks. Binding asks for the account password in a dialog; the bind methods compare its input
 * with the password from the launching intent, save through LoginLogic and rebuild the list with
 * refreshList. Outside listener classes drive these steps through the static helpers at the end,
 * sharing pendingBindType and accountName.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.CertBean;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountListAdapter;
import unnamed.AppConfig;
import unnamed.BindConfirmDialogListener;
import unnamed.BindEmailClickListener;
import unnamed.BindPhoneClickListener;
import unnamed.BindSimClickListener;
import unnamed.ClearBindDialogListener;
import unnamed.LoginDbHelper;
import unnamed.LoginLogic;

public class BindAccountActivity extends AppStoreActivity {
	/**
	 * password comes from the launching intent and is what the dialog input must equal;
	 * accountName is set from outside through setAccountName and is what the unbind methods pass
	 * on.
	 */
	private String password,accountName;
	private LinearLayoutForListView phoneList;
	private LinearLayoutForListView simList;
	private LinearLayoutForListView emailList;
	
	/**
	 * Row counts per list, first taken from the adapters and then updated by refreshList after
	 * each successful bind.
	 */
	private int phoneCount, simCount, emailCount;

	private LayoutInflater inflater;
	/**
	 * Replaced on each showBindDialog call; the bind methods read whichever field the latest
	 * dialog created.
	 */
	private EditText simPasswordInput;
	
	/**
	 * Parallel to viewIds: a row map's value under keys[i] belongs to view viewIds[i]; the text1
	 * key on the first device row has no entry here.
	 */
	private String[] keys = new String[] { "left", "middle", "text",  "button", "right" };
	private int[] viewIds = new int[] { R.id.bind_table_left, R.id.bind_table_middle, R.id.text_info,  
		R.id.bind_button, R.id.bind_table_right };

    /**
     * Identifiers already bound, refilled by the matching build method on each run, so duplicate
     * checks use the rows loaded last.
     */
    private ArrayList simIds = new ArrayList(); 
    private ArrayList deviceNames = new ArrayList();
	private ArrayList emailIds = new ArrayList(); 

	/**
	 * Starts at 0 and is read or written only through the static helpers.
	 */
	private int pendingBindType = 0;
	/**
	 * Result code that makes onActivityResult act; any other code is ignored.
	 */
	public static final int BIND_EMAIL_OK = 1;
	
	private View.OnClickListener phoneClickListener = new BindPhoneClickListener(this);

	private View.OnClickListener simClickListener = new BindSimClickListener(this);
	private View.OnClickListener emailClickListener = new BindEmailClickListener(this);

	/**
	 * The bind and unbind dialogs share this cancel listener and the confirm listener below.
	 */
	private DialogInterface.OnClickListener cancelListener = new ClearBindDialogListener(this);

	private DialogInterface.OnClickListener confirmListener = new BindConfirmDialogListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the intent has no password extra this is null, and every bind attempt fails its
        // check, because input.equals(null) is false and the bind_err_password message shows.
        password = getIntent().getStringExtra("password");
        
        setContentView(R.layout.account_setting);
        initViews();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(resultCode==BIND_EMAIL_OK ){
            String email = data.getStringExtra("email");
            
			// The flag stays true only when the email matches none of emailIds; only then is it
			// saved under type "4", otherwise the number_exsit message appears.
			Boolean ifAlreadyBind = true;
			for (String id : (ArrayList<String>)emailIds) {
				if (email.equals(id)) {
					ifAlreadyBind = false;
					break;
				}
			}

			if (ifAlreadyBind) {
				// On a failed save the list and emailCount stay as they were.
				boolean bindResult = LoginLogic.getInstance().saveLoginCredentials(DsmApp.getContext(), "4", email, "");
				if (!bindResult) {
					Toast.makeText(BindAccountActivity.this, R.string.bind_error, Toast.LENGTH_SHORT).show();
				} else {
					emailCount = refreshList(emailList, 3);
				}
			} else {
				Toast.makeText(this, R.string.number_exsit, Toast.LENGTH_SHORT).show();
			}
    	}
    }

    private void unbindGoogle() {
		// Each unbind passes the current account, a type code and accountName with two nulls;
		// accountName must be set through setAccountName first, or null is passed.
		LoginLogic.getInstance().saveAccountInfo(DsmApp.getContext(), AppConfig.currentAccount, "4", accountName, null,null);
    }
	
    private void unbindSim() {
		LoginLogic.getInstance().saveAccountInfo(DsmApp.getContext(), AppConfig.currentAccount, "2", accountName, null,null);
    }
    
    private void unbindDevice() {
		LoginLogic.getInstance().saveAccountInfo(DsmApp.getContext(), AppConfig.currentAccount, "1", accountName, null,null);
    }

    /**
     * msgType is a string resource used as the title; inflater is set only at the end of
     * initViews, so this must run after onCreate.
     */
    private void showBindDialog(final int msgType) {
		// Ask the user for the account password.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(getText(msgType));
		 
		View view = inflater.inflate(R.layout.bind_sim_input, null);
		simPasswordInput = (EditText) view.findViewById(R.id.sim_password_input);
		builder.setView(view);

		builder.setPositiveButton(R.string.ok, confirmListener);

		builder.setNegativeButton(R.string.cancel, cancelListener);
		
		builder.show();
    }
    
    private void showUnbindDialog(final String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(R.string.unbind_title);
		
		// The info text is appended directly after the confirmation message.
		builder.setMessage(getText(R.string.unbind_confirm_info) + info);

		builder.setPositiveButton(R.string.ok, confirmListener);
		builder.setNegativeButton(R.string.cancel, cancelListener);

		builder.show();
    }

    private void bindSim() {
		// Needs showBindDialog to have run first, because simPasswordInput is created only there.
		String password = simPasswordInput.getText().toString();
		
		if(password.equals(this.password)){
			// An empty or null subscriber id ends the call without saving or showing a message.
			String simId = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
			
			Boolean ifAlreadyBind = true;
			if(!TextUtils.isEmpty(simId)) {
				for(String id: (ArrayList<String>)simIds){
					if(simId.equals(id)){
						ifAlreadyBind = false;
						break;
					}
				}
				if(ifAlreadyBind){
					boolean bindResult = LoginLogic.getInstance().saveLoginCredentials(DsmApp.getContext(), "2", simId, "");
					if(!bindResult){
						Toast.makeText(BindAccountActivity.this, R.string.bind_error, Toast.LENGTH_SHORT).show();
					} else {
						// The rebuilt list also refills simIds, so binding the same SIM again is
						// caught.
						simCount = refreshList(simList, 2);
					}
				} else {
					Toast.makeText(this, R.string.number_exsit, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, R.string.bind_err_password, Toast.LENGTH_SHORT).show();
		}
    }
    
    private void bindDevice() {
		// Same password check as bindSim against the intent's password.
		String password = simPasswordInput.getText().toString();
		if(password.equals(this.password)){
			
			// If either build field is empty nothing is saved and no message shows. Name example:
			// brand Acme and model X1 give "Acme X1"; when both are X1 the name is just "X1".
			if(!TextUtils.isEmpty(Build.BRAND) && !TextUtils.isEmpty(Build.MODEL)) {
				String deviceName = Build.BRAND + " " + Build.MODEL;
				if(Build.BRAND.equals(Build.MODEL)){
					deviceName = Build.MODEL;
				}

	       		Boolean ifAlreadyBind = true;
	       		// Duplicates are matched by display name, while the saved value is the telephony
	       		// device id with the name as second value, which buildPhoneItems shows and
	       		// collects.
	       		for(String name : (ArrayList<String>)deviceNames){
	       			if(deviceName.equals(name)){
	       				ifAlreadyBind = false;
	       				break;
	       			}
	       		}
	       		
	       		if(ifAlreadyBind){
	       			String deviceId = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId();
	       			
	       	    	boolean saveResult = LoginLogic.getInstance().saveLoginCredentials(DsmApp.getContext(),"1", deviceId, deviceName);
	                if(!saveResult){
	                	Toast.makeText(BindAccountActivity.this, R.string.bind_error, Toast.LENGTH_SHORT).show();
	                } else {
	                	phoneCount = refreshList(phoneList, 1);
	                }
	       		} else {
	       			Toast.makeText(this, R.string.number_exsit, Toast.LENGTH_SHORT).show();
	       		}
			}
		} else {
			Toast.makeText(this, R.string.bind_err_password, Toast.LENGTH_SHORT).show();
		}
    }

	// bindType: 1 phone, 2 sim, otherwise email
	private int refreshList(LinearLayoutForListView list, int bindType) {
		// A null list returns 0 without rebuilding. Otherwise the list is refreshed, given fresh
		// rows from the matching build method, which also refills that type's id list, then
		// rebound and redrawn; the adapter's count is returned for the caller's count field.
		if (list != null) {
			list.refreashLinearLayout();
			
			if(bindType==1) {
				list.getAdpater().setData(buildPhoneItems());
			} else if(bindType==2) {
				list.getAdpater().setData(buildSimItems());
			} else {
				list.getAdpater().setData(buildEmailItems());
			}
			list.bindLinearLayout();
			list.getAdpater().notifyDataSetChanged();
			list.postInvalidate();
			return list.getAdpater().getCount();
		} else {
			return 0;
		}
	}

	private void bindGoogleAccount() {
		String password = simPasswordInput.getText().toString();
		
		if(password.equals(this.password)){
			AccountManager am = AccountManager.get(BindAccountActivity.this);
			// Only the first Google account is used; with none, nothing is saved and no message
			// shows.
			Account[] accounts = am.getAccountsByType("com.google");
			
			if(accounts.length>0){

				String emailId1 = accounts[0].name;
				Boolean ifAlreadyBind = true;
				for (String id : (ArrayList<String>)emailIds) {
					if (emailId1.equals(id)) {
						ifAlreadyBind = false;
						break;
					}
				}
				if(ifAlreadyBind){
					boolean bindResult = LoginLogic.getInstance().saveLoginCredentials(DsmApp.getContext(), "4", emailId1, "");
					if(!bindResult){
						Toast.makeText(BindAccountActivity.this, R.string.bind_error, Toast.LENGTH_SHORT).show();
					} else {
						emailCount = refreshList(emailList, 3);
					}
				} else {
					Toast.makeText(this, R.string.number_exsit, Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, R.string.bind_err_password, Toast.LENGTH_SHORT).show();
		}
	}

    private void initViews(){
    	phoneList =  (LinearLayoutForListView) findViewById(R.id.account_phone_list);
		List phoneBeans = new ArrayList();
		// The empty list created above is replaced at once by the built rows.
		phoneBeans = buildPhoneItems();
    	AccountListAdapter phoneAdapter = new AccountListAdapter(this, phoneBeans, R.layout.account_item, keys, viewIds);
    	
    	simList =  (LinearLayoutForListView) findViewById(R.id.account_sim_list);
		List simBeans = new ArrayList();
		simBeans = buildSimItems();
    	AccountListAdapter simAdapter = new AccountListAdapter(this, simBeans, R.layout.account_item, keys, viewIds);

    	emailList =  (LinearLayoutForListView) findViewById(R.id.account_email_list);
		List emailBeans = new ArrayList();
		emailBeans = buildEmailItems();
    	AccountListAdapter emailAdapter = new AccountListAdapter(this, emailBeans, R.layout.account_item, keys, viewIds);

    	// Counts include the trailing add rows, so two bound devices give three rows, and an empty
    	// email list still gives two.
    	phoneCount = phoneAdapter.getCount();
    	simCount = simAdapter.getCount();
    	emailCount = emailAdapter.getCount();
    	
    	phoneList.setOnclickLinstener(phoneClickListener);
    	simList.setOnclickLinstener(simClickListener);
    	emailList.setOnclickLinstener(emailClickListener);

    	phoneList.setAdapter(phoneAdapter);
    	simList.setAdapter(simAdapter);
    	emailList.setAdapter(emailAdapter);
    	
		// Set last; showBindDialog depends on it to inflate its input view.
		inflater = getLayoutInflater();
    }
    
    private List buildPhoneItems(){
    	// Under type "1" value2 is the shown device name; value1 is stored, under text1, only on
    	// the first row.
    	List phoneBeans = LoginDbHelper.getInstance().queryCertBeans(DsmApp.getContext(),"1");
    	
    	List phoneBindList = new ArrayList();
    	deviceNames.clear();
		// With bound devices the first row gets top pieces, later ones left1/right1, and an add
		// row with the plus button closes the list with left2/right2. With none, the add row alone
		// gets the single-row pieces.
		if(phoneBeans!=null&&phoneBeans.size()>0){
			int sum_phone = phoneBeans.size(); 
			
			HashMap map0 = new HashMap();
			map0.put("left", R.drawable.table_left_50);
			map0.put("middle", R.drawable.table_line_top_50);
			map0.put("text", ((CertBean)phoneBeans.get(0)).getValue2());
			map0.put("text1", ((CertBean)phoneBeans.get(0)).getValue1());
			map0.put("button", R.drawable.me_cardsetting_dec);
			map0.put("right", R.drawable.table_right_50);
			phoneBindList.add(map0);
			deviceNames.add(((CertBean)phoneBeans.get(0)).getValue2());
			// Starts at 1 because entry 0 is handled above; unlike the login list, even the last
			// entry gets middle pieces, since the add row comes after it.
			for(int i=1;i<sum_phone;i++) {
				HashMap map_i = new HashMap();
				map_i.put("left", R.drawable.table_left1_50);
				map_i.put("middle", R.drawable.table_line_top_50);
				map_i.put("text", ((CertBean)phoneBeans.get(i)).getValue2());
				map_i.put("button", R.drawable.me_cardsetting_dec);
				map_i.put("right",R.drawable.table_right1_50);
				phoneBindList.add(map_i);
				deviceNames.add(((CertBean)phoneBeans.get(i)).getValue2());
			}
			
			HashMap mapx = new HashMap();
			mapx.put("left", R.drawable.table_left2_50);
			mapx.put("middle", R.drawable.table_line_50);
			mapx.put("text", getText(R.string.account_bind_phone));
			mapx.put("button", R.drawable.me_cardsetting_plus);
			mapx.put("right",R.drawable.table_right2_50);
			phoneBindList.add(mapx);
		} else { 
			HashMap map0 = new HashMap();
			map0.put("left", R.drawable.table_left3_50);
			map0.put("middle", R.drawable.table_line_50);
			map0.put("text", getText(R.string.account_bind_phone));
			map0.put("button", R.drawable.me_cardsetting_plus);
			map0.put("right",R.drawable.table_right3_50);
			phoneBindList.add(map0);
		}
		return phoneBindList;
    }
    
    private List buildSimItems(){
    	// Under type "2" value1 is both shown and collected into simIds.
    	List simBeans = LoginDbHelper.getInstance().queryCertBeans(DsmApp.getContext(),"2");
    	
    	List simBindList = new ArrayList();
    	simIds.clear();
		if(simBeans!=null&&simBeans.size()>0){
			int sum_sim = simBeans.size(); 
			
			HashMap map0 = new HashMap();
			map0.put("left", R.drawable.table_left_50);
			map0.put("middle", R.drawable.table_line_top_50);
			map0.put("text", ((CertBean)simBeans.get(0)).getValue1());
			map0.put("button", R.drawable.me_cardsetting_dec);
			map0.put("right", R.drawable.table_right_50);
			simBindList.add(map0);
			simIds.add(((CertBean)simBeans.get(0)).getValue1());
			for(int i=1;i<sum_sim;i++){
				HashMap map_i = new HashMap();
				map_i.put("left", R.drawable.table_left1_50);
				map_i.put("middle", R.drawable.table_line_top_50);
				map_i.put("text", ((CertBean)simBeans.get(i)).getValue1());
				map_i.put("button", R.drawable.me_cardsetting_dec);
				map_i.put("right", R.drawable.table_right1_50);
				simBindList.add(map_i);
				
				simIds.add(((CertBean)simBeans.get(i)).getValue1());
			}
			
			HashMap mapx = new HashMap();
			mapx.put("left", R.drawable.table_left2_50);
			mapx.put("middle", R.drawable.table_line_50);
			mapx.put("text", getText(R.string.account_bind_sim));
			mapx.put("button", R.drawable.me_cardsetting_plus);
			mapx.put("right", R.drawable.table_right2_50);
			simBindList.add(mapx);
		} else { 
			HashMap map0 = new HashMap();
			map0.put("left", R.drawable.table_left3_50);
			map0.put("middle", R.drawable.table_line_50);
			map0.put("text", getText(R.string.account_bind_sim));
			map0.put("button", R.drawable.me_cardsetting_plus);
			map0.put("right", R.drawable.table_right3_50);
			simBindList.add(map0);
		}
		
		return simBindList;
    }

    private List buildEmailItems(){

    	// Under type "4" value1 is both shown and collected into emailIds.
    	List emailBeans = LoginDbHelper.getInstance().queryCertBeans(DsmApp.getContext(),"4");
    	
    	List emailBindList = new ArrayList();
    	emailIds.clear();
		if(emailBeans!=null&&emailBeans.size()>0){
			int sum_email = emailBeans.size(); 
			
			HashMap map0 = new HashMap();
			map0.put("left", R.drawable.table_left_50);
			map0.put("middle", R.drawable.table_line_top_50);
			map0.put("text", ((CertBean)emailBeans.get(0)).getValue1());
			map0.put("button", R.drawable.me_cardsetting_dec);
			map0.put("right", R.drawable.table_right_50);
			emailBindList.add(map0);
			emailIds.add(((CertBean)emailBeans.get(0)).getValue1());

			for(int i=1;i<sum_email;i++){
				HashMap map_i = new HashMap();
				map_i.put("left", R.drawable.table_left1_50);
				map_i.put("middle", R.drawable.table_line_top_50);
				map_i.put("text", ((CertBean)emailBeans.get(i)).getValue1());
				map_i.put("button", R.drawable.me_cardsetting_dec);
				map_i.put("right", R.drawable.table_right1_50);
				emailBindList.add(map_i);
				
				emailIds.add(((CertBean)emailBeans.get(i)).getValue1());
			}
			
			HashMap mapx = new HashMap();
			// This add-email row takes middle pieces rather than bottom ones, because the Google
			// row below closes the list.
			mapx.put("left", R.drawable.table_left1_50);
			mapx.put("middle", R.drawable.table_line_top_50);
			mapx.put("text", getText(R.string.account_bind_email));
			mapx.put("button", R.drawable.me_cardsetting_plus);
			mapx.put("right", R.drawable.table_right1_50);
			emailBindList.add(mapx);
		} else { 
			HashMap map0 = new HashMap();
			// With no emails this add row takes the top pieces for the same reason, leaving a
			// two-row list: add email, then Google.
			map0.put("left", R.drawable.table_left_50);
			map0.put("middle", R.drawable.table_line_top_50);
			map0.put("text", getText(R.string.account_bind_email));
			map0.put("button", R.drawable.me_cardsetting_plus);
			map0.put("right", R.drawable.table_right_50);
			emailBindList.add(map0);
		}
		
		// The Google account row always closes the list.
		HashMap mapX = new HashMap();
		mapX.put("left", R.drawable.table_left2_50);
		mapX.put("middle", R.drawable.table_line_50);
		mapX.put("text", getText(R.string.account_bind_gmail));
		mapX.put("button", R.drawable.me_cardsetting_plus);
		mapX.put("right", R.drawable.table_right2_50);
		emailBindList.add(mapX);
		
    	return emailBindList;
    }

	/**
	 * Static helpers let outside listener classes call the private methods and read or set private
	 * fields; each setter returns the value it stored.
	 */
	public static List buildEmailItemsFor(BindAccountActivity activity) {
		return activity.buildEmailItems();
	}
	public static List buildSimItemsFor(BindAccountActivity activity) {
		return activity.buildSimItems();
	}
	public static List buildPhoneItemsFor(BindAccountActivity activity) {
		return activity.buildPhoneItems();
	}
	public static int getPendingBindType(BindAccountActivity activity) {
		return activity.pendingBindType;
	}

	/**
	 * The confirm listener can read this value later through getPendingBindType.
	 */
	public static int setPendingBindType(BindAccountActivity activity, int bindType) {
		activity.pendingBindType = bindType;
		return activity.pendingBindType;
	}

	public static void showBindDialogFor(BindAccountActivity activity, int type) {
		activity.showBindDialog(type);
	}
	public static void bindDeviceFor(BindAccountActivity activity) {
		activity.bindDevice();
	}
	public static void bindSimFor(BindAccountActivity activity) {
		activity.bindSim();
	}
	public static void bindGoogleAccountFor(BindAccountActivity activity) {
		activity.bindGoogleAccount();
	}
	/**
	 * Delegates to refreshList; the caller stores the returned count itself, for example through
	 * setPhoneCount.
	 */
	public static int refreshListFor(BindAccountActivity activity, LinearLayoutForListView list, int bindType) {
		return activity.refreshList(list, bindType);
	}
	public static void showUnbindDialogFor(BindAccountActivity activity, String info) {
		activity.showUnbindDialog(info);
	}
	public static void unbindGoogleFor(BindAccountActivity activity) {
		activity.unbindGoogle();
	}
	public static void unbindDeviceFor(BindAccountActivity activity) {
		activity.unbindDevice();
	}
	public static void unbindSimFor(BindAccountActivity activity) {
		activity.unbindSim();
	}
	public static int getPhoneCount(BindAccountActivity activity) {
		return activity.phoneCount;
	}
	public static int getSimCount(BindAccountActivity activity) {
		return activity.simCount;
	}
	public static int getEmailCount(BindAccountActivity activity) {
		return activity.emailCount;
	}
	public static LinearLayoutForListView getPhoneList(BindAccountActivity activity) {
		return activity.phoneList;
	}
	public static LinearLayoutForListView getSimList(BindAccountActivity activity) {
		return activity.simList;
	}
	public static LinearLayoutForListView getEmailList(BindAccountActivity activity) {
		return activity.emailList;
	}
	public static int setPhoneCount(BindAccountActivity activity, int phoneCount) {
		activity.phoneCount = phoneCount;
		return activity.phoneCount;
	}
	public static int setSimCount(BindAccountActivity activity, int simCount) {
		activity.simCount = simCount;
		return activity.simCount;
	}
	public static int setEmailCount(BindAccountActivity activity, int emailCount) {
		activity.emailCount = emailCount;
		return activity.emailCount;
	}
	public static String getAccountName(BindAccountActivity activity) {
		return activity.accountName;
	}

	public static String setAccountName(BindAccountActivity activity, String accountName) {
		activity.accountName = accountName;
		return activity.accountName;
	}
}
