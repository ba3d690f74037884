/*
 * Runs the phone-number registration screen. On creation it picks the country from the SIM's MCC,
 * sends a client report to the service and focuses the phone field. Clicks, edits and menu choices
 * go to helper listener and task objects built with this activity, and those helpers reach its
 * private views and state through the static accessors at the end. A submit checks the agreement
 * box, network state, IMSI and input, stores the number in AppConfig, fills a CertificateBean and
 * starts a RegisterRegisterTask unless regRequested is set. Results come back through
 * PhoneRegisterHandler, and the static flags are shared by every instance.
 */
package com.huawei.dsm.messenger.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.CertificateBean;
import com.huawei.dsm.messenger.logic.model.CountryItem;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import unnamed.ServiceSender;
import unnamed.AppPaths;
import unnamed.AppConfig;
import unnamed.UiSettings;
import unnamed.MessageUtil;
import unnamed.DialogUtil;
import unnamed.LoginLogic;
import unnamed.RegisterLogic;
import unnamed.PhoneRegisterHandler;
import unnamed.RegisterEditorActionListener;
import unnamed.RegisterSelectCountryClickListener;
import unnamed.RegisterProtocolClickListener;
import unnamed.RegisterCountryCodeWatcher;
import unnamed.RegisterEmptyDialogListener;
import unnamed.RegisterEmptyDialogRetryListener;
import unnamed.RegisterFocusCodeDialogListener;
import unnamed.RegisterClearCodeDialogListener;
import unnamed.RegisterFocusPhoneDialogListener;
import unnamed.RegisterFocusPhoneRetryDialogListener;
import unnamed.RegisterCountrySelectedListener;
import unnamed.RegisterFocusPhoneAltListener;
import unnamed.RegisterLanguageDialogListener;
import unnamed.RegisterTouchDelegateTask;
import unnamed.RegisterSubmitClickListener;
import unnamed.RegisterShowKeyboardTask;
import unnamed.RegisterGotoLoginClickListener;
import unnamed.RegisterPhoneEditorActionListener;
import unnamed.RegisterPhoneClickListener;
import unnamed.RegisterPhoneFocusListener;
import unnamed.RegisterRegisterTask;
import unnamed.WaitingDialog;

/**
 * Overrides the onLanguageChanged hook of AppStoreActivity so the screen can be relabelled in
 * place when the language changes.
 */
public class RegisterActivity extends AppStoreActivity {

    /**
     * Hidden in initViews and shown only once input passes checkRegisterInput; onLanguageChanged
     * refreshes resetView only while this layout is visible.
     */
    private RelativeLayout waitLayout;

    private TextView waitInfoView;

    /**
     * Null until the first showWaitDialog call, which dismisses any earlier dialog and replaces it
     * rather than reusing it.
     */
    private WaitingDialog progressDialog;

    /**
     * Built anew on each valid submit and read by getCertificate, cancelRegisterWait and
     * requestPhoneType; it stays null until the first valid submit.
     */
    private CertificateBean certificate;

    private TextView resetView;

    private EditText phoneNumEdit;

    private EditText passwordEdit;

    private Button selectCountryButton;
    
    /**
     * Raw list replaced in initViews by the codes LoadLogic loads; each lookup casts its elements
     * back to CountryItem.
     */
    private List countries = new ArrayList();

    private EditText countryNumEdit;

    private Button registerButton;
    

    /**
     * Cleared in onActivityResult whenever the country picker returns data; it is read and written
     * through isAutoSelectCountry and setAutoSelectCountry.
     */
    private boolean autoSelectCountry = true;// default true

    /**
     * startRegister builds the certificate on every valid submit but starts a RegisterRegisterTask
     * only while this is false; in this file only setRegRequested changes it.
     */
    private boolean regRequested = false;// field regRequested presents status of regist request,for user rrgister repeatedly


    private TextView gotoLoginView;
    
    /**
     * onActivityResult does not compare requestCode with this value, so any result that carries
     * data is treated as a country choice.
     */
    public static final int SELECT_COUNTRY_RESLUT = 1;

