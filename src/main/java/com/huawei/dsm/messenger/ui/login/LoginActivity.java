/*
 * Runs the login screen: the user enters a country code, phone number and password, and the screen
 * logs in with them. On creation the fields are prefilled from one of three sources: the launching
 * intent's extras, the newest login-history entry, or the SIM's MCC matched against the loaded
 * country list. performLogin validates the input, stores the credentials in AppConfig and
 * LoginLogic, then asks LoginDbHelper for a stored id for the number. If an id is found it either
 * starts the main session or forwards a pending share to the blog publisher; otherwise it hands
 * off to AppHelper. Separate listener classes get the activity and reach its private fields and
 * methods through the static accessors at the end.
 */
package com.huawei.dsm.messenger.ui.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.CountryItem;
import com.huawei.dsm.messenger.logic.model.LoginBean;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.LoginInfo;
import unnamed.UiSettings;
import unnamed.MessageUtil;
import unnamed.DialogUtil;
import unnamed.LoginDbHelper;
import unnamed.LoginLogic;
import unnamed.LoginClickListener;
import unnamed.LoginHideHintClickListener;
import unnamed.LoginFocusChangeListener;
import unnamed.LoginHintCloseListener;
import unnamed.LoginNextFieldListener;
import unnamed.LoginDoneListener;
import unnamed.LoginPhoneCountryWatcher;
import unnamed.LoginCancelDialogListener;
import unnamed.LoginDismissDialogListener;
import unnamed.LoginFocusPhoneDialogListener;
import unnamed.LoginFocusPhoneRetryDialogListener;
import unnamed.LoginResetPasswordClickListener;
import unnamed.LoginClearPasswordDialogListener;
import unnamed.LoginClearPasswordRetryDialogListener;
import unnamed.LoginLanguageDialogListener;
import unnamed.LoginRegisterClickListener;
import unnamed.LoginHandler;
import unnamed.LoginSelectCountryClickListener;
import unnamed.LoginShowKeyboardTask;
import unnamed.LoginFocusHideCountryListener;
import unnamed.LoginHideCountryClickListener;
import unnamed.LoginFocusHideListListener;

/**
 * Each listener and the handler below are built at field initialisation with this activity, before
 * onCreate runs, so none of them may touch views in their constructors.
 */
public class LoginActivity extends AppStoreActivity {
	public static final String INTENT_PHONE = "phone";
	public static final String INTENT_PASSWORD = "password";
	public static final String INTENT_MSDN = "msdn";
	public static final String CAN_BACK = "canBack";
	/**
	 * readChangeAccountIntent compares the launching intent's action with this and the next
	 * constant to choose how to prefill the fields.
	 */
	public static final String INTENT_CHANGE_ACCOUNT_ACTION = "com.huawei.dsm.messenger.ui.settings.AccountActivity";
	public static final String INTENT_LOGIN_WITH_OLD_USER_INFO_ACTION = "com.huawei.dsm.messenger.ui.login.olduserinfo";
	private ProgressDialog progressDialog;
	private Button loginButton;
	private Button selectCountryButton;
	/**
	 * Set only when a country is preselected from an msdn or the SIM MCC; performLogin builds its
	 * own local code from the edit text instead.
	 */
	private String countryCode;
	private List<CountryItem> countryItems = new ArrayList<CountryItem>();
	private EditText phoneEdit;
	private EditText passwordEdit;
	private TextView registerView;
	private TextView resetPasswordView;
	private EditText countryCodeEdit;
	private InputMethodManager inputMethodManager;
	private ImageView logoImage;
	/**
	 * Starts true and becomes false in onActivityResult whenever a result Intent arrives, even if
	 * no country name matched; listeners can change it through setCountryChosen.
	 */
	private boolean countryChosen = true;
	private View.OnClickListener loginClickListener = new LoginClickListener(this);
	private View.OnClickListener resetPasswordClickListener = new LoginResetPasswordClickListener(this);
	private View.OnClickListener registerClickListener = new LoginRegisterClickListener(this);
	private Handler handler = new LoginHandler(this);
	private View.OnClickListener selectCountryClickListener = new LoginSelectCountryClickListener(this);
	private TextWatcher countryCodeWatcher = new LoginPhoneCountryWatcher(this);
	private String chName;
	private String enName;

	/**
	 * onActivityResult does not check the request code, so any non-null result data is treated as
	 * a country pick.
	 */
	public static final int SELECT_COUNTRY_RESLUT = 1;

