/*
 * Collects a country code, phone number and new password for a password reset, validates them,
 * stores them in AppConfig, asks RegisterLogic to send a verification code and then opens
 * VerifyPhoneNumberActivity. Helper classes such as ResetHandler, VerifyRunnable and the input
 * listeners reach the private fields and methods through the public static pthis wrappers at the
 * end of the class. The static verifying flag is shared by every instance; it is raised once input
 * passes validation and cleared in onDestroy. sendResetRequest posts RESET_SUCCESS or RESET_FAIL
 * to handler, and finishResetLogin either logs straight in from the login history or hands the
 * user back to LoginActivity.
 */
package com.huawei.dsm.messenger.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.CountryItem;
import com.huawei.dsm.messenger.logic.model.LoginBean;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import unnamed.AppConfig;
import unnamed.CodeTask;
import unnamed.CountdownDialog;
import unnamed.CountryIllegalListener;
import unnamed.CountryNullListener;
import unnamed.CountryNumClickListener;
import unnamed.CountryNumFocusListener;
import unnamed.CountrySelectListener;
import unnamed.CountryTextWatcher;
import unnamed.DialogUtil;
import unnamed.FocusDelayTask;
import unnamed.LoginDbHelper;
import unnamed.LoginLogic;
import unnamed.LoginNameNullListener;
import unnamed.PasswordClickListener;
import unnamed.PasswordEditorActionListener;
import unnamed.PasswordFocusListener;
import unnamed.PasswordRulesListener;
import unnamed.BlankDropWatcher;
import unnamed.ResetPasswordPhoneClickListener;
import unnamed.PhoneEditorActionListener;
import unnamed.PhoneFocusListener;
import unnamed.PhoneFormatListener;
import unnamed.RegisterLogic;
import unnamed.ResetPasswordClickListener;
import unnamed.ResetHandler;
import unnamed.ResetPasswordCheckRequest;
import unnamed.SmsTask;
import unnamed.UrlConstants;
import unnamed.VerifyRunnable;

public class ResetPasswordActivity extends AppStoreActivity{

	/**
	 * Message codes for handler; sendResetRequest posts RESET_SUCCESS with a LoginBean in obj, and
	 * RESET_FAIL with no payload.
	 */
	public final static int RESET_SUCCESS = 1;
	public final static int RESET_FAIL = 2;
	public final static int SMS_SEND_FAIL = 3;
	public static final int SELECT_COUNTRY_RESLUT = 1;
 
	/**
	 * Filled in initViews from LoginLogic.loadCountryCodes with CountryItem entries, which
	 * selectCountryByCode scans.
	 */
	private List countryList = new ArrayList();
	private Button selectCountryButton;
	private EditText countryNumInput;
	private EditText phoneInput;
	private EditText passwordInput;
	private String selectedCountryCode;
	private String selectedCountryName;

	private InputMethodManager inputMethodManager;
	private ImageView logoImage;

	/**
	 * Stays true until a country comes back from the selection screen; helper classes read and
	 * write it through isCountryAutoSelect and setCountryAutoSelect.
	 */
	private boolean countryAutoSelect = true;

	private View.OnClickListener resetClickListener = new ResetPasswordClickListener(this);

	/**
	 * Built together with the activity but not started in this class; other code gets it through
	 * getVerifyThread.
	 */
	private Thread verifyThread = new Thread(new VerifyRunnable(this));

	private Handler handler = new ResetHandler(this);

	/**
	 * Static, so one value is shared by all instances; startVerification sets it, onDestroy clears
	 * it, and markVerifying and setVerifying let helpers change it.
	 */
	private static boolean verifying = false;

	/**
	 * codeTask, smsTask, verifyDialog and focusTimer are each released and set to null in
	 * onDestroy, so none of them outlives the activity.
	 */
	private CodeTask codeTask;

	private SmsTask smsTask;

	private CountdownDialog verifyDialog;

	/**
	 * Created on first use by focusPhoneInput and then reused for every later delayed focus task.
	 */
	private Timer focusTimer;

	private View.OnClickListener countrySelectListener = new CountrySelectListener(this);

	private TextWatcher passwordWatcher = new BlankDropWatcher();