    /**
     * applyCountryItem hides this layout for country code "86" and shows it for every other code.
     */
    public RelativeLayout infoLayout;

    private CheckBox agreeContractCheckBox;

    private TextView agreeContractView;

    /**
     * Bound to this instance. It is handed to RegisterLogic on each valid submit, and
     * requestPhoneType uses it to post message code 4 with the certificate.
     */
    private Handler handler = new PhoneRegisterHandler(this);
    
    private ImageView logoImage;

    /**
     * Holds the launching intent only when its action is the shareblog action; in every other case
     * it stays null.
     */
    private Intent shareIntent;

    private InputMethodManager inputMethodManager;

    /**
     * Holds the most recent delayed keyboard task. focusPhoneInput replaces it and onDestroy
     * cancels it.
     */
    private Timer keyboardTimer;

    /**
     * Cached together with chName by applyCountryItem, so onLanguageChanged can relabel the
     * country button without searching the list again; both are null until a country is applied.
     */
    private String enName;

    private String chName;

    /**record new password WaitDialog operation*/
    public static Thread regWaitThread;
    /**record short message sent failure detail*/
    private static boolean smsFailFlag = false;
    /** the phone type is asked for once per registration */
    private static boolean phoneTypeRequested = false;

    private AdapterView.OnItemSelectedListener itemSelectedListener = new RegisterCountrySelectedListener(this);

    /**
     * Attached to the register button in initViews.
     */
    private View.OnClickListener clickListener = new RegisterSubmitClickListener(this); 
        
    /**
     * Attached to the country-code field in initViews, so it runs on every edit, including the
     * setText calls from auto selection and from the country picker.
     */
    private TextWatcher textWatcher = new RegisterCountryCodeWatcher(this);

    /**
     * override onCreate method
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a full-screen window, which hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.register_main);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Log.i("share", "getIntent Extras: " + getIntent().getExtras() + " action: " + getIntent().getAction());
        // The constant is compared first, so a launch intent with no action gives false instead of
        // throwing.
        if ("com.huawei.dsm.messenger.ui.trends.shareblog".equals(getIntent().getAction())) {
            shareIntent = getIntent();
        }

        // initViews looks up every view by id in the layout set above; without setContentView
        // those lookups would return null.
        initViews();
        sendClientInfoReport();

    }

    /**
     * send client info report (version, language, platform, device, network)
     */
    private void sendClientInfoReport() {
        // Every value below is collected freshly on each activity creation, so a report is sent
        // once per onCreate.
        String verName = AppConfig.versionName;

        String locale = UiSettings.getLocale().toString();

        String sysAndVer = "android" + "_" + Build.VERSION.RELEASE;

        String manufacturer = Build.BRAND;

        String model = Build.MODEL;

        String manufacturerAndModel = manufacturer + "_" + model;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        // With no active network the literal text "null" is sent, so the value list keeps six
        // entries.
        String netType = info != null ? info.getTypeName() : "null";

        // The six keys pair by position with the six values below: "welcome" goes with dt, and the
        // network type goes with standard. Both builders must keep the same order and count.
        StringBuilder commandkey = new StringBuilder().append("dt").append(";")
                .append("ver").append(";").append("lan").append(";")
                .append("plat").append(";").append("device").append(";")
                .append("standard");
        StringBuilder value = new StringBuilder().append("welcome").append(";").append(verName)
                .append(";").append(locale).append(";").append(sysAndVer).append(";").append(manufacturerAndModel)
                .append(";").append(netType);

        // The third argument "1" is passed to ServiceSender unchanged.
        ServiceSender.sendCommand(commandkey.toString(), value.toString(), "1");

    }

