/*
 * Lists the saved login history as rows of a custom list view and hooks up the register and
 * add-account actions. On every resume the activity reinstalls the account_list layout and calls
 * initLoginList. That method takes row maps from loadLoginHistory, hands them to an
 * AccountListAdapter and records the row count. loadLoginHistory also stores the first entry's
 * phone, password and country number in fields. Static getters that take the activity expose those
 * values, the row list and the count, so outside listener classes can read them.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.LoginBean;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountItemClickListener;
import unnamed.AccountListAdapter;
import unnamed.BindAccountClickListener;
import unnamed.LoginDbHelper;
import unnamed.AccountRegisterClickListener;

public class AccountActivity extends AppStoreActivity {
    private String TAG = "AccountActivity";
    private LinearLayoutForListView loginList;
    /**
     * Replaced on each initLoginList by the row maps from loadLoginHistory, so after loading it
     * holds HashMaps, not LoginBeans.
     */
    private List loginBeans = new ArrayList();
    /**
     * keys and viewIds are parallel: a row map's value under keys[i] belongs to the view
     * viewIds[i]; the row keys password and msdn have no entry here.
     */
    private String[] keys = new String[] { "left", "radio", "line", "name", "button", "right" };
    private int[] viewIds = new int[] { R.id.accountlist_table_left, R.id.accountlist_login_radio, R.id.accountlist_table_mid,
            R.id.accountlist_info, R.id.accountlist_bt, R.id.accountlist_table_right };
    
    private Button registerButton;
	private View addAccountView;

	private String phone, password, countryNum;
	/**
	 * Taken from the adapter's count in initLoginList and read through getLoginCount.
	 */
	private int loginCount;
	
	/**
	 * These listeners are created with the activity and reused every time the list is rebuilt.
	 */
	private android.view.View.OnClickListener registerClickListener = new AccountRegisterClickListener(this);
	private android.view.View.OnClickListener addAccountClickListener = new BindAccountClickListener(this);
	private android.view.View.OnClickListener loginItemClickListener = new AccountItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Log.d(TAG, "enter Account");
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
        // Building the layout here rather than in onCreate reloads the history from the database
        // each time the screen returns to the foreground.
        setContentView(R.layout.account_list);
        initLoginList();
    }    
    
	/**
	 * Builds the rows of the login history list; the first entry is the current account.
	 */
	private List loadLoginHistory() {
		List loginBeans = LoginDbHelper.getInstance().queryLoginHistory(this);
		List loginHistoryList = new ArrayList();
		// A null or empty history yields an empty row list and leaves phone, password and
		// countryNum at their previous values.
		if (loginBeans != null && loginBeans.size() > 0) {
			int loginCount = loginBeans.size();

			// Entry 0 fills the fields that the static getters expose.
			phone = ((LoginBean) loginBeans.get(0)).getPhone();
			password = ((LoginBean) loginBeans.get(0)).getPassword();
			countryNum = ((LoginBean) loginBeans.get(0)).getCountryNum();

			// Row drawables depend on position so the table looks joined: a single entry gets the
			// left3/right3 pieces; otherwise the first row gets the top pieces, middle rows
			// left1/right1 and the last row left2/right2. With three entries the loop runs only
			// for i = 1, giving rows of left_50, left1_50 and left2_50.
			if (loginCount == 1) {
				HashMap map = new HashMap();
				map.put("left", R.drawable.table_left3_50);
				map.put("radio", R.drawable.radio_check);
				map.put("line", R.drawable.table_line_50);
				map.put("name", phone);
				map.put("password", password);
				map.put("msdn", countryNum);
				map.put("button", getText(R.string.account_modify_password));
				map.put("right", R.drawable.table_right3_50);
				loginHistoryList.add(map);
			} else {
				HashMap map = new HashMap();
				map.put("left", R.drawable.table_left_50);
				// Only the first row is drawn checked and offers modify password; every other row
				// offers switch.
				map.put("radio", R.drawable.radio_check);
				map.put("line", R.drawable.table_line_top_50);
				map.put("name", phone);
				map.put("password", password);
				map.put("msdn", countryNum);
				map.put("button", getText(R.string.account_modify_password));
				map.put("right", R.drawable.table_right_50);
				loginHistoryList.add(map);

				for (int i = 1; i < loginCount - 1; i++) {
					HashMap map_i = new HashMap();
					map_i.put("left", R.drawable.table_left1_50);
					map_i.put("radio", R.drawable.radio_uncheck);
					map_i.put("line", R.drawable.table_line_top_50);
					map_i.put("name", ((LoginBean) loginBeans.get(i)).getPhone());
					map_i.put("password", ((LoginBean) loginBeans.get(i)).getPassword());
					map_i.put("msdn", ((LoginBean) loginBeans.get(i)).getCountryNum());
					map_i.put("button", getText(R.string.account_switch));
					map_i.put("right", R.drawable.table_right1_50);
					loginHistoryList.add(map_i);
				}

				HashMap map1 = new HashMap();
				map1.put("left", R.drawable.table_left2_50);
				map1.put("radio", R.drawable.radio_uncheck);
				map1.put("line", R.drawable.table_line_50);
				// With two entries the loop does not run and this row is entry 1.
				map1.put("name", ((LoginBean) loginBeans.get(loginCount - 1)).getPhone());
				map1.put("password", ((LoginBean) loginBeans.get(loginCount - 1)).getPassword());
				map1.put("msdn", ((LoginBean) loginBeans.get(loginCount - 1)).getCountryNum());
				map1.put("button", getText(R.string.account_switch));
				map1.put("right", R.drawable.table_right2_50);
				loginHistoryList.add(map1);
			}
		}

		return loginHistoryList;

	}

    private void initLoginList() {
        loginList = (LinearLayoutForListView)findViewById(R.id.login_list); 
        loginBeans = loadLoginHistory();
        AccountListAdapter loginAdapter = new AccountListAdapter(this, loginBeans, R.layout.accountlist_item, keys, viewIds, loginItemClickListener);
        
        // Read from the adapter, so it matches the number of row maps passed in.
        loginCount = loginAdapter.getCount();
        Log.d(TAG, "loginList:" + loginBeans.size() + "  loginCount:" + loginCount);
        
        // The same item listener is given to the list view here and to the adapter above.
        loginList.setOnclickLinstener(loginItemClickListener);
        loginList.setAdapter(loginAdapter);
        
        registerButton = (Button)findViewById(R.id.account_register);
        registerButton.setOnClickListener(registerClickListener);

        addAccountView = findViewById(R.id.addAccount);
        addAccountView.setOnClickListener(addAccountClickListener);
    }
    
	/**
	 * Static accessors let code holding the activity read its private state; phone, password and
	 * countryNum come from the first history entry of the latest load.
	 */
	public static List getLoginBeans(AccountActivity activity) {
		return activity.loginBeans;
	}

	public static String getPhone2(AccountActivity activity) {
		return activity.phone;
	}

	public static String getPassword2(AccountActivity activity) {
		return activity.password;
	}

	public static String getCountryNum2(AccountActivity activity) {
		return activity.countryNum;
	}
	
	public static String getTag(AccountActivity que){
		return que.TAG;
	}
	
	public static int getLoginCount (AccountActivity activity){
		return activity.loginCount;
	}
}