	private TextWatcher countryWatcher = new CountryTextWatcher(this);

	
	/**
	 * For the back key, ACTION_UP shows the logo again and ACTION_DOWN finishes the activity; in
	 * both cases the event still goes to super, so default handling runs too.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if ((event.getAction() == KeyEvent.ACTION_UP) && 
			(event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {

			// 修改Logo
			logoImage.setVisibility(View.VISIBLE);
		}

		if ((event.getAction() == KeyEvent.ACTION_DOWN) && 
			(event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {

			finish();
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Any non-null result Intent is taken as a country choice and read from the CountryCode and
	 * CountryName extras, whatever the requestCode or resultCode. focusPhoneInput runs even when
	 * data is null, for example when the picker is cancelled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			String code = data.getStringExtra("CountryCode");
			String countryName = data.getStringExtra("CountryName");

			// Cleared before setText because setText fires the countryWatcher synchronously, and
			// the flag must already mark the choice as manual at that point.
			countryAutoSelect = false;
			countryNumInput.setText(code);
			setCountryButtonText(countryName);
		}

		focusPhoneInput();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The full-screen flag is set before setContentView, and initViews must run after it
		// because it looks up views in the inflated layout.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.reset_password);

		initViews();
	}
	
	
	@Override
	protected void onDestroy() {
		 Log.i("BUG", "onDestroy()...");
		 // Clears the shared flag so a later instance does not start out marked as verifying. The
		 // tasks and timer are then cancelled so that none of them fires against a destroyed
		 // activity.
		 verifying = false;
		 if (verifyDialog != null) {
			 verifyDialog.dismiss();
			 verifyDialog = null;
		 }
		 if (codeTask != null) {
			 codeTask.cancel();
			 codeTask = null;
		 }
		 if (smsTask != null) {
			 smsTask.cancel();
			 smsTask = null;
		 }
		 if (focusTimer != null) {
			 focusTimer.cancel();
			 focusTimer = null;
		 }
		 super.onDestroy();
	}


	/**
	 * Forwards the code to the countdown dialog; it has no effect while verifyDialog is null.
	 */
	private void sendVerifyMessage(int what) {
		Log.i("BUG", "Send msg :" + what);
		if (verifyDialog != null) {
			verifyDialog.sendMessage(what);
		}
	}

	/**
	 * Hides the keyboard and reads the three fields, and only if validateInput accepts them does
	 * it store them and request a code. phoneNum is built from whatever the AppConfig setters
	 * stored, so its format depends on them: the country code is passed in as "+" plus the digits,
	 * for example "+86".
	 */
	private void startVerification() {

		logoImage.setVisibility(View.VISIBLE);
		inputMethodManager.hideSoftInputFromWindow(selectCountryButton.getWindowToken(), 0);
	
		final String countryCode = countryNumInput.getText().toString();
		final String phone = phoneInput.getText().toString();
		final String password = passwordInput.getText().toString();
		//校验登录注册信息
		boolean isValidInput = this.validateInput(countryCode, phone, password);
		if(isValidInput) {//校验成功，进行验证
			verifying = true;
			// The handler is registered before the code request so that replies from RegisterLogic
			// reach this activity's ResetHandler.
			RegisterLogic.getInstance().setHandler(handler);
			AppConfig.setCountryCode("+" + countryCode);
			AppConfig.setPhone(phone);
			AppConfig.password = password;
			String phoneNum = AppConfig.countryNum + AppConfig.phone;
			AppConfig.setMsisdn(phoneNum);
			RegisterLogic.getInstance().sendVerifyCode(this, phoneNum, 1);
			// The verification screen opens right after the request is sent, without waiting for a
			// reply.
			Intent sendPhoneNumberIntent = new Intent();
			sendPhoneNumberIntent.setAction("com.huawei.dsm.messenger.ui.reset.password.verificode");
			sendPhoneNumberIntent.setClass(this,VerifyPhoneNumberActivity.class);
			this.startActivity(sendPhoneNumberIntent);
		}
	}

	/**
	 * Checks run in order: country code, then phone, then password. The first failure shows one
	 * dialog and returns false, so the user sees only one message at a time.
	 */
	private boolean validateInput(String countryNum, String phone, String password) {
		
		if (TextUtils.isEmpty(countryNum)) {
			this.showWarningDialog(getString(R.string.country_number_null), new CountryNullListener(this));
			return false;
		}
		else if (!countryNum.matches("[\\d]*")) {
			this.showWarningDialog(getString(R.string.country_number_illegal), new CountryIllegalListener(this));
			return false;
		}

		// An empty phone shows the not-null dialog, while non-digits such as "138-0000" fall
		// through to the format dialog.
		if (phone != null && phone.length() < 1) {
			this.showWarningDialog(getString(R.string.login_name_not_null), new LoginNameNullListener(this));
			return false;
		}
		else if (!phone.matches("[\\d]*")) {
			this.showWarningDialog(getString(R.string.phone_format), new PhoneFormatListener(this));
			return false;
		}

		if (TextUtils.isEmpty(password)) {
			DialogUtil.createMessageDialog(this, this.getResources().getString(R.string.t_info),
					this.getResources().getString(R.string.setting_password_null), null).show();
			return false;
		} else if (this.passwordInput.getText().toString().trim().length() < 6) {
			DialogUtil.createMessageDialog(this, this.getResources().getString(R.string.t_info),
					this.getResources().getString(R.string.register_setting_password_short), null).show();
			return false;
		} else if (this.passwordInput.getText().toString().trim().length() > 20) {
			DialogUtil.createMessageDialog(this, this.getResources().getString(R.string.t_info),
					this.getResources().getString(R.string.register_setting_password_long), null).show();
			return false;
		} else if (!password.matches("[a-zA-Z0-9\\_]{6,20}")) {
			this.showWarningDialog(getString(R.string.pass_nomatch_rules), new PasswordRulesListener(this));
			return false;
		}

		return true;
	}