    /**
     * init android ui views
     */
    private void initViews() {
      
        waitLayout = (RelativeLayout)findViewById(R.id.register_wait);
        waitInfoView = (TextView)findViewById(R.id.register_wait_info);
        // Stays hidden until a submit passes validation.
        waitLayout.setVisibility(View.GONE);
        logoImage = (ImageView) findViewById(R.id.logo_img);
        countryNumEdit = (EditText) findViewById(R.id.country_num);
        // The watcher is added before the auto-selection setText below, so that selection triggers
        // it too.
        countryNumEdit.addTextChangedListener(textWatcher);
        registerButton = (Button) findViewById(R.id.reg_btn);
        registerButton.setOnClickListener(clickListener);
        phoneNumEdit = (EditText) findViewById(R.id.phone_num);
        passwordEdit = (EditText) findViewById(R.id.reg_password);
        infoLayout = (RelativeLayout) findViewById(R.id.info);
        gotoLoginView = (TextView) findViewById(R.id.goto_login);
        gotoLoginView.setOnClickListener(new RegisterGotoLoginClickListener(this));
        View parent = (View)gotoLoginView.getParent();
        // Posting sends RegisterTouchDelegateTask to the UI thread's queue instead of running it
        // inside initViews; onLanguageChanged posts it again after relabelling.
        parent.post(new RegisterTouchDelegateTask(this, parent));            

        phoneNumEdit.setOnEditorActionListener(new RegisterPhoneEditorActionListener(this));

        phoneNumEdit.setOnClickListener(new RegisterPhoneClickListener(this));

        phoneNumEdit.setOnFocusChangeListener(new RegisterPhoneFocusListener(this));

        passwordEdit.setOnEditorActionListener(new RegisterEditorActionListener(this));

        // Must be loaded before the MCC loop below, which scans this list.
        countries = LoginLogic.getInstance().loadCountryCodes(this);
        selectCountryButton = (Button) findViewById(R.id.select_country);
        // get country code by MCC-IMSI
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Can be null when no subscriber is available; the length check below allows for that.
        String imsi = tm.getSubscriberId();
        String mccImsi = null;
        // Only an IMSI longer than three characters yields an MCC. For example, "12345678" gives
        // "123", while a null or three-character IMSI leaves mccImsi null.
        if (imsi != null && imsi.length() > 3) {
            mccImsi = imsi.substring(0, 3);
             Log.i("RegisterActivity", "mccImsi: " + mccImsi);
        }
        // MCC 310 is rewritten to 460 before the lookup; comparing the constant first copes with a
        // null mccImsi.
        if ("310".equals(mccImsi)) {
            mccImsi = "460";
        }
        // When MessageUtil reports no usable SIM, the MCC is forced to 460 whatever the IMSI said.
        if(!isSimSupported()) {
            mccImsi = "460";
        }
        // There is no break, so every item whose MCC matches is applied in turn and the last match
        // sets the field and labels. With no match, both keep their layout defaults.
        for(int i = 0; i < countries.size(); i++) {
            CountryItem country = (CountryItem) countries.get(i);
            String mcc = country.getMcc();
            if (mccImsi != null && mccImsi.equals(mcc)) {
                countryNumEdit.setText(country.getCountryCode());
                applyCountryItem(country);
            }
        }
        selectCountryButton.setOnClickListener(new RegisterSelectCountryClickListener(this));
        agreeContractCheckBox = (CheckBox) findViewById(R.id.agree_contract);
        agreeContractView = (TextView) findViewById(R.id.agree_contract_tv);
        agreeContractView.setOnClickListener(new RegisterProtocolClickListener(this));

        resetView = (TextView)findViewById(R.id.reset_tv);

        // Hides the logo, focuses the phone field and schedules the soft keyboard.
        focusPhoneInput();
    }



    private boolean isSimSupported() {
        return MessageUtil.checkSimAvailable();
    }

