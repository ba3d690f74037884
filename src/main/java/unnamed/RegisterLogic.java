/*
 * Verifies a phone number during registration by texting a random token to it and waiting for that
 * token to come back. The token is caught either by the incoming-SMS callback onSmsReceived or by
 * SmsReaderTask polling the inbox on a background thread. On a match the user is marked
 * registered, the resolved phone type is saved to preferences once, and message 1 goes to the
 * handler given to setHandler. Server requests for SMS auth codes run on worker threads and report
 * to the handler (9 for too many requests, 6 for an error) and to ServiceSender. Persistent flags
 * live in the "regFlagSP" preferences, and reset clears the in-memory ones.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.security.SecureRandom;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.model.CertificateBean;
import com.huawei.dsm.messenger.service.json.bean.VerifiCodeJsonObject;
import com.huawei.dsm.messenger.ui.login.RegisterActivity;

public final class RegisterLogic
{
	/**
	 * A phoneType of -1 means no type has been resolved yet.
	 */
	private RegisterLogic() {
		this.registered = false;
		this.phoneType = -1;
		this.typeSaved = false;
	}

	public static RegisterLogic getInstance()
	{
		if (instance == null) {
			instance = new RegisterLogic();
		}
		return instance;
	}

	/**
	 * Uses the saved phone type or, if none is saved, the radio's type, swapping CDMA and GSM
	 * after a failed SMS send. The result is kept in phoneType for saveTypeAndNotify. For CDMA
	 * every '+' becomes "00", so "+44123" turns into "0044123". A null or empty number is returned
	 * as is and leaves phoneType unchanged.
	 */
	private String resolvePhoneNumber(String number)
	{
		if (TextUtils.isEmpty(number)) {
			return number;
		}
		SharedPreferences sp = DsmApp.getContext().getSharedPreferences("phoneType", Context.MODE_PRIVATE);
		int type = sp.getInt("type", -1);

		Log.i("RegisterLogic", "Phone type local: " + type);

		if (type == -1) {
			TelephonyManager tm = (TelephonyManager)DsmApp.getContext().getSystemService("phone");
			type = tm.getPhoneType();

			// after a failed SMS attempt, try the other phone type
			if (RegisterActivity.getSmsFailFlag()) {
				if (type == TelephonyManager.PHONE_TYPE_CDMA)
					type = TelephonyManager.PHONE_TYPE_GSM;
				else if (type == TelephonyManager.PHONE_TYPE_GSM) {
					type = TelephonyManager.PHONE_TYPE_CDMA;
				}
			}

		}

		this.phoneType = type;

		if (this.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
			return number.replaceAll("\\+", "00");
		}

		return number;
	}

	/**
	 * Acts at most once until reset or setTypeSaved(false) is called. It persists the phoneType of
	 * the last resolvePhoneNumber call, which is -1 if none ran. setHandler must have been called
	 * first.
	 */
	void saveTypeAndNotify(CertificateBean bean)
	{
		if (this.typeSaved) {
			return;
		}

		this.typeSaved = true;
		SharedPreferences sp = DsmApp.getContext().getSharedPreferences("phoneType", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("type", this.phoneType);
		editor.commit();

		this.handler.sendEmptyMessage(1);
	}

	void requestRegistration(String userAccount, String password, String reqType)
	{
		requestRegistration(UrlConstants.getSmsAuthCodeUrl, userAccount, password, reqType);
	}

	/**
	 * The request is synchronous, which is why callers run it on worker threads. A returnCode of
	 * "00000000" counts as success and only reports "ok". "00000009" means too many requests.
	 * Anything else, including a null response, is an error.
	 */
	void requestRegistration(String url, String userAccount, String password, String reqType)
	{
		VerifyCodeHttpRequest httpReq = new VerifyCodeHttpRequest(userAccount, password, reqType, 1);
		VerifiCodeJsonObject response = (VerifiCodeJsonObject)httpReq.sendHttpRequest(url);

		if ((response != null) && ("00000000".equals(response.returnCode))) {
			Log.i("RegisterLogic", "register result: [" + response.returnCode + "] " + response.msg);
			reportStep("ok");
		} else if ((response != null) && ("00000009".equals(response.returnCode))) {
			reportStep("get verifyCode more times!");
			this.handler.sendEmptyMessage(9);
		} else {
			reportStep("get verifyCode error!");
			this.handler.sendEmptyMessage(6);
		}
	}
	static char[] hexDigits = { 48, 49, 50, 51, 52, 53, 54, 
		55, 56, 57, 97, 98, 99, 100, 101, 102 };

	/**
	 * Fills 16 bytes from SecureRandom and maps each byte's high 4 bits, then its low 4 bits,
	 * through hexDigits, giving a 32-character token.
	 */
	private static String generateSmsToken() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[2 * i] = hexDigits[(bytes[i] >>> 4) & 0x0f];
			out[2 * i + 1] = hexDigits[bytes[i] & 0x0f];
		}
		return new String(out);
	}

	/**
	 * When the trimmed body starts with the token prefix, returns the text between the first '<'
	 * and the first '>', so "Waka code:<abc>" gives "abc". Otherwise it returns null.
	 */
	private String extractCode(String body) {
		String code = null;
		body = body.trim();
		if (body.startsWith("Waka code:<")) {
			code = body.substring(body.indexOf("<") + 1, body.indexOf(">"));
		}

		return code;
	}

	/**
	 * Scans SMS bodies newest first for one whose extracted code equals code. Any exception counts
	 * as no match, and the cursor is closed on every path.
	 */
	final boolean checkSmsReceived(String number, String code) {
		Cursor cursor = null;
		try
		{
			Log.i("RegisterLogic", "get.........");

			Uri uri = Uri.parse("content://sms/");

			ContentResolver resolver = DsmApp.getContext().getContentResolver();
			String[] projection = { "body" };
			String selection = "address like ?";
			// The leading '%' lets LIKE match any address that ends with number, so an address
			// stored with a country prefix still matches.
			String[] selectionArgs = { "%" + number };
			String sortOrder = "date desc ";
			cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
			if ((cursor != null) && (cursor.moveToFirst())) {
				do {
					String body = cursor.getString(0).trim();
					String verifyCode = null;

					verifyCode = extractCode(body);

					Log.i("RegisterLogic", "body: " + verifyCode);

					if (code.equals(verifyCode)) {
						return true;
					}
				}while (cursor.moveToNext());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * The names and values are semicolon-separated in the same order, and failType fills the last
	 * field.
	 */
	private void reportStep(String failType)
	{
		String countryNum = AppConfig.countryNum;
		String phone = AppConfig.phoneNumber;

		String notList = "dt" + ";" + "act" + ";" + "next" + ";" + 
		"country" + ";" + "phone" + ";" + "fail_type";

		String data = "welcome" + ";" + "start_login" + ";" + "validate" + ";" + 
		countryNum + ";" + phone + ";" + failType;

		ServiceSender.sendCommand(notList, data, "1");
	}

	/**
	 * If the SIM reports the certificate's own number, that number counts as verified with no SMS
	 * sent, provided the reg flag is set and the user is not yet registered. Otherwise it prefixes
	 * the country code, creates a fresh token, sends the token by SMS only while the reg flag is
	 * set, and starts a polling thread unless an earlier SMS send failed.
	 */
	public void startRegistration(Context context, CertificateBean certificateBean)
	{
		this.certificate = certificateBean;

		TelephonyManager telMgr = (TelephonyManager)DsmApp.getContext().getSystemService("phone");
		String phoneNumber = telMgr.getLine1Number();
		String simCountryIso = telMgr.getSimCountryIso();
		Log.i("RegisterLogic", "Read phone number from sim :" + phoneNumber);
		Log.i("RegisterLogic", "simCountryIso :" + simCountryIso);
		if ((!TextUtils.isEmpty(phoneNumber)) && (phoneNumber.equals(this.certificate.getPhone()))) {
			if ((isRegFlagSet()) && (!this.registered))
			{
				this.registered = true;
				RegisterLogic.getInstance().setSendSmsFlag(true);
				saveTypeAndNotify(this.certificate);
			}
		} else {
			phoneNumber = this.certificate.getCountryNum() + this.certificate.getPhone();

			this.smsToken = generateSmsToken();

			String sms = "Waka code:<" + this.smsToken + ">";
			Log.i("RegisterLogic", "The sms is: " + sms);

			if (isRegFlagSet())
			{
				SmsManager smsManager = SmsManager.getDefault();
				phoneNumber = resolvePhoneNumber(phoneNumber);
				Log.i("RegisterLogic", "Send sms to " + phoneNumber);
				smsManager.sendTextMessage(phoneNumber, null, sms, null, null);
			}
			Log.i("RegisterLogic", "isCompleteSms: " + this.registered);

			// After an SMS failure no polling thread starts, so only onSmsReceived can complete
			// the check.
			if (!RegisterActivity.getSmsFailFlag())
			{
				Log.i("RegisterLogic", "New a mReadSmsThread");
				this.mReadSmsThread = new Thread(new SmsReaderTask(this));

				this.mReadSmsThread.start();
			}
		}
	}

	public void sendVerifyCode(Context context, String userAccount, int type)
	{
		SendVerifyCodeTask task = new SendVerifyCodeTask(this, type, userAccount);
		new Thread(task).start();
	}

	/**
	 * Asks the server at url for the SMS code of the number being registered (type 0) or reset
	 * (type 1), off the UI thread.
	 */
	public void requestVerifyCode(Context context, final String url, final int type)
	{
		// The account is read here on the calling thread, not when the worker runs.
		final String account = AppConfig.userAccount;
		new Thread(new Runnable() {
			public void run() {
				// Type 0 maps to smsReqType "4" and every other type to "1", with account type
				// "2", as SendVerifyCodeTask does.
				requestRegistration(url, account, "2", type == 0 ? "4" : "1");
			}
		}).start();
	}

	public boolean isRegistering() {
		return this.registering;
	}

	public void setRegistering(boolean registering) {
		this.registering = registering;
	}

	public void setSubmitting(boolean submitting) {
		this.submitting = submitting;
	}

	public void setVerifying(boolean verifying) {
		this.verifying = verifying;
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	/**
	 * A sender number matches when it appears anywhere within the certificate's phone, and the
	 * body's code must equal the current token. startRegistration must already have set both.
	 */
	public void onSmsReceived(String number, String body) {
		if ((this.certificate.getPhone().indexOf(number) > -1) && (this.smsToken.equals(extractCode(body)))) {
			Log.i("RegisterLogic", "Begin TPF Request...");
			if (!this.registered) {
				this.registered = true;
				saveTypeAndNotify(this.certificate);
			}
		}
	}

	/**
	 * The keys "regFLag" and "sendSmsFLag" must stay spelled exactly as isRegFlagSet and
	 * isSendSmsFlagSet read them. commit writes synchronously.
	 */
	public void setRegFlag(boolean flag) {
		SharedPreferences sharedPref = DsmApp.getContext().getSharedPreferences("regFlagSP", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("regFLag", flag);
		editor.commit();
	}

	public void setSendSmsFlag(boolean flag) {
		SharedPreferences sharedPref = DsmApp.getContext().getSharedPreferences("regFlagSP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("sendSmsFLag", flag);
		editor.commit();
	}

	public boolean isRegFlagSet() {
		SharedPreferences sharedPref = DsmApp.getContext().getSharedPreferences("regFlagSP", Context.MODE_PRIVATE);
		return sharedPref.getBoolean("regFLag", false);
	}

	public void setTypeSaved(boolean flag) {
		this.typeSaved = flag;
	}

	public boolean isSendSmsFlagSet() {
		SharedPreferences sharedPref = DsmApp.getContext().getSharedPreferences("regFlagSP", Context.MODE_PRIVATE);
		return sharedPref.getBoolean("sendSmsFLag", false);
	}

	/**
	 * Only the in-memory flags are cleared; the persisted flags stay as they were.
	 */
	public void reset()
	{
		this.registered = false;
		this.typeSaved = false;
		Log.i("RegisterLogic", "CLEAR isHttpReg");
	}

	/**
	 * Set by a SIM match, by onSmsReceived or by SmsReaderTask. Once set, it stops a second
	 * saveTypeAndNotify from any of them.
	 */
	boolean registered;
	/** a registration is under way on the register screen */
	private boolean registering;
	/** its result is being handed on */
	private boolean submitting;
	/** the SMS code of the registration is being verified */
	private boolean verifying;
	private Handler handler;
	CertificateBean certificate;
	private int phoneType;
	private boolean typeSaved;
	private static RegisterLogic instance;
	private static Thread mReadSmsThread;
	String smsToken;
}