	/**
	 * Non-null only when the activity was launched with the share-blog action, and then it holds
	 * that launch Intent.
	 */
	private Intent shareIntent;
	
	
	/**
	 * Nothing is stored unless validateInput passes; after that the credentials go into AppConfig
	 * and LoginLogic before the progress dialog appears and the stored id is looked up.
	 */
	private void performLogin() {

		inputMethodManager.hideSoftInputFromWindow(selectCountryButton.getWindowToken(), 0);
		logoImage.setVisibility(View.VISIBLE);
		// The field holds digits only, so a "+" is prefixed here. For example, "44" with phone
		// "12345" gives countryCode "+44" and msdn "+4412345".
		String countryCode = "+" + countryCodeEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Validation gets the raw field text without the "+", because the digit-only check would
		// reject the prefix.
		if (!validateInput(countryCodeEdit.getText().toString(), phone, password))
			return;

		String msdn = countryCode + phone;
		// Create and set the structure for login
		AppConfig.setPhone(phone);
	
		AppConfig.password = password;
		AppConfig.setMsisdn(msdn);
		AppConfig.setCountryCode(countryCode);
		LoginLogic.getInstance().saveLoginInfo(this, msdn, phone, countryCode, password);
		AppConfig.loginStarted = true;

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.login_wait));
		progressDialog.setCancelable(true);
		progressDialog.show();

		LoginBean loginBean = new LoginBean();
		
		loginBean.setCountryNum(countryCode);
		loginBean.setPassword("".equals(password) ? "" : password);
		loginBean.setPhone(phone);
		// fillLoginInfo fills the bean from stored login data; a non-empty dsmid means this number
		// already has a known account.
		LoginDbHelper.getInstance().fillLoginInfo(loginBean);
		String uid = loginBean.getDsmid();
		if (!TextUtils.isEmpty(uid)) {
			AppConfig.setUserId(uid);
			LoginInfo.serviceToken = loginBean.getDeviceToken();
			LoginLogic.getInstance().saveDsmid(this, uid);
			LoginDbHelper.getInstance().updateLoginHistory(this, loginBean);

			// For a pending share, the original extras are passed to PublishBlogActivity as a SEND
			// action, and this screen finishes instead of opening the main session.
			if (shareIntent != null && "com.huawei.dsm.messenger.ui.trends.shareblog".equals(shareIntent.getAction())) {
				Log.i("share", "jump to blog intent");
				Intent intent = new Intent(LoginActivity.this, PublishBlogActivity.class);
				intent.setAction("android.intent.action.SEND");
				intent.putExtras(shareIntent.getExtras());
				startActivity(intent);
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
				this.finish();
			} else {
				LoginLogic.getInstance().startMainSession(LoginActivity.this);
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
			}
		} else {
			// No stored id: the pending-exit flag is set and shareIntent is passed on, which is
			// null unless the activity was launched for sharing.
			LoginLogic.getInstance().setPendingExit(true);
			AppHelper.startIntent(shareIntent, LoginActivity.this);
		}
	}

	/**
	 * The choices are indexed 0 = system, 1 = English, 2 = Chinese; the language argument
	 * preselects one, and LoginLanguageDialogListener handles a pick.
	 */
	private void showLanguageDialog(int language) {
		final Resources resource = this.getResources();

		new AlertDialog.Builder(this).setTitle(resource.getString(R.string.setting)).setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(new String[] { resource.getString(R.string.system), resource.getString(R.string.en), resource.getString(R.string.ch) },
						language, new LoginLanguageDialogListener(this)).setNegativeButton(resource.getString(R.string.cancel), null).show();
	}

	/**
	 * A back key release brings the logo back, and a back key press asks LoginLogic for its exit
	 * dialog. The event is always passed on to super as well.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			logoImage.setVisibility(View.VISIBLE);
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			LoginLogic.getInstance().showExitDialog();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The returned name is compared with the item's name in the current locale, Chinese or
	 * English, and the first match fills the code field and the button. The phone field is focused
	 * afterwards in every case, including when data is null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String countryItemName = data.getStringExtra("CountryName");
			countryChosen = false;
			for (int i = 0; i < countryItems.size(); i++) {
				CountryItem item = countryItems.get(i);
				String itemName = null;
				String language = DsmApp.getContext().getResources().getConfiguration().locale.getLanguage();

				if (Locale.CHINESE.toString().equals(language)) {
					itemName = item.getChName();
				} else {
					itemName = item.getEnName();
				}
				if (itemName != null && itemName.equals(countryItemName)) {

					countryCodeEdit.setText(item.getCountryCode());

					updateCountryButton(item);
					break;
				}
			}
		}
		this.focusPhoneInput();
	}
	


	/**
	 * initViews must run before readChangeAccountIntent, because the latter writes into the views
	 * and matches against the country list loaded in initViews.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_main);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Log.i("share", "getIntent Extras: " + getIntent().getExtras() + " action: " + getIntent().getAction());
		if ("com.huawei.dsm.messenger.ui.trends.shareblog".equals(getIntent().getAction())) {

			this.shareIntent = getIntent();

		}
		initViews();
		readChangeAccountIntent();

		
			// Registers the LoginHandler with AppHelper, which lets AppHelper deliver messages to
			// this screen.
			AppHelper.registerHandler(handler);
			
		
	}

	/**
	 * Reapplies the localized texts. The country button uses the names cached by the last
	 * updateCountryButton call, which are null if no country has been chosen yet.
	 */
	@Override
	protected void onLanguageChanged() {

		passwordEdit.setHint(this.getString(R.string.password_hint_text));
		loginButton.setText(this.getString(R.string.login_login));
		phoneEdit.setHint(this.getString(R.string.login_phone_number_hint));
		registerView.setText(this.getString(R.string.to_register));
		resetPasswordView.setText(this.getString(R.string.reset_password));
		String language = DsmApp.getContext().getResources().getConfiguration().locale.getLanguage();
		if (Locale.CHINESE.toString().equals(language)) {
			selectCountryButton.setText(chName);
		} else {
			selectCountryButton.setText(enName);
		}

		super.onLanguageChanged();

		
	}





	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item id 0 is the only entry added in onPrepareOptionsMenu.
		switch (item.getItemId()) {
			case 0:

				showLanguageDialog(UiSettings.getLanguage());
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared every time it is prepared, so the single language entry is not added
		// again on each opening.
		menu.clear();
		menu.add(0, 0, 0, getResources().getString(R.string.settings_language));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Only a leading "+" is stripped, and the rest must equal a country code exactly. For example,
	 * "+44" matches code "44", but a full number such as "+4412345" matches nothing. The loop does
	 * not stop at a match, so the last matching item decides the button text.
	 */
	private void selectCountryByMsdn(String msdn) {
		Log.i("LoginActivity", "msdn: " + msdn);
		if (!TextUtils.isEmpty(msdn)) {

			String msdnCountryCode = msdn;

			if (msdnCountryCode.startsWith("+"))
				msdnCountryCode = msdnCountryCode.substring(msdn.indexOf("+") + 1);
			for (int i = 0; i < countryItems.size(); i++) {
				CountryItem item = countryItems.get(i);
				String countryCode = item.getCountryCode();

				if (msdnCountryCode != null && msdnCountryCode.equals(countryCode)) {

					this.countryCode = item.getCountryCode();
					countryCodeEdit.setText(item.getCountryCode());

					updateCountryButton(item);
				}
			}
		}
	}

	/**
	 * The listener decides what happens after the warning is acknowledged, such as refocusing a
	 * field or clearing the password.
	 */
	private void showWarning(String message, DialogInterface.OnClickListener listener) {
		Dialog warnings = DialogUtil.createMessageDialog(this, getString(R.string.t_warn), message, listener);
		warnings.show();
	}


	/**
	 * This and the other static accessors let the external listener classes reach private state.
	 */
	public static ImageView getLogoImage(LoginActivity loginActivity) {
		return loginActivity.logoImage;
	}

	public static InputMethodManager getInputMethodManager(LoginActivity loginActivity) {
		return loginActivity.inputMethodManager;
	}

	/**
	 * Both names are cached so that onLanguageChanged can relabel the button without looking up
	 * the item again.
	 */
	private void updateCountryButton(CountryItem item) {
		String language = DsmApp.getContext().getResources().getConfiguration().locale.getLanguage();

		chName = item.getChName();
		enName = item.getEnName();
		if (Locale.CHINESE.toString().equals(language)) {
			selectCountryButton.setText(chName);
		} else {
			selectCountryButton.setText(enName);
		}
	}

	/**
	 * The keyboard task runs once, 300 ms later, on the Timer's own thread, after the phone field
	 * has requested focus. The timer is cancelled after that one run so its thread ends.
	 */
	private void focusPhoneInput() {

		logoImage.setVisibility(View.GONE);
		phoneEdit.requestFocus();
		final Timer timer = new Timer();
		final TimerTask showKeyboardTask = new LoginShowKeyboardTask(this);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				showKeyboardTask.run();
				timer.cancel();
			}
		}, 300);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each with its own warning and
	 * listener. An empty country code is caught before the digit check, because "[\\d]*" also
	 * accepts an empty string. A password such as "abc12" has 5 characters and fails the minimum
	 * length of 6.
	 */
	private boolean validateInput(String countryCode, String phone, String password) {

		if (TextUtils.isEmpty(countryCode)) {

			showWarning(getString(R.string.country_number_null), new LoginCancelDialogListener(this));
			return false;
		} else if (!countryCode.matches("[\\d]*")) {
			showWarning(getString(R.string.country_number_illegal), new LoginDismissDialogListener(this));
			return false;
		} else if (phone != null && phone.length() < 1) {
			showWarning(getString(R.string.login_name_not_null), new LoginFocusPhoneDialogListener(this));
			return false;
		} else if (!phone.matches("[\\d]*")) {
			showWarning(this.getString(R.string.phone_format), new LoginFocusPhoneRetryDialogListener(this));
			return false;
		} else if (password != null && password.length() < 1) {
			showWarning(this.getString(R.string.login_pass_null), new LoginClearPasswordDialogListener(this));
			return false;
		} else if (password.length() < 6) {
			showWarning(this.getString(R.string.login_verify_pass), new LoginClearPasswordRetryDialogListener(this));
			return false;
		}
		return true;
	}

	/**
	 * focusPhoneInput is called here, so the phone field takes focus and the keyboard is scheduled
	 * as soon as the screen is built.
	 */
	private void initViews() {
		logoImage = (ImageView) findViewById(R.id.logo_img);
		countryCodeEdit = (EditText) findViewById(R.id.country_code);
		phoneEdit = (EditText) findViewById(R.id.phone_num);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		countryCodeEdit.setOnFocusChangeListener(new LoginFocusHideCountryListener(this));
		countryCodeEdit.setOnClickListener(new LoginHideCountryClickListener(this));
		phoneEdit.setOnFocusChangeListener(new LoginFocusHideListListener(this));
		phoneEdit.setOnClickListener(new LoginHideHintClickListener(this));
		passwordEdit.setOnFocusChangeListener(new LoginFocusChangeListener(this));

		passwordEdit.setOnClickListener(new LoginHintCloseListener(this));
		phoneEdit.setOnEditorActionListener(new LoginNextFieldListener(this));
		focusPhoneInput();
		passwordEdit.setOnEditorActionListener(new LoginDoneListener(this));

		loginButton = (Button) findViewById(R.id.login_btn);
		loginButton.setText(getString(R.string.login_login));
		loginButton.setOnClickListener(loginClickListener);

		// The country list is loaded here, and selectCountryByMsdn, onActivityResult and the MCC
		// preselect all search it.
		countryItems = LoginLogic.getInstance().loadCountryCodes(this);
		selectCountryButton = (Button) findViewById(R.id.select_country);

		selectCountryButton.setOnClickListener(selectCountryClickListener);

		resetPasswordView = (TextView) findViewById(R.id.reset_password_tv);
		resetPasswordView.setOnClickListener(resetPasswordClickListener);

		registerView = (TextView) findViewById(R.id.to_register);
		registerView.setOnClickListener(registerClickListener);
		// The watcher is attached last, so it does not fire during setup here, but the setText
		// calls later in readChangeAccountIntent do trigger it.
		countryCodeEdit.addTextChangedListener(countryCodeWatcher);
	}




	/**
	 * Returns the result of MessageUtil.checkSimAvailable as it stands.
	 */
	private boolean isMainlandNetwork() {
		return MessageUtil.checkSimAvailable();
	}

	/**
	 * There are three cases. A change-account launch takes the phone from the extras and the
	 * password from the database. An old-user-info launch takes both from the extras. A launch
	 * with no action uses the newest login history, or preselects the country by SIM MCC when
	 * there is no history.
	 */
	private void readChangeAccountIntent() {

		if (this.INTENT_CHANGE_ACCOUNT_ACTION.equals(getIntent().getAction())) {
			if (getIntent().getExtras() != null) {
				String phone = getIntent().getExtras().getString(INTENT_PHONE);
				String password = getIntent().getExtras().getString(INTENT_PASSWORD);
				String msdn = getIntent().getExtras().getString(INTENT_MSDN);
				phoneEdit.setText(phone);
				phoneEdit.setSelection(phoneEdit.getText().toString().length());
				String dbPassword = LoginDbHelper.getInstance().getPasswordByPhone(this, phone);
				// The password from the extras is replaced by the stored one for this phone, or by
				// an empty string if none is stored.
				password = TextUtils.isEmpty(dbPassword) ? "" : dbPassword;
				passwordEdit.setText(password);
				selectCountryByMsdn(msdn);
			}
		} else if (this.INTENT_LOGIN_WITH_OLD_USER_INFO_ACTION.equals(getIntent().getAction())) {
			if (getIntent().getExtras() != null) {
				String phone = getIntent().getExtras().getString(INTENT_PHONE);
				String password = getIntent().getExtras().getString(INTENT_PASSWORD);
				String msdn = getIntent().getExtras().getString(INTENT_MSDN);
				phoneEdit.setText(phone);
				phoneEdit.setSelection(phoneEdit.getText().toString().length());
				passwordEdit.setText(password);
				selectCountryByMsdn(msdn);
			}
		} else if (getIntent().getAction() == null) {
			List<LoginBean> loginBeans = LoginDbHelper.getInstance().queryLoginHistory(this);
			if (!loginBeans.isEmpty()) {
				// Entry 0 is taken as the most recent login; its country number goes through the
				// same "+"-stripping match as an msdn.
				LoginBean lastLoginBean = loginBeans.get(0);
				phoneEdit.setText(lastLoginBean.getPhone());
				phoneEdit.setSelection(phoneEdit.getText().toString().length());
				passwordEdit.setText(lastLoginBean.getPassword());
				selectCountryByMsdn(lastLoginBean.getCountryNum());
			} else {
				// Preselect the country from the MCC part of the IMSI
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// getSubscriberId may return null. Only an IMSI longer than 3 characters is cut
				// down to its first three digits; anything else leaves no MCC.
				String mccImsi = tm.getSubscriberId();
				if (mccImsi != null && mccImsi.length() > 3) {
					mccImsi = mccImsi.substring(0, 3);
					Log.i("LoginActivity", "mccImsi: " + mccImsi);
				} else {
					mccImsi = null;
				}

				// A SIM MCC of "310" is rewritten to "460", and when isMainlandNetwork returns
				// false the MCC becomes "460" whatever the SIM holds.
				if ("310".equals(mccImsi))
					mccImsi = "460";

				if (!isMainlandNetwork()) {
					mccImsi = "460";
				}

				// Each item whose MCC matches rewrites the code and the button, so if several
				// items share an MCC the last one wins.
				for (int i = 0; i < countryItems.size(); i++) {
					CountryItem item = countryItems.get(i);
					String mcc = item.getMcc();

					if (mccImsi != null && mccImsi.equals(mcc)) {

						this.countryCode = item.getCountryCode();
						countryCodeEdit.setText(item.getCountryCode());

						updateCountryButton(item);
					}
				}
			}
		}
	}



	public static EditText getCountryCodeEdit(LoginActivity loginActivity) {
		return loginActivity.countryCodeEdit;
	}

	public static String getCountryCode(LoginActivity loginActivity) {
		return loginActivity.countryCode;
	}

	public static ProgressDialog getProgressDialog(LoginActivity loginActivity) {
		return loginActivity.progressDialog;
	}

	public static Button getSelectCountryButton(LoginActivity loginActivity) {
		return loginActivity.selectCountryButton;
	}

	public static EditText getPasswordEdit(LoginActivity loginActivity) {
		return loginActivity.passwordEdit;
	}

	public static EditText getPhoneEdit(LoginActivity loginActivity) {
		return loginActivity.phoneEdit;
	}

	public static List<CountryItem> getCountryItems(LoginActivity loginActivity) {
		return loginActivity.countryItems;
	}

	/**
	 * Returns the value it was given, so callers can set the flag and test it in one expression.
	 */
	public static boolean setCountryChosen(LoginActivity loginActivity, boolean countryChosen) {
		loginActivity.countryChosen = countryChosen;
		return countryChosen;
	}

	public static void applyCountryItem(LoginActivity loginActivity, CountryItem item) {
		loginActivity.updateCountryButton(item);
	}

	/**
	 * Lets listener classes start a login; the validation and storage steps run as in the private
	 * method.
	 */
	public static void performLogin(LoginActivity loginActivity) {
		loginActivity.performLogin();
	}

	public static boolean isCountryChosen(LoginActivity loginActivity) {
		return loginActivity.countryChosen;
	}
}