    /**
     * 
     * apply country code
     * @param country
     * 
     */
    private void applyCountryItem(CountryItem country) {
        // Reads the language from the application context's configuration, not from this
        // activity's own resources.
        String language = DsmApp.getContext().getResources().getConfiguration().locale.getLanguage();
        chName = country.getChName();
        enName = country.getEnName();
        // Only the bare language is compared, so every Chinese region variant gets the Chinese
        // name.
        if (Locale.CHINESE.toString().equals(language)) {
            selectCountryButton.setText(chName);
        } else {
            selectCountryButton.setText(enName);

        }
        if ("86".equals(country.getCountryCode())) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * submit regist request
     */
    private void startRegister() {

        // Shows the logo again, since focusPhoneInput hid it.
        logoImage.setVisibility(View.VISIBLE);

        inputMethodManager.hideSoftInputFromWindow(registerButton.getWindowToken(), 0);

        boolean checked = agreeContractCheckBox.isChecked();
        // An unchecked box shows a dialog and returns before any state is written.
        if (!checked) {
            DialogUtil.createMessageDialog(this, getString(R.string.t_info), getString(R.string.disagree_register),
                    new RegisterEmptyDialogListener(this)).show();
            return;
        } else {
            if (getCurrentFocus() != null) {
                InputMethodManager immHide = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                immHide.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Stops only when networkReady and serviceRunning are both false; if either is true,
            // the submit goes on.
            if (!AppPaths.networkReady && !AppPaths.serviceRunning) {
                Toast.makeText(this, getResources().getString(R.string.login_error_net_null), Toast.LENGTH_SHORT).show();
                return;
            }
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            String imsi = telephonyManager.getSubscriberId();
            // An empty or null IMSI stops the submit before AppConfig is touched.
            if (TextUtils.isEmpty(imsi)) {
                DialogUtil.createMessageDialog(this, getString(R.string.t_info), getString(R.string.cannot_register),
                        new RegisterEmptyDialogRetryListener(this)).show();
                return;
            }

            
            // The plus sign is added here. For example, field "12" and phone "3456789" give
            // countryNumber "+12" and msisdn "+123456789".
            String countryNumber = "+" + countryNumEdit.getText().toString();
            String phone = phoneNumEdit.getText().toString();
            String password = "";
            // These writes happen before checkRegisterInput, so input that is later rejected is
            // still stored in AppConfig and in the saved login info.
            AppConfig.setCountryCode(countryNumber);
            AppConfig.setPhone(phone);
            AppConfig.setMsisdn(countryNumber + phone);
            LoginLogic.getInstance().saveLoginInfo(this, AppConfig.userAccount, phone, countryNumber, "");

            // Validation gets the raw field text without the plus sign, which is why its "86"
            // comparison matches.
            boolean flag = checkRegisterInput(countryNumEdit.getText().toString(), phone, password);
           if (flag) {

                waitLayout.setVisibility(View.VISIBLE);

                // These flags and the handler are set on the shared RegisterLogic singleton before
                // any task starts.
                RegisterLogic.getInstance().setRegFlag(true);

                RegisterLogic.getInstance().setSendSmsFlag(false);

                RegisterLogic.getInstance().setHandler(handler);

                // Each valid submit replaces the earlier certificate, and the password stored in
                // it is the empty string set above.
                certificate = new CertificateBean();

                certificate.setImei(imei);

                certificate.setImsi(imsi);

                certificate.setPhone(phone);

                certificate.setPassword(password);

                certificate.setCountryNum(countryNumber);
               if (!regRequested) {
                   RegisterRegisterTask registTask = new RegisterRegisterTask(this);
                   registTask.execute();
               }
            }

        }

    }

    /**
     * checkRegisterInput
     * @param countryCode
     * @param phone
     * @param password
     * @return
     */
    private boolean checkRegisterInput(String countryCode, String phone, String password) {
        // The checks run in a fixed order; the first failure shows its own dialog and returns
        // false, so one attempt gives at most one message.
        if (TextUtils.isEmpty(countryCode)) {
            showInfoDialog(getString(R.string.country_number_null), new RegisterFocusCodeDialogListener(this));

            return false;
        }
        // matches needs the whole string to be digits, so "8a" fails. An empty string would pass
        // here but is already caught above.
        if (!countryCode.matches("[\\d]*")) {
            showInfoDialog(getString(R.string.country_number_illegal), new RegisterClearCodeDialogListener(this));

            return false;
        }
        if (phone != null && phone.length() < 1) {
            showInfoDialog(getString(R.string.login_name_not_null), new RegisterFocusPhoneDialogListener(this));

            return false;
        }
        if (!phone.matches("[\\d]*")) {
            showInfoDialog(getString(R.string.phone_format), new RegisterFocusPhoneRetryDialogListener(this));

            return false;
        } if (countryCode.equals("86") && phone.length() != 11) {
            showInfoDialog(getString(R.string.login_name_not_legal), new RegisterFocusPhoneAltListener(this));
            return false;
        } 

        return true;
    }

    /**
     * @param msg
     */
    private void showToast(final String msg) {
        // Uses the long toast duration.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * @param info
     */
    private void showInfoDialog(final String info, final DialogInterface.OnClickListener clickListener) {
        // Every validation dialog has the same title; the listener passed in decides what happens
        // when the user presses its button.
        DialogUtil.createMessageDialog(this, getString(R.string.t_info), info, clickListener).show();
    }

    /**
     * override onActivityResult method
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, for example when the picker is left with back, skips the lookup and only
        // refocuses the phone field.
        if (data != null) {
            String contryName = data.getStringExtra("CountryName");
            // Cleared as soon as data arrives, even if no country name matches below.
            autoSelectCountry = false;
            for (int i = 0; i < countries.size(); i++) {
                CountryItem country = (CountryItem) countries.get(i);
                // The returned "CountryName" is compared with the name in the current language, so
                // a match needs the picker to send the name in that same language.
                String language = DsmApp.getContext().getResources().getConfiguration().locale.getLanguage();
                String name = "";
                if (Locale.CHINESE.toString().equals(language)) {
                    name = country.getChName();
                } else {
                    name = country.getEnName();
                }
                if (name != null && name.equals(contryName)) {
                    countryNumEdit.setText(country.getCountryCode());
                    applyCountryItem(country);
                    // Stops at the first match, unlike the MCC loop in initViews.
                    break;
                }

            }
        }
        // Runs on every result, so the phone field always regains focus and the keyboard timer is
        // rescheduled.
        focusPhoneInput();

    }

    /**
     * override onLanguageChanged method
     */
    @Override
    protected void onLanguageChanged() {
        phoneNumEdit.setHint(getString(R.string.login_phone_number_hint));
        passwordEdit.setHint(getString(R.string.password_hint_text));
        registerButton.setText(getString(R.string.login_register));
        // Html.fromHtml is used to underline the label text.
        agreeContractView.setText(Html.fromHtml("<u>" + getString(R.string.agree_contract) + "</u>"));
        gotoLoginView.setText(Html.fromHtml("<u>" + getString(R.string.goto_login) + "</u>"));
        if (waitLayout.getVisibility() == View.VISIBLE) {
        	resetView.setText(getString(R.string.reset_info));
        }
        waitInfoView.setText(getString(R.string.verify_user_has_register));
        String language = DsmApp.getContext().getResources().getConfiguration().locale.getLanguage();
        if (Locale.CHINESE.toString().equals(language)) {
            selectCountryButton.setText(chName);
        } else {
            selectCountryButton.setText(enName);
        }
        // The touch-delegate task is posted again after the labels change.
        View parent = (View)gotoLoginView.getParent();
        parent.post(new RegisterTouchDelegateTask(this, parent));        
    }

    /**
     * override onStop method
     */
    @Override
    protected void onStop() {
        /**clear smsFailFlag flag*/
        smsFailFlag = false;
        // Shared RegisterLogic state is reset each time this screen stops, together with the
        // static SMS failure flag above.
        RegisterLogic.getInstance().reset();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels any keyboard task still pending, so it cannot run after the activity is
        // destroyed.
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 
     * focusPhoneInput
     * 
     */
    private void focusPhoneInput() {
        
       
        // Hides the logo while the user types; startRegister and a back-key release show it again.
        logoImage.setVisibility(View.GONE);
        phoneNumEdit.requestFocus();

        // The keyboard is shown 300 ms later so that the focus request above has taken effect. The
        // task runs on the timer's own thread, and each call cancels the previous Timer before
        // creating a new one.
        if (keyboardTimer != null) {
            // Cancelling the old Timer first means repeated calls leave only one pending keyboard
            // task.
            keyboardTimer.cancel();
        }
        keyboardTimer = new Timer();
        keyboardTimer.schedule(new RegisterShowKeyboardTask(this), 300);
    }
    
    /**
     * VerifyUserIsRegister
     * 
     * @param CountryCode
     * @param Phone
     */
    public void VerifyUserIsRegister(String CountryCode, String Phone) {
        // Joins AppConfig's country code and phone number into one string.
        String number = AppConfig.countryCode + AppConfig.phoneNumber;
        // Asks for the verification code before the verify screen opens; the third argument 0 is
        // passed unchanged.
        RegisterLogic.getInstance().sendVerifyCode(this, number, 0);
        Intent intent = new Intent();
        intent.setAction("com.huawei.dsm.messenger.ui.trends.spare.verificode");
        intent.setClass(this, VerifyPhoneNumberActivity.class);
        startActivity(intent);
    }

    /**
     * override onPrepareOptionsMenu method
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt each time it opens, so the single language item appears once with a
        // title in the current language.
        menu.clear();
        menu.add(0, 0, 0, getResources().getString(R.string.settings_language));

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * override onOptionItemSelected method
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 0 is the language item added in onPrepareOptionsMenu.
        if (item.getItemId() == 0) {
            showLanguageDialog(UiSettings.getLanguage());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @param index
     */
    private void showLanguageDialog(int index) {

        Resources res = getResources();
        // The choices are system, English and Chinese in that order, and index preselects one.
        // RegisterLanguageDialogListener handles the choice, while a null listener on cancel only
        // closes the dialog.
        new AlertDialog.Builder(this).setTitle(res.getString(R.string.setting))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(
                        new String[] { res.getString(R.string.system), res.getString(R.string.en),
                                res.getString(R.string.ch) }, index, new RegisterLanguageDialogListener(this))
                .setNegativeButton(getResources().getString(R.string.cancel), null).show();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Releasing back shows the logo, and pressing back asks LoginLogic for its exit dialog;
        // either way the event still goes on to super.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            logoImage.setVisibility(View.VISIBLE);
            
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                LoginLogic.getInstance().showExitDialog();
            }
        }
        return super.dispatchKeyEvent(event);
    }
    
    /**certificate*/
    public static CertificateBean getCertificate(RegisterActivity instance) {
        // These static accessors give the helper listeners, tasks and handler the private fields
        // and methods; they return the live objects, so changes made through them act on this
        // screen.
        return instance.certificate;
    }
    /** RegisterActivity progressDialog*/
    public static WaitingDialog getProgressDialog(RegisterActivity instance) {
        return instance.progressDialog;
    }
    /** RegisterActivity waitLayout*/
    public static RelativeLayout getWaitLayout(RegisterActivity instance) {
        return instance.waitLayout;
    }
    /** RegisterActivity countryNumEdit*/
    public static EditText getCountryNumEdit(RegisterActivity instance) {
        return instance.countryNumEdit;
    }
    /** RegisterActivity phoneNumEdit*/
    public static EditText getPhoneNumEdit(RegisterActivity instance) {
        return instance.phoneNumEdit;
    }
    /** RegisterActivity logoImage*/
    public static ImageView getLogoImage(RegisterActivity instance) {
        return instance.logoImage;
    }
    /** RegisterActivity passwordEdit*/
    public static EditText getPasswordEdit(RegisterActivity instance) {
        return instance.passwordEdit;
    }
    /** RegisterActivity gotoLoginView*/
    public static TextView getGotoLoginView(RegisterActivity instance) {
        return instance.gotoLoginView;
    }
    /** RegisterActivity inputMethodManager*/
    public static InputMethodManager getInputMethodManager(RegisterActivity instance) {
        return instance.inputMethodManager;
    }
    /** RegisterActivity shareIntent*/
    public static Intent getShareIntent(RegisterActivity instance) {
        return instance.shareIntent;
    }
    /** RegisterActivity countries*/
    public static List getCountries(RegisterActivity instance) {
        return instance.countries;
    }
    /** RegisterActivity autoSelectCountry*/
    public static boolean isAutoSelectCountry(RegisterActivity instance) {
        return instance.autoSelectCountry;
    }
    /** RegisterActivity selectCountryButton*/
    public static Button getSelectCountryButton(RegisterActivity instance) {
        return instance.selectCountryButton;
    }
    /** RegisterActivity regRequested*/
    public static boolean setRegRequested(RegisterActivity instance, boolean flag) {
        // Returns the value just assigned.
        return instance.regRequested = flag;
    }
    /** RegisterActivity handler*/
    public static Handler getHandler(RegisterActivity instance) {
        return instance.handler;
    }
    /** RegisterActivity applyCountryItem method*/
    public static void applyCountry(RegisterActivity instance, CountryItem country) {
        instance.applyCountryItem(country);
    }
    /** RegisterActivity showWaitDialog method*/
    public static void showWaitDialogFor(RegisterActivity instance, int res) {
        instance.showWaitDialog(res);
    }
    /** RegisterActivity showToast method*/
    public static void showToastFor(RegisterActivity instance, String msg) {
        instance.showToast(msg);
    }
    /** RegisterActivity startRegister method*/
    public static void startRegisterFor(RegisterActivity instance) {
        instance.startRegister();
    }
    /** RegisterActivity cancelRegisterWait method*/
    public static void cancelRegisterWaitFor(RegisterActivity instance) {
        instance.cancelRegisterWait();
    }
    /** Not RegisterActivity ,only show WaitingDialog*/
    private void showWaitDialog(int res) {
        // Dismissing first keeps at most one waiting dialog on screen, and each new one cannot be
        // cancelled by the user.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The second argument 1 is passed to WaitingDialog unchanged.
        progressDialog = new WaitingDialog(this,1);

        progressDialog.setContent(res, AppConfig.userAccount);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /** Not RegisterActivity ,only cancel new password WaitDialog*/
    private void cancelRegisterWait() {
        // Starts registration through RegisterLogic with the certificate from the last valid
        // submit, then interrupts the static wait thread if it is running and clears the
        // reference.
        RegisterLogic.getInstance().startRegistration(this, certificate);
        // here should cancel all thread
        if (regWaitThread != null && !regWaitThread.isInterrupted()) {
            regWaitThread.interrupt();
            regWaitThread = null;
        }

    }
    /** Whether the phone type was already asked for in this registration */
    public static boolean isPhoneTypeRequested() {
        // Static, so the value is shared by every instance of this screen.
        return phoneTypeRequested;
    }
    public static void setPhoneTypeRequested(boolean flag) {
        phoneTypeRequested = flag;
    }
    /** Stores the radio's phone type (GSM or CDMA) for the SMS and hands the request on again */
    public static void requestPhoneType(RegisterActivity instance) {
        TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        // commit writes synchronously, so the phone type is saved under "type" in "phoneType"
        // before message code 4 is queued.
        instance.getSharedPreferences("phoneType", Context.MODE_PRIVATE).edit().putInt("type", tm.getPhoneType()).commit();
        // Sends message code 4 with the current certificate as its object to this instance's
        // handler.
        instance.handler.sendMessage(instance.handler.obtainMessage(4, instance.certificate));
    }
    /**getSmsFailFlag*/
    public static boolean getSmsFailFlag() {
        // Returns the same static flag as isSmsFailed; onStop clears it.
        return smsFailFlag;
    }
    /**set smsFailFlag*/
    public static void setSmsFailFlag(boolean flag) {
        smsFailFlag = flag;
    }
    /**updateSmsFailFlag*/
    public static boolean updateSmsFailFlag(boolean flag) {
        // Sets the flag and returns the new value.
        return smsFailFlag = flag;
    }
    /**isSmsFailed*/
    public static boolean isSmsFailed() {
        return smsFailFlag;
    }
    /**set autoSelectCountry*/
    public static boolean setAutoSelectCountry(RegisterActivity instance, boolean flag) {
        // Sets the flag and returns the value just assigned.
        return instance.autoSelectCountry = flag;
    }
    
    
    
    

}
