/*
 * Coordinates client login through one shared instance. It picks a stored account and login
 * strategy from the local login database and preference files, and sends the login request on a
 * worker thread. dispatchResponse posts the server's JSON to the Handler as message 300, the code
 * handleServerResponse acts on. On the success code it records login history, may show an update
 * prompt, and enters the main session, which opens the market screen and starts background tasks
 * holding this instance. State is shared through static AppConfig fields, LoginInfo.serviceToken
 * and several SharedPreferences files, and setHandler must come before setLaunchParams or any
 * response, since those paths post to the Handler without a null check.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.CertBean;
import com.huawei.dsm.messenger.logic.model.LoginBean;
import com.huawei.dsm.messenger.logic.model.UserInfo;
import com.huawei.dsm.messenger.ui.market.MarketActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginLogic {
	public static int retryCount = 0;
	
	/**
	 * Created lazily by getInstance; instance methods here also call getInstance, so every path
	 * reaches this one object.
	 */
	private static LoginLogic instance;
	
	/**
	 * Monitor around the check-then-create of dialog in showConfirmDialog, so two threads asking
	 * for an update prompt at once cannot both build one.
	 */
	static Object lock = new Object();
    /**
     * Set through setPendingExit and cleared by startMainSession and TcsUpdateTask; when true,
     * login failures become Handler messages instead of a toast, and the login success path can
     * end in startMainSession only while it is true.
     */
    boolean pendingExit = false;
    /** number of blacklisted numbers, kept by BlacklistManager for the settings screen */
    public int blacklistSize = 0;
	
	/**
	 * Intent given to setLaunchParams; after a successful login its action is checked to forward a
	 * share request, with its extras, to the blog publishing screen.
	 */
	private Intent launchIntent;
	/**
	 * Cache filled by loadCountryCodes; a null or empty list makes the next call parse the raw XML
	 * again.
	 */
	private List countryCodes;
	/**
	 * Receives status as plain integer message codes; the login failure paths and NetworkCheckTask
	 * send to it without a null check.
	 */
	Handler handler;
	
	/**
	 * Activity given to setLaunchParams; startMainSession finishes it when entered from the login
	 * or update response.
	 */
	Activity currentActivity;
	
	/**
	 * Update prompt built by showConfirmDialog; while it is non-null, further calls there show
	 * nothing.
	 */
	Dialog dialog;
	
	/**
	 * Both Runnables are created once and started on a fresh Thread each time: userInfoTask after
	 * a successful login, privacyTask at the end of startMainSession.
	 */
	private Runnable privacyTask = new PrivacyInfoSaveTask(this);
	
	private Runnable userInfoTask = new UserInfoFetchTask(this);

	private LoginLogic() {
	}

	public static LoginLogic getInstance() {
		if (instance == null) {
			instance = new LoginLogic();
		}

		return instance;
	}

	/**
	  * 更新号码订购关系
	  * 
	  * @param info
	  */
	void updateSubscription(UserInfo info) {
		// A null info ends here, so neither the subscription change nor the account sync is
		// attempted.
		if (info == null) {
			Log.d("LoginLogic", "user info null");
			return;
		}

		Log.d("LoginLogic", "user info = " + info.serviceFlag);
		// 判断订购关系是否已更新
		if (info.serviceFlag != null && info.serviceFlag.length() > 5) {
			// Character 5 of serviceFlag marks the subscription state: for "000001" it is '1' and
			// nothing is sent, for "000000" the change request goes out; flags shorter than six
			// characters are skipped by the length check.
			if ('1' != info.serviceFlag.charAt(5)) {
				// 发送更新请求
				Log.d("LoginLogic", "ChgSubscription URL = " + UrlConstants.chgSubscriptionUrl);
				final ChgSubscriptionRequest chgSubscriptionRequest = new ChgSubscriptionRequest();
				// Blocking HTTP call on the caller's thread; UserInfoFetchTask invokes this method
				// from its own worker thread.
				final String content = (String) chgSubscriptionRequest.sendHttpRequest(UrlConstants.chgSubscriptionUrl);
				// Only an empty reply stops here; a non-empty reply, success code or not, still
				// goes on to syncReplenishAccount after logging.
				if (TextUtils.isEmpty(content)) {
					return;
				}
				if ("00000000".equals(content)) {
					Log.d("LoginLogic", "chgSubscription success");
				} else {
					Log.d("LoginLogic", "chgSubscription fail");
				}
				// 同步更新帐号真实数据
				syncReplenishAccount(info);
			}
		}
	}

	/**
	 * Writes all three values, even empty ones, unless all three are empty; determineLoginStrategy
	 * returns 4 only when all three read back non-empty.
	 */
	public static void saveOldUserInfo(String name, String password,
			String countryNumber) {
		Context context = DsmApp.getDbContext();
		if (context == null) {
			return;
		}
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(password)
				&& TextUtils.isEmpty(countryNumber)) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"pref_old_user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("old_user_name", name);
		editor.putString("old_user_password", password);
		editor.putString("old_user_country_number", countryNumber);
		editor.commit();
	}

	/**
	 * Handles the returnCode of a login reply: any code but the success code is reported, and the
	 * success code still needs userID and serviceToken before history is written and the next
	 * screen chosen.
	 */
	private void handleLoginResponse(String code, JSONObject json)
			throws JSONException {
		if (!"00000000".equals(code)) {
			// Under pendingExit two specific codes get their own messages, 1003 and 1004, and
			// every other code gets 0; otherwise the user only sees a toast.
			if (pendingExit) {
				try {
                    if ("70002001".equals(code)) {
                        handler.sendEmptyMessage(1003);
                    } else if ("70002003".equals(code)) {
                        handler.sendEmptyMessage(1004);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
				} catch (Exception e) {
				    handler.sendEmptyMessage(0);
				}
			} else {
				Toast.makeText(DsmApp.getContext(),
						DsmApp.getContext().getString(R.string.error_request_update),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// The history bean is filled from the AppConfig values in place when the reply
			// arrives.
			LoginBean loginBean = new LoginBean();
			loginBean.setCountryNum(AppConfig.countryNumber);
			loginBean.setPhone(AppConfig.phone);
			loginBean.setPassword(AppConfig.password);
			if (json.has("userID")) {
				AppConfig.setUserId(json.getString("userID"));
				loginBean.setDsmid(AppConfig.dsmid);
				// 服务鉴权码
				if (json.has("serviceToken")) {
					// The token is kept in LoginInfo even when empty; only a non-empty token is
					// copied into the history bean.
					LoginInfo.serviceToken = json.getString("serviceToken");
					if (!TextUtils.isEmpty(LoginInfo.serviceToken)) {
						loginBean.setDeviceToken(LoginInfo.serviceToken);
					}
					// 新增历史登录信息
					String dsmId =
							LoginDbHelper.getInstance().queryDsmidByPhone(
									AppConfig.phone, DsmApp.getContext());
					// No stored ID for this phone means no history row yet: the new ID is saved, a
					// row inserted and strategy "1" recorded, which determineLoginStrategy reads
					// on the next start; otherwise the stored ID is saved and its row updated.
					if (TextUtils.isEmpty(dsmId)) {
						// 保存dsmId到sharePerference
						LoginLogic
								.getInstance()
								.saveDsmid(DsmApp.getContext(), AppConfig.dsmid);
						loginBean.setUpdatetime(System.currentTimeMillis());
						LoginDbHelper.getInstance().saveLoginHistory(
								DsmApp.getContext(), loginBean);
						LoginDbHelper.getInstance().saveStrategy(
								DsmApp.getContext(), AppConfig.dsmid, "1");
					} else {
						LoginLogic.getInstance().saveDsmid(DsmApp.getContext(),
								dsmId);
						LoginDbHelper.getInstance().updateLoginHistory(
								DsmApp.getContext(), loginBean);
					}
					
					// At most one follow-up runs: forward a share intent, check the new_engine
					// update block, or enter the main session when pendingExit is set.
					if (launchIntent != null
					        && "com.huawei.dsm.messenger.ui.trends.shareblog".equals(launchIntent.getAction())) {
				        Log.i("share", "jump to blog intent");
				        // 分享朋友圈业务
				        Intent blogAct = new Intent(DsmApp.getContext(), PublishBlogActivity.class);
                        blogAct.setAction(Intent.ACTION_SEND);
                        blogAct.putExtras(launchIntent.getExtras());
                        
                        // Starts the blog screen from AppConfig.currentActivity and finishes that
                        // activity, so it must be set when a share launch logs in.
                        AppConfig.currentActivity.startActivity(blogAct);
                        AppConfig.currentActivity.finish();
					} else if (json.has("new_engine")) {
					    // 检查客户端更新
					    handleUpdateInfo(json.getJSONObject("new_engine"));
                    } else if (pendingExit) {
					    // 进入主界面
					    startMainSession(currentActivity);
					}
					
					// Runs after whichever branch above was taken, so the user info fetch starts
					// even while an update prompt is shown.
					new Thread(userInfoTask).start();
				} else {
					// A success code without serviceToken, or without userID below, is treated as
					// a failure and posts message 0.
					handler.sendEmptyMessage(0);
				}
			} else {
			    handler.sendEmptyMessage(0);
			}
		} 
	}

	/**
	 * Syncs only IDs of length 17 not starting with "5" or length 19 not starting with "005"; for
	 * example a 17-character ID beginning with "1" is synced, while IDs of any other length never
	 * are.
	 */
	private void syncReplenishAccount(UserInfo info) {
		// 判断是否需要同步更新
		boolean isNeedUpdate = false;

		if (AppConfig.dsmid == null && info == null) {
			return;
		} else {
			if (AppConfig.dsmid.length() == 17) {
				if (!"5".equals(AppConfig.dsmid.substring(0, 1))) {
					isNeedUpdate = true;
				}
			} else if (AppConfig.dsmid.length() == 19) {
				if (!"005".equals(AppConfig.dsmid.substring(0, 3))) {
					isNeedUpdate = true;
				}
			}
		}

		if (isNeedUpdate) {
			Log.d("LoginLogic", "ReplenishAccountSyn URL = "
					+ UrlConstants.replenishAccountSynUrl);
			// Blocking request on the calling thread; its result is not examined.
			final ReplenishAccountHttpRequest request = new ReplenishAccountHttpRequest(info);
			request.sendHttpRequest(UrlConstants.replenishAccountSynUrl);
		}
	}

	void postLoginEvent(String key) {
		final DownloadTask downloadThread = new DownloadTask(key);
		DownloadManager.getInstance(DsmApp.getContext()).addTask(downloadThread);
		
	}

	/**
	 * Runs NetworkCheckTask on a new thread so the login request does not block the caller.
	 */
	private void startNetworkCheck() {
		final Thread thread = new Thread(new NetworkCheckTask(this));
		thread.start();
	}

	final void stopServices() {
		AppExitHelper.exitApp();
	}

	final void reportExit() {
		ServiceSender.sendCommand(
                "act",
                "exit",
                "1"
        );
	}

	/**
	 * Blanks both force-update keys, which makes needsForceUpdate and checkForceUpdate return
	 * early until handleUpdateInfo stores new values.
	 */
	private void clearForceUpdate() {
		SharedPreferences sp = DsmApp.getContext().getSharedPreferences(
				"pref_force_update", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("force_update_URL", "");
		editor.putString("force_update_brand", "");
		editor.commit();
	}

	/**
	 * Compares dot-separated versions part by part, padding the shorter one with "0": "1.2.10" vs
	 * "1.2.9" gives 1 because 10 > 9, and "1.2" vs "1.2.0" gives 0. A part that is not a long
	 * falls back to case-insensitive text order, which can return any positive or negative int, so
	 * callers test only the sign.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				long la = Long.parseLong(sa);
				long lb = Long.parseLong(sb);
				c = la < lb ? -1 : (la > lb ? 1 : 0);
			} catch (NumberFormatException e) {
				c = sa.compareToIgnoreCase(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Finds the last account ID in up to three steps: the IMSI record (type "2"), then the
	 * device-ID record (type "1") keyed with brand and model, then the ID of the first
	 * login-history entry. The device step runs only when an IMSI is present, and null is returned
	 * when no step yields a non-empty ID.
	 */
	public String resolveDsmid(String imsi, String deviceId) {
        String ret = null;
        if (!TextUtils.isEmpty(imsi)) {
            ret = LoginDbHelper.getInstance().queryDsmid(DsmApp.getContext(), "2", imsi, null, null);
            if (TextUtils.isEmpty(ret)) {
                // Brand "b" with model "m" gives "b m", but when brand equals model only the model
                // is used; determineLoginStrategy builds the key the same way so lookups match.
                String brand_model = Build.BRAND + " " + Build.MODEL;
                if (Build.BRAND.equals(Build.MODEL)) {
                    brand_model = Build.MODEL;
                }
                ret = LoginDbHelper.getInstance().queryDsmid(DsmApp.getContext(), "1", deviceId, brand_model, null);
                if (TextUtils.isEmpty(ret)) {
                    ret = null;
                } else {
                    Log.i("LoginLogic", "dsmID from imei");
                }
            }
        } else {
            ret = null;
        }
        
        if (TextUtils.isEmpty(ret)) {
            List historyList = LoginDbHelper.getInstance().queryLoginHistory(DsmApp.getContext());
            if (historyList != null && !historyList.isEmpty()) {
                LoginBean bean = (LoginBean) historyList.get(0);
                String dsmID = bean.getDsmid();
                if (!TextUtils.isEmpty(dsmID)) {
                    ret = dsmID;
                }
            }
        }
        
        return ret;
    }
	
	/**
	 * Parses the raw country-code XML only when no non-empty list is cached; a parse failure is
	 * logged and whatever the handler collected is still cached and returned.
	 */
	public List loadCountryCodes( final Context context) {
        if (countryCodes == null || countryCodes.size() < 1) {
            // 获取raw中国家码xml文件流
            InputStream is = context.getResources().openRawResource(R.raw.login_country_code);
            BaseXmlHandler handler = new CountryXmlHandler();
            try {
                XmlParserHelper.parse(is, handler);
            } catch (Exception e) {
                Log.e("LoginLogic", e.getMessage());
            }
            countryCodes = (List) handler.getResult();
            Log.i("cc", "size: " + countryCodes.size());
        }
        return countryCodes;
    }

	/**
	 * Marks the user logged in, resets the friend list cache, starts reconnect, blacklist and
	 * location timer work, then opens the market screen and finishes the given activity and every
	 * tracked activity that is not a MarketActivity. The market intent is started before anything
	 * is finished, and pendingExit is read before it is cleared.
	 */
	public void startMainSession(Activity activity) {
	    AppConfig.loggedIn = true;
	    
	    Log.e("LoginLogic", "start im service begin");
        ThirdPartyImManager.getInstance().isConnected();
        Log.e("LoginLogic", "start im service end");
        
        // 再初始化AppHelper保存的变量
        FriendPageController friendCache = AppHelper.getSessionCache();
        friendCache.setListMode(3);
        friendCache.startLoading();
        friendCache.stopLoading();
        AppHelper.getCurrentUser().releaseSession();
        FriendPresenter relogin = friendCache.getFriendPresenter();
        relogin.reload();
        
        TaskManager.getInstance().runAsync(new ReconnectTask(true));
        
        new DbInitThread(this).start();
        
        LocationAlarmManager.getInstance().startTimer();
        
        // 跳到市场页
        Intent marketIntent = new Intent(AppConfig.currentActivity, MarketActivity.class);
        // CLEAR_TOP removes activities above an existing market screen, and REORDER_TO_FRONT moves
        // an existing instance forward instead of stacking a new one.
        marketIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        
        if (handler != null) {
            handler.sendEmptyMessage(315);
        }
        
        AppConfig.currentActivity.startActivity(marketIntent);
        activity.finish();
        
        Log.i("LoginLogic", "FusionField.mRunningActivitiesList: " + AppConfig.runningActivities.size());
        if (!AppConfig.runningActivities.isEmpty()) {
            // Finishes every tracked activity except MarketActivity instances, so only market
            // screens stay among those in the list.
            for (int i = 0; i < AppConfig.runningActivities.size(); i++) {
                Activity act = (Activity) AppConfig.runningActivities.get(i);
                if (!(act instanceof MarketActivity)) {
                    act.finish();
                }
            }
        }
        
        // Because pendingExit is read before the reset below, the TCS update thread runs only when
        // the session starts with pendingExit already false.
        if (!pendingExit) {
            new Thread(new TcsUpdateTask(this)).start();
        }
        
        pendingExit = false;
        
        new Thread(privacyTask).start();
	}

	/**
	 * Stores the account ID under "dsmid" in pref_login; clearLoginInfo blanks the same key.
	 */
	public void saveDsmid(Context context, String dsmId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"pref_login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("dsmid", dsmId);
		editor.commit();
	}

	/**
	 * 升级和强制升级对话框展示.
	 * 
	 * @param context Context
	 * @param message 更新信息
	 * @param uri 下载地址
	 * @param type 0是升级，1是强制升级
	 */
	public void showConfirmDialog(final Context context, final String message,
			final String uri, final int type) {
		// The null check inside the lock makes this a one-shot prompt: once dialog is set, later
		// calls, including repeated update replies, do nothing.
		synchronized (lock) {
			if (dialog == null) {
			    // Posts message 315, the same one startMainSession sends, before the dialog
			    // appears.
			    handler.sendEmptyMessage(315);
			    
				UrlDialogClickListener cl = new UrlDialogClickListener(this, type, uri,
						context);

				BackKeyListener keyListener = new BackKeyListener(this, type);

				dialog = DialogUtil.createUpdateDialog(context, DsmApp.getContext().getString(
						R.string.t_info), message, cl, keyListener, type);
				// setCancelable(false) keeps back presses and outside taps from dismissing it; the
				// key listener built above receives the update type.
				dialog.setCancelable(false);
				dialog.show();
			}
		}
	}

	public void saveLoginInfo(Context context, String id, String phone,
			String msdn, String password) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"pref_login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("userid", id);
		editor.putString("msdn", msdn);
		editor.putString("phone", phone);
		editor.putString("password", password);
		editor.commit();
	}

	/**
	 * Deletes the certificate row matching msisdn, type and user name; no new data is written
	 * here.
	 */
	public void saveAccountInfo(Context mContext, String msdn, String type,
			String userName, String value0, String password) {
		LoginDbHelper.getInstance().deleteCertificate(mContext, msdn, type, userName);
	}

	/**
	 * Stores the launch intent and activity, then starts the login request right away, so the
	 * handler must already be set.
	 */
	public void setLaunchParams(Intent intent, Activity activity) {
		this.launchIntent = intent;
		currentActivity = activity;
		startNetworkCheck();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Only message 300 with non-null JSON is handled; a reply without returnCode is logged and
	 * dropped, and a JSONException, including one from handleUpdateInfo, posts message 0.
	 */
	public void handleServerResponse(Object response, int what) {
		if (300 == what) {
			if (response != null) {
				
				JSONObject json = (JSONObject) response;
				Log.i("LoginLogic", "Login returnCode: " + json.optString("returnCode"));
				try {
					if (json.has("returnCode")) {
						String code = json.getString("returnCode");
						handleLoginResponse(code, json);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(0);
				}
			} else {
				Log.i("LoginLogic", "json from server is null!");
			}
		}
	}

	/**
	 * Loads one stored account into AppConfig and pref_login, first from login history, then from
	 * the certificate table. dsmid must be non-null because equals is called on it. Every matching
	 * history entry is applied in turn, so with duplicates the last match wins.
	 */
	public void loginByDsmid(String dsmid) {
		boolean found = false;
		List historyList = LoginDbHelper.getInstance().queryLoginHistory(
				DsmApp.getContext());
		if (historyList != null && !historyList.isEmpty()) {
			final Iterator iterator = historyList.iterator();
			LoginBean bean = null;
			while (iterator.hasNext()) {
				bean = (LoginBean) iterator.next();
				if (bean != null && dsmid.equals(bean.getDsmid())) {
					bean.setUpdatetime(System.currentTimeMillis());
					AppConfig.setPhone(bean.getPhone());
					AppConfig.password = bean.getPassword();
					AppConfig.setMsisdn(bean.getCountryNum()
							+ bean.getPhone());
					AppConfig.setCountryCode(bean.getCountryNum());
					LoginInfo.serviceToken = bean.getDeviceToken();

					LoginLogic.getInstance().saveLoginInfo(
							DsmApp.getContext(), bean.getDsmid(),
							AppConfig.phone, AppConfig.countryNumber,
							AppConfig.password);
					AppConfig.setUserId(bean.getDsmid());
					LoginLogic.getInstance().saveDsmid(DsmApp.getContext(),
							AppConfig.dsmid);

					LoginDbHelper.getInstance().updateLoginHistory(
							DsmApp.getContext(), bean);
					found = true;
				}
			}
		}
		// Fallback when no history entry matched: certificate value1, value2 and value3 act as
		// country number, phone and password; value1 "44" with value2 "7000" gives msisdn
		// "447000", and a new history row is saved.
		if (!found) {
			CertBean appBean = LoginDbHelper.getInstance().queryCertBean(
					DsmApp.getContext(), dsmid);
			if (appBean != null) {
				LoginBean loginBean = new LoginBean();

				loginBean.setDsmid(dsmid);
				loginBean.setCountryNum(appBean.getValue1());
				loginBean.setPhone(appBean.getValue2());
				loginBean.setPassword(appBean.getValue3());
				loginBean.setUpdatetime(System.currentTimeMillis());

				AppConfig.setPhone(appBean.getValue2());
				AppConfig.password = appBean.getValue3();
				AppConfig.setMsisdn(appBean.getValue1()
						+ appBean.getValue2());
				AppConfig.setCountryCode(appBean.getValue1());
				LoginLogic.getInstance().saveLoginInfo(DsmApp.getContext(),
						dsmid, AppConfig.phone,
						AppConfig.countryNumber, AppConfig.password);
				AppConfig.setUserId(dsmid);
				LoginLogic.getInstance().saveDsmid(DsmApp.getContext(),
						dsmid);

				LoginDbHelper.getInstance().saveLoginHistory(
						DsmApp.getContext(), loginBean);
			}
		}
	}

	/**
	 * Does nothing when handler or json is null; otherwise posts json as message 300, the code
	 * handleServerResponse acts on.
	 */
	public void dispatchResponse(JSONObject json) {
		if (handler == null || json == null) {
			return;
		}
		if (json == null) {
			handler.sendEmptyMessage(500);
		} else {
			handler.sendMessage(handler.obtainMessage(300, json));
		}
	}

	public void setPendingExit( boolean pendingExit) {
		this.pendingExit = pendingExit;
	}

	/**
	 * Inserts the certificate under the current AppConfig.dsmid only when isCertificateUnused
	 * returns true, and returns whether the row was written.
	 */
	public boolean saveLoginCredentials(Context context, String type,
			String certi, String password) {
		if ("1".equals(type) || "2".equals(type) || "4".equals(type) || !"5".equals(type)) {
		}
		boolean saved = false;
		if (!LoginDbHelper.getInstance().isCertificateUnused(type,
				certi, context)) {
			saved = false;
		} else {
			LoginDbHelper.getInstance().insertCertificate(context, AppConfig.dsmid,
					type, certi, password, "");
			saved = true;
		}
		return saved;
	}

	/**
	 * Changes the password: an empty id fails without a request; otherwise the server is asked
	 * synchronously, only a Boolean true reply leads to the local update, and AppConfig.password
	 * changes only when both succeed.
	 */
	public boolean verifyLogin(String id, String oldPassword,
			String newPassword, Context context) {
		if (TextUtils.isEmpty(id)) {
			return false;
		}

		final ResetPasswordRequest request = new ResetPasswordRequest(id,
				oldPassword, newPassword);
		Object result = request.sendHttpRequest(UrlConstants.updatePasswordUrl);
		boolean success = false;
		if (result != null && result instanceof Boolean) {
			success = ((Boolean) result);
		} else {
			success = false;
		}
		if (success) {
			success = LoginDbHelper.getInstance().updatePassword(id,
					newPassword, context);
		}
		if (success) {
			AppConfig.password = newPassword;
		}
		return success;
	}

	/**
	 * Always clears the in-memory login state, but the pref_login keys only when context is
	 * non-null; old user info and force-update records are kept.
	 */
	public void clearLoginInfo(Context context) {
		AppConfig.setPhone("");
		AppConfig.password = "";
		AppConfig.setMsisdn("");
		AppConfig.setCountryCode("");

		AppConfig.setUserId("");
		AppConfig.loggedIn = false;

		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"pref_login", Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("userid", "");
			editor.putString("msdn", "");
			editor.putString("phone", "");
			editor.putString("password", "");
			editor.putString("dsmid", "");
			editor.commit();
		}
	}

	/**
	 * Reacts to the new_engine block: status "0" offers an optional update, status "3" saves URL
	 * and version then forces one, and any other status, or a block without status and url, enters
	 * the main session when pendingExit is set.
	 */
	public void handleUpdateInfo(JSONObject json) throws JSONException {
		if (json.has("status") && json.has("url")) {
			String status = json.getString("status");
			String uri = json.getString("url");
			// Once status and url exist, version is required: a missing one throws JSONException,
			// which handleServerResponse turns into message 0.
			String brand = json.getString("version");
			Log.e("version", "version ==" + brand);
			if ("0".equals(status)) {
				showConfirmDialog(AppConfig.currentActivity, DsmApp
						.getContext().getString(R.string.client_update), uri,
						0);
			} else if ("3".equals(status)) {
				SharedPreferences sp = DsmApp.getContext().getSharedPreferences(
						"pref_force_update", Context.MODE_PRIVATE);
				final SharedPreferences.Editor editor = sp.edit();
				// Saved so needsForceUpdate and checkForceUpdate can repeat the forced prompt on
				// later starts until AppConfig.appVersion is no longer older.
				editor.putString("force_update_URL", uri);
				editor.putString("force_update_brand", brand);
				editor.commit();
				showConfirmDialog(AppConfig.currentActivity, DsmApp
						.getContext().getString(R.string.client_update_force),
						uri, 1);
			} else if (pendingExit) {
				startMainSession(currentActivity);
			}
		} else if (pendingExit) {
			startMainSession(currentActivity);
		}
	}

	public boolean getPendingExit() {
		return pendingExit;
	}

	/**
	 * Builds the quit dialog with a checkbox bound to settings_stopim in the SettingsActivity
	 * preferences (default false); StopImCheckListener receives those preferences, and the OK
	 * button goes to LogoutClickListener.
	 */
	public void showExitDialog() {
		final LayoutInflater controlInflater = LayoutInflater.from(DsmApp
				.getContext());
		final View exitView = controlInflater.inflate(R.layout.exit_dialog,
				null);
		final CheckBox checkBox = (CheckBox) exitView
				.findViewById(R.id.receive_messages_check_box);

		final SharedPreferences sp = DsmApp.getContext()
				.getSharedPreferences("SettingsActivity", Context.MODE_PRIVATE);
		checkBox.setChecked(sp.getBoolean("settings_stopim", false));
		checkBox.setOnCheckedChangeListener(new StopImCheckListener(
				this, sp));

		AlertDialog.Builder dlg = new AlertDialog.Builder(AppConfig.currentActivity)
				.setTitle(DsmApp.getContext().getResources().getString(
						R.string.t_info))
				.setMessage(
						DsmApp.getContext().getResources().getString(
								R.string.sure_quit))
				.setView(exitView)
				.setPositiveButton(
						DsmApp.getContext().getResources().getString(R.string.ok),
						new LogoutClickListener(this))
				.setNegativeButton(
						DsmApp.getContext().getResources().getString(R.string.cancel),
						null);

		// show throws BadTokenException when AppConfig.currentActivity no longer has a valid
		// window; it is logged and no dialog appears.
		try {
			dlg.show();
		} catch (WindowManager.BadTokenException e) {
			Log.e("LoginLogic", e.toString());
		}
	}

	/**
	 * True only when both force-update values are stored, AppConfig.appVersion is non-empty and
	 * the stored version is higher: stored "2.1" against current "2.0.9" gives true, because 1 > 0
	 * in the second part.
	 */
	public boolean needsForceUpdate(Context context) {
		if (context == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(
				"pref_force_update", Context.MODE_PRIVATE);
		String uri = sp.getString("force_update_URL", "");
		String brand = sp.getString("force_update_brand", "");

		if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(brand)) {
			return false;
		}

		String curr = AppConfig.appVersion;
		boolean needUpdate = false;
		if (!TextUtils.isEmpty(curr)) {
			needUpdate = (compareVersions(brand, curr) > 0);
		}
		return needUpdate;
	}

    /**
     * Determine the login strategy.
     * 
     * @return 0: account restored 1, 2: no usable account 3: nickName not completed
     *         4: old user info found
     */
    public int determineLoginStrategy() {
        // Resolves the last account ID, reads its strategy and maps it to a result, logging in
        // through loginByDsmid where a stored account can be restored; the nickname check at the
        // end overrides every other result.
        TelephonyManager tel = (TelephonyManager) DsmApp.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getSubscriberId may return null, for example without a SIM; the empty checks below then
        // take the device-ID path.
        String imsi = tel.getSubscriberId();
        String deviceId = tel.getDeviceId();
        String dsmId = resolveDsmid(imsi, deviceId);
        Log.i("LoginLogic", "DSMID: " + dsmId);
        String strategy = LoginDbHelper.getInstance().queryStrategy(DsmApp.getContext(),
                dsmId);
        Log.i("LoginLogic", "strategy: " + strategy);

        int result = 0;
        
        // Strategies "3" and "4" never restore an account automatically.
        if ("3".equals(strategy) || "4".equals(strategy)) {
            result = 1;
        } else if ("2".equals(strategy)) {
            // Strategy "2" restores only when the IMSI record and the device record point to the
            // same non-empty ID.
            String dsmid = LoginDbHelper.getInstance().queryDsmid(DsmApp.getContext(),
                    "2", imsi, "", "");
            String brand_model = Build.BRAND + " " + Build.MODEL;
            if (Build.BRAND.equals(Build.MODEL)) {
                brand_model = Build.MODEL;
            }
            String deviceDsmid = LoginDbHelper.getInstance().queryDsmid(DsmApp.getContext(),
                    "1", deviceId, brand_model, "");
            if (!TextUtils.isEmpty(dsmid) && dsmid.equals(deviceDsmid)) {
                loginByDsmid(dsmid);
                result = 0;
            } else {
                result = 1;
            }
        } else if ("1".equals(strategy)) {
            // Strategy "1": with no IMSI only the device record counts; with an IMSI its record is
            // tried first, and the device record only when hasPasswordForDsmid is false for it.
            // result stays 0 whenever an account is restored.
            if (TextUtils.isEmpty(imsi)) {
                String brand_model = Build.BRAND + " " + Build.MODEL;
                if (Build.BRAND.equals(Build.MODEL)) {
                    brand_model = Build.MODEL;
                }
                String deviceDsmid = LoginDbHelper.getInstance().queryDsmid(DsmApp.getContext(),
                        "1", deviceId, brand_model, "");
                boolean hasPassword = LoginDbHelper.getInstance().hasPasswordForDsmid(
                        DsmApp.getContext(), deviceDsmid);
                if (!hasPassword) {
                    result = 2;
                } else {
                    loginByDsmid(deviceDsmid);
                }
            } else {
                String dsmid = LoginDbHelper.getInstance().queryDsmid(DsmApp.getContext(),
                        "2", imsi, "", "");
                boolean hasPassword = LoginDbHelper.getInstance().hasPasswordForDsmid(
                        DsmApp.getContext(), dsmid);
                if (!hasPassword) {
                    String brand_model = Build.BRAND + " " + Build.MODEL;
                    if (Build.BRAND.equals(Build.MODEL)) {
                        brand_model = Build.MODEL;
                    }
                    String deviceDsmid = LoginDbHelper.getInstance().queryDsmid(DsmApp.getContext(),
                            "1", deviceId, brand_model, "");
                    boolean hasDevicePassword = LoginDbHelper.getInstance().hasPasswordForDsmid(
                            DsmApp.getContext(), deviceDsmid);
                    if (!hasDevicePassword) {
                        result = 2;
                    } else {
                        loginByDsmid(deviceDsmid);
                    }
                } else {
                    loginByDsmid(dsmid);
                }
            }

            // Second chance when nothing was restored: with no history, complete old user info
            // gives 4; otherwise the first history entry is logged in when it has both ID and
            // password, gives 2 without a password, and leaves the result unchanged without an ID.
            if (result != 0) {
                List historyList = LoginDbHelper.getInstance().queryLoginHistory(
                        DsmApp.getContext());
                if (historyList == null || historyList.isEmpty()) {
                    SharedPreferences sharedPreferences = DsmApp.getDbContext()
                            .getSharedPreferences("pref_old_user_info",
                                    Context.MODE_PRIVATE);
                    String name = sharedPreferences.getString("old_user_name", "");
                    String password = sharedPreferences.getString(
                            "old_user_password", "");
                    String countryNumber = sharedPreferences.getString(
                            "old_user_country_number", "");
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)
                            && !TextUtils.isEmpty(countryNumber)) {
                        result = 4;
                    }
                } else {
                    LoginBean bean = (LoginBean) historyList.get(0);
                    String dsmID = bean.getDsmid();
                    String pw = bean.getPassword();
                    if (!TextUtils.isEmpty(dsmID)) {
                        if (!TextUtils.isEmpty(pw)) {
                            loginByDsmid(dsmID);
                            result = 0;
                        } else {
                            result = 2;
                        }
                    }
                }
            }
        } else if (TextUtils.isEmpty(strategy)) {
            // No strategy stored at all: complete old user info gives 4, anything else 1; any
            // other unknown strategy value gives 1 below.
            SharedPreferences sharedPreferences = DsmApp.getDbContext()
                    .getSharedPreferences("pref_old_user_info", Context.MODE_PRIVATE);
            String name = sharedPreferences.getString("old_user_name", "");
            String password = sharedPreferences.getString("old_user_password", "");
            String countryNumber = sharedPreferences.getString(
                    "old_user_country_number", "");
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)
                    && !TextUtils.isEmpty(countryNumber)) {
                result = 4;
            } else {
                result = 1;
            }
        } else {
            result = 1;
        }

        SharedPreferences sp = DsmApp.getContext().getSharedPreferences("settingName",
                Context.MODE_PRIVATE);
        // hasComplete defaults to true; when false the result becomes 3 even if loginByDsmid has
        // already restored an account above.
        boolean hasCom = sp.getBoolean("hasComplete", true);
        Log.e("LoginLogic", "Setting nickName has com sharedPreferences: " + hasCom);
        if (!hasCom) {
            result = 3;
        }

        return result;
    }
    
    /**
     * Shows the forced update prompt while the stored version is newer than AppConfig.appVersion,
     * and clears the stored record once it is not; stored "2.0" against current "2.0" clears it.
     */
    public void checkForceUpdate(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("pref_force_update",
                    Context.MODE_PRIVATE);
            String uri = sp.getString("force_update_URL", "");
            String brand = sp.getString("force_update_brand", "");

            if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(brand)
                    || TextUtils.isEmpty(AppConfig.appVersion)) {
                return;
            }

            if (compareVersions(brand, AppConfig.appVersion) > 0) {
                showConfirmDialog(context, DsmApp.getContext().getString(
                        R.string.client_update_force), uri, 1);
            } else {
                clearForceUpdate();
            }
        }
    }
}