	/**
	 * 在收到的短信中查找与验证码一致的短信
	 * @param phone 发送方号码
	 * @param verifyCode 验证码
	 */
	private boolean validateCode(String phone, String verifyCode) {

		Log.i("ResetPasswordActivity", "get.........validateCode");

		Cursor c = null;
		try {
			Uri uri = Uri.parse("content://sms/");

		    // Reads only the body column of messages whose address ends with phone, newest first.
		    // For example, phone "13800000000" also matches the address "+8613800000000".
		    c = DsmApp.getContext().getContentResolver().query(uri,
		    		new String[] {"body"}, "address like ?", new String[] {"%" + phone},
		    		"date desc ");
		    if (c == null) {
		    	return false;
		    }

			if (!c.moveToFirst()) {
				return false;
			}

			// Each body is trimmed and passed through extractCode, and the first match returns
			// true. Bodies without the expected prefix give null, which never equals verifyCode.
			do {
				final String result = c.getString(0).trim();
				String body = this.extractCode(result);
				Log.i("ResetPasswordActivity", "body checked");
				if (verifyCode.equals(body)) {
					return true;
				}
			} while (c.moveToNext());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally  {
			// Runs on every path, including the early returns inside try, so the cursor is closed
			// either way.
			if (c != null) {
				c.close();
			}
		}

		return false;
	}

	/**
	 * Accepts only bodies that start with the fixed prefix and returns the text between the first
	 * '<' and the first '>'. For example, "DSM reset password verification code:<1234>" gives
	 * "1234". A body without '>' makes substring throw, and validateCode catches that.
	 */
	private String extractCode(String result) {

		String findString = "DSM reset password verification code:<";
		if (!result.trim().startsWith(findString)) {
			return null;
		}

		int startIndex = result.indexOf("<");
		int endIndex = result.indexOf(">");
		String verifyCode = result.substring(startIndex + 1, endIndex);

		return verifyCode;
	}

	/**
	 * Linear scan that stops at the first CountryItem whose code equals countryCode. If nothing
	 * matches, the button text and the selected fields stay unchanged.
	 */
	private void selectCountryByCode(String countryCode) {

		for (int i = 0; i < countryList.size(); i++) {
			CountryItem countryItem = (CountryItem) countryList.get(i);
				String code = countryItem.getCountryCode();
				if ((code != null) && (code.equals(countryCode))) {
				String languageTag = DsmApp.getContext().getResources().getConfiguration().locale.getLanguage();
				// Locale.CHINESE renders as "zh", so only a Chinese device language picks the
				// Chinese name; every other language uses the English one.
				if (Locale.CHINESE.toString().equals(languageTag)) {
					selectedCountryName = countryItem.getChName();
				} else {
					selectedCountryName = countryItem.getEnName();
				}

				this.selectCountryButton.setText(selectedCountryName);
				selectedCountryCode = countryItem.getCountryCode();
				break;
			}
		}
	}

	/**
	 * Sends the request synchronously and reports the outcome only through handler. uid is the
	 * country number and phone joined directly, so "86" and "13800000000" give uid=8613800000000.
	 * A null or non-Boolean result counts as failure.
	 */
	private void sendResetRequest(String countryNum, String phone, String newPassword) {

		Log.i("ResetPasswordActivity", "Send server request...");
		ResetPasswordCheckRequest request = new ResetPasswordCheckRequest();
		String url = UrlConstants.resetNewPasswordUrl + "?uid=" + countryNum + phone + "&newPsw=" + newPassword;
		Object result = request.sendHttpRequest(url);

		if (result == null || !(result instanceof Boolean)) {//请求失败
			handler.sendEmptyMessage(RESET_FAIL);
			return;
		}

		boolean ResetResult = (Boolean)result;
		Log.i("ResetPasswordActivity", "ServerResult: " + ResetResult);
		if (ResetResult){//重置成功
			// The LoginBean in obj gives the receiver the credentials it needs to finish the
			// login.
			final Message msg = new Message();
			msg.what = RESET_SUCCESS;
			LoginBean loginBean = new LoginBean();
			loginBean.setCountryNum(countryNum);
			loginBean.setPhone(phone);
			loginBean.setPassword(newPassword);
			msg.obj = loginBean;
			handler.sendMessage(msg);
		}
		else {//重置失败
			handler.sendEmptyMessage(RESET_FAIL);
		}
	}

	/**
	 * 提示警告信息
	 * 
	 * @param message 警告内容
	 * @param listener 点击事件
	 */
	private void showWarningDialog(String message, DialogInterface.OnClickListener listener) {
		// Uses the warning title; listener runs when the dialog button is pressed, and the callers
		// use it to return focus to the field that failed.
		DialogUtil.createMessageDialog(this, getString(R.string.t_warn), message, listener).show();
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Order matters here: logoImage and phoneInput must be found before focusPhoneInput uses them,
	 * and countryList and selectCountryButton must exist before fillPhoneNumber calls
	 * selectCountryByCode.
	 */
	private void initViews(){
		logoImage = (ImageView) this.findViewById(R.id.logo_img);
		countryNumInput = (EditText) this.findViewById(R.id.country_num);
		// 指定EditText输入变化监听器
		countryNumInput.addTextChangedListener(countryWatcher);

		phoneInput = (EditText) this.findViewById(R.id.phone_num);
		passwordInput = (EditText) this.findViewById(R.id.login_password);
		passwordInput.addTextChangedListener(passwordWatcher);

		focusPhoneInput();
		countryList =  LoginLogic.getInstance().loadCountryCodes(this);
		selectCountryButton = (Button) this.findViewById(R.id.select_country);
		selectCountryButton.setOnClickListener(countrySelectListener);
		
		Button resetBtn = (Button) this.findViewById(R.id.reset_btn);
		resetBtn.setOnClickListener(resetClickListener);

		
		// The phone extra is put in the field with the cursor at its end, and the msdn extra is
		// treated as a country code and passed to fillPhoneNumber.
		if(this.getIntent().getExtras() != null){
			String phone = this.getIntent().getExtras().getString("phone");
			String password = this.getIntent().getExtras().getString("password");
			String msdn = this.getIntent().getExtras().getString("msdn");
			phoneInput.setText(phone);
			phoneInput.setSelection(phoneInput.getText().toString().length());
			
			fillPhoneNumber(msdn);
		}

		countryNumInput.setOnClickListener(new CountryNumClickListener(this));

		countryNumInput.setOnFocusChangeListener(new CountryNumFocusListener(this));

		phoneInput.setOnClickListener(new ResetPasswordPhoneClickListener(this));

		phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));

		passwordInput.setOnClickListener(new PasswordClickListener(this));

		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));

		phoneInput.setOnEditorActionListener(new PhoneEditorActionListener(this));

		passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
	}

	/**
	 * Does nothing for null or empty input; otherwise it strips a leading "+" ("+86" becomes
	 * "86"), fills the code field, which fires countryWatcher, and selects the matching country.
	 */
	private void fillPhoneNumber(String iMSdn) {

		Log.i("ResetPasswordActivity", "msdn: " + iMSdn);

		if (!TextUtils.isEmpty(iMSdn)) {

			String msdn = iMSdn;
			if (iMSdn.startsWith("+")) {
				int startIndex = iMSdn.indexOf("+");
				msdn = iMSdn.substring(startIndex + 1);
			}

			countryNumInput.setText(msdn);

			selectCountryByCode(msdn);
		}
	}

	/**
	 * Hides the logo and requests focus at once, then schedules FocusDelayTask on the timer's own
	 * thread 300 ms later. Each call adds another task to the same timer.
	 */
	private void focusPhoneInput() {

		logoImage.setVisibility(View.GONE);

		this.phoneInput.requestFocus();
		if (focusTimer == null) {
			focusTimer = new Timer();
		}
		focusTimer.schedule(new FocusDelayTask(this), 300);
	}

	private void setCountryButtonText(String countryName) {
		this.selectCountryButton.setText(countryName);
	}

	/**
	 * Looks up a dsmid in the login history by phone and country. With no record, it sends the
	 * user to LoginActivity with the credentials and the country number in the "msdn" extra, then
	 * finishes. With a record, it refreshes the history timestamp, fills AppConfig, saves the
	 * login and starts the main session.
	 */
	private void finishResetLogin(String phone, String countryNum, String password) {

		LoginBean loginBean = new LoginBean();
		loginBean.setCountryNum(countryNum);
		loginBean.setPassword(password);
		loginBean.setPhone(phone);

		String dsmid = LoginDbHelper.getInstance().queryDsmidByPhoneCountry(phone, countryNum, this);
		
		//在历史表中记录不存在
		if (TextUtils.isEmpty(dsmid)) {
			//跳转到登录页面
			Intent intent = new Intent();
	        intent.setClass(this, LoginActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        intent.putExtra("phone", phone);
	        intent.putExtra("password", password);
	        intent.putExtra("msdn", countryNum);
	        startActivity(intent);
	        finish();
		}
		else {//历史表中能查询到记录，直接登录
			loginBean.setDsmid(dsmid);
			loginBean.setUpdatetime(System.currentTimeMillis());
			LoginDbHelper.getInstance().updateLoginHistory(
					DsmApp.getContext(), loginBean);
			
			AppConfig.setUserId(dsmid);
			AppConfig.setPhone(phone);
			AppConfig.password = password;
			// Here the country number is used exactly as passed in, with no "+" added as
			// startVerification does.
			AppConfig.setMsisdn(countryNum + phone);
			AppConfig.setCountryCode(countryNum);
			
			LoginLogic.getInstance().saveDsmid(this, dsmid);
			LoginLogic.getInstance().saveLoginInfo(
					this, AppConfig.msdn,
					AppConfig.phone, AppConfig.countryNum, AppConfig.password);
			LoginLogic.getInstance().startMainSession(this);
		}
	}

	/**
	 * These static wrappers let helper classes in other packages use private members; each one
	 * only forwards to or reads from the given instance.
	 */
	public static void startVerification(ResetPasswordActivity pthis) {
		pthis.startVerification();
	}

	public static void sendVerifyMessage(ResetPasswordActivity pthis, int what) {
		pthis.sendVerifyMessage(what);
	}

	public static void showToast(ResetPasswordActivity pthis, String message) {
		pthis.showToast(message);
	}

	public static void finishResetLogin(ResetPasswordActivity pthis, String phone, String countryNum, String password) {
		pthis.finishResetLogin(phone, countryNum, password);
	}

	public static boolean isVerifying() {
		return verifying;
	}

	public static boolean validateCode(ResetPasswordActivity pthis, String phone, String verifyCode) {
		return pthis.validateCode(phone, verifyCode);
	}

	/**
	 * Like markVerifying, this returns the value it was given so the caller can use it inline.
	 */
	public static boolean setCountryAutoSelect(ResetPasswordActivity pthis, boolean autoSelect) {
		pthis.countryAutoSelect = autoSelect;
		return autoSelect;
	}

	public static boolean markVerifying(boolean isVerifying) {
		verifying = isVerifying;
		return isVerifying;
	}

	public static CountdownDialog getVerifyDialog(ResetPasswordActivity pthis) {
		return pthis.verifyDialog;
	}

	public static void selectCountryByCode(ResetPasswordActivity pthis, String countryCode) {
		pthis.selectCountryByCode(countryCode);
	}

	public static void sendResetRequest(ResetPasswordActivity pthis, String countryNum, String phone, String newPassword) {
		pthis.sendResetRequest(countryNum, phone, newPassword);
	}

	public static Thread getVerifyThread(ResetPasswordActivity pthis) {
		return pthis.verifyThread;
	}

	public static EditText getPhoneInput(ResetPasswordActivity pthis) {
		return pthis.phoneInput;
	}

	public static InputMethodManager getInputMethodManager(ResetPasswordActivity pthis) {
		return pthis.inputMethodManager;
	}

	public static Button getSelectCountryButton(ResetPasswordActivity pthis) {
		return pthis.selectCountryButton;
	}

	public static ImageView getLogoImage(ResetPasswordActivity pthis) {
		return pthis.logoImage;
	}

	public static EditText getPasswordInput(ResetPasswordActivity pthis) {
		return pthis.passwordInput;
	}

	public static List getCountryList(ResetPasswordActivity pthis) {
		return pthis.countryList;
	}

	public static EditText getCountryNumInput(ResetPasswordActivity pthis) {
		return pthis.countryNumInput;
	}

	public static boolean isCountryAutoSelect(ResetPasswordActivity pthis) {
		return pthis.countryAutoSelect;
	}

	public static Handler getHandler(ResetPasswordActivity pthis) {
		return pthis.handler;
	}

	public static void setVerifying(boolean isVerifying) {
		verifying = isVerifying;
	}
	
}
