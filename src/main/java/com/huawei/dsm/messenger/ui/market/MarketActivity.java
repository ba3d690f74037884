/*
 * Hosts the main tabbed screen. onCreate and setUpAndSendClientInfo publish the activity through
 * static fields, register broadcast receivers and a contacts observer, and send one
 * semicolon-joined client-info command. Then onCreate clicks the tab whose index is
 * AppConstants.uiState. The current MenuControl, set through setCurrentControl, gets first say
 * over the options menu, and onResume re-inserts its view into mainView. onActivityResult routes
 * image-pick and profile results, and hands a gallery result over through resultSemaphore.
 * onDestroy unregisters each receiver and the observer registered during creation, so those
 * registrations and unregistrations must stay paired.
 */
package com.huawei.dsm.messenger.ui.market;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.message.SMSServiceReceiver;
import com.huawei.dsm.messenger.service.receiver.SystemReceiver;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.login.LoginActivity;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;
import com.huawei.dsm.messenger.ui.settings.DSMBootService;
import com.huawei.dsm.messenger.ui.settings.SettingsActivity;
import com.huawei.dsm.messenger.ui.settings.UpdateSignatureActivity;
import com.huawei.dsm.messenger.ui.trends.PublishBlogActivity;

import java.util.concurrent.Semaphore;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.AppExitHelper;
import unnamed.AppHelper;
import unnamed.BitmapCompressRunnable;
import unnamed.BitmapCompressTask;
import unnamed.BlogListViewBuilder;
import unnamed.CacheConfig;
import unnamed.ControlHost;
import unnamed.FriendHelper;
import unnamed.FriendsChangeObserver;
import unnamed.InviteToastHandler;
import unnamed.LanguageChangeListener;
import unnamed.MarketHandler;
import unnamed.MenuControl;
import unnamed.MessageTabAdapter;
import unnamed.MessageLogic;
import unnamed.MessageManager;
import unnamed.MessageUtil;
import unnamed.MyProfileHeadUtil;
import unnamed.MyProfileViewBuilder;
import unnamed.NavigationDrawables;
import unnamed.ReconnectTimerManager;
import unnamed.SearchBuilder;
import unnamed.ServiceSender;
import unnamed.SmsRefreshListener;
import unnamed.SyncListener;
import unnamed.UiSettings;

/**
 * Implements ControlHost so tab controls can reach the context, the main container and the current
 * control through this activity.
 */
public class MarketActivity extends AppStoreActivity implements ControlHost
{

    // 拍照的request code
    public static final int                   CAPTUER_IMAGE                                  = 3;

    // 读取本地图库的request code
    public static final int                   PICK_IMAGE                                     = 1;

    // MyProfile头像 读取本地图库的request code
    public static final int                   PICK_IMAGE_MYPPROFILE                          = 4;

    // MyProfile头像 草稿结果的request code
    public static final int                   OPEN_DRAFT_MYPPROFILE                          = 5;

    // MyProfile头像 编辑MyProfile结果的request code
    public static final int                   OPEN_EDIT_MYPPROFILE                           = 6;

    // Search edittext更新的request code
    public static final int                   UPDATE_SEARCH_EDITTEXT                         = 7;

    /**
     * Created in setUpAndSendClientInfo and used by selectDefaultTab, so it is null until
     * setUpAndSendClientInfo has run.
     */
    private NavigationDrawables               marketAdapter;

    /**
     * Two SystemReceiver instances, each registered with its own filter from SystemReceiver; both
     * are unregistered in onDestroy.
     */
    private SystemReceiver                    systemReceiver;
    private BroadcastReceiver                 secondSystemReceiver;

    // 当前工作线程的信号量
    private Semaphore                         resultSemaphore                                = new Semaphore(0);
    /**
     * Written by onActivityResult just before resultSemaphore (zero initial permits) is released,
     * so a thread that acquires the permit sees it; may hold a null intent.
     */
    private Intent                            pickResultIntent                               = null;

    // 当前的ProgressDialog
    private ProgressDialog                    progressDialog                                 = null;

    /**
     * Control of the visible tab; while null, the options menu is built and handled only by this
     * activity.
     */
    private MenuControl                       currentControl;

    /**
     * Separate objects because each is registered for one action (send or delivered) and
     * unregistered individually in onDestroy.
     */
    private SMSServiceReceiver                smsSendReceiver                                = new SMSServiceReceiver();
    private SMSServiceReceiver                smsDeliveredReceiver                           = new SMSServiceReceiver();

    /** 联系人变化广播 */
    private FriendsChangeObserver             contactObserver;

    /**
     * On the profile-change broadcast, refreshes the follower counts and asks tab button 3 to
     * redraw, so NavigationButton can update the badge it draws on that tab.
     */
    private BroadcastReceiver                 profileReceiver                                = new BroadcastReceiver()
                                                                                             {

                                                                                                 @Override
                                                                                                 public void onReceive(Context context, Intent intent)
                                                                                                 {

                                                                                                     MyProfileViewBuilder.getInstance().refreshFollowerCounts();
                                                                                                     AppExitHelper.tabButtons[3].postInvalidate();
                                                                                                 }
                                                                                             };

    /**
     * Obtained in onCreate; onDestroy calls reset on it, so onDestroy depends on onCreate having
     * completed.
     */
    private MessageLogic                      sessionManager;

    /**
     * Static accessors let helper runnables that hold the activity read and write its picked
     * bitmap.
     */
    public static Bitmap getPickedBitmap( MarketActivity activity )
    {

        return activity.pickedBitmap;
    }

    /**
     * Returns the stored value so a caller can assign and use it in one expression.
     */
    public static Bitmap setPickedBitmap( MarketActivity activity, Bitmap b )
    {

        activity.pickedBitmap = b;
        return b;
    }

    private void reportStepBack()
    {
    }

    // 语言选择对话框
    private void showLanguageDialog( int language )
    {

        // The three choices are, in order, the system, en and ch strings; language is the index
        // preselected in that list, LanguageChangeListener handles a pick, and Cancel only closes
        // the dialog.
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.setting))
                .setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(new String[] {
                                                                                     getResources()
                                                                                     .getString(R.string.system), 
                                                                                     getResources()
                                                                                     .getString(R.string.en), 
                                                                                     getResources()
                                                                                     .getString(R.string.ch)
                                                                                 }, language, new LanguageChangeListener(this))
                .setNegativeButton(getResources().getString(R.string.cancel), null).show();
    }

    /**
     * Image bytes shared with the compression tasks through the static accessors below.
     */
    private byte[] pickedImageData;

    /**
     * Set by onActivityResult for PICK_IMAGE_MYPPROFILE and read back by BitmapCompressRunnable
     * through getPickedBitmap.
     */
    private Bitmap pickedBitmap;

    /**
     * DesrpImageSelected.
     * 
     * @param activity
     *            mp
     * @param data
     *            byte[]
     */
    public static byte[] setPickedImageData( MarketActivity activity, byte[] data )
    {

        // Returns the same array it stores, so the call can be used inline.
        activity.pickedImageData = data;
        return data;
    }

    /**
     * DesrpGetImageSelected.
     * 
     * @param ac
     *            mp
     * @return byte[]
     */
    public static byte[] getPickedImageData( MarketActivity ac )
    {

        return ac.pickedImageData;
    }

    /**
     * Exposes the MarketHandler so code holding only the activity can post work to the UI thread.
     */
    public static Handler getUiHandler( MarketActivity mp )
    {

        return mp.uiHandler;
    }

    /**
     * UI主线程的Handler
     */
    private Handler        uiHandler      = new MarketHandler(this);

    /**
     * MarketActivity onCreate方法。
     */
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {

        super.onCreate(savedInstanceState);

        Log.i("login", "5: " + System.currentTimeMillis());

        Log.e("MarketActivity", "DIR_FRIEND_IMAGE ==========" + CacheConfig.cacheDir);
        Log.e("MarketActivity", "FusionField.PACKAGE_NAME ==========" + AppConfig.packageName);

        // The layout must be set before findViewById can return mainView, the container that
        // onResume fills with the current control's view.
        setContentView(R.layout.market);

        mainView = (ViewGroup)findViewById(R.id.market_odp_show);

        // Sync signals are sent before any tab or receiver setup.
        startSync();
        setUpAndSendClientInfo();

        // Must run after setUpAndSendClientInfo, which sets AppConstants.uiState and creates
        // marketAdapter. Both are used here.
        selectDefaultTab();

        // Unread state is refreshed once the default tab has been clicked.
        MessageUtil.refreshUnreadState();

        // The observer is registered with notifyForDescendants set to true, so changes under the
        // contacts URI also reach it, until onDestroy removes it.
        contactObserver = new FriendsChangeObserver( null );
        getContentResolver().registerContentObserver(FriendHelper.getContactsUri(), true, contactObserver);

        reportStepBack();

        Log.i("login", "6: " + System.currentTimeMillis());

        Log.i("MarketActivity", "Current user: " + AppConfig.userId);

        Log.d("MarketActivity", "onCreate...Market activity initialized!");

        IntentFilter filterSend = new IntentFilter("SMS_SEND_ACTIOIN");

        this.registerReceiver(smsSendReceiver, filterSend);

        IntentFilter filterDeliver = new IntentFilter("SMS_DELIVERED_ACTION");
        // Each SMS receiver instance listens to exactly one action string.
        this.registerReceiver(smsDeliveredReceiver, filterDeliver);

        sessionManager = MessageLogic.getInstance(this);
        // Registers a SmsRefreshListener bound to this activity with the session manager through
        // registerFlush2.
        sessionManager.registerFlush2( new SmsRefreshListener( this ) );

        // 此处判断是否是第一次读取
        if( MessageManager.getInstance().contacts.size() <= 1 )
        {
            // When the contacts list holds at most one entry, MessageUtil.enabled is turned off,
            // an adapter is created if MessageManager has none, and all messages are loaded into
            // it.
            MessageUtil.enabled = false;
            if( MessageManager.getInstance().adapter == null )
            {
                MessageManager.getInstance().adapter = new MessageTabAdapter();
            }

            MessageUtil.loadAllMessages( MessageManager.getInstance().adapter );
        }

        // Starts DSMBootService on every creation; if it is already running, startService only
        // delivers another start request.
        Intent intent = new Intent();
        intent.setClass(MarketActivity.this, DSMBootService.class);
        MarketActivity.this.startService(intent);

        // 注册myprofile变化广播
        IntentFilter filterProfile = new IntentFilter("com.huawei.android.dsm.notifiy.myProfile");
        // Registration is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(profileReceiver, filterProfile);

        // The current user and the friend presenter are refreshed after all receivers and
        // observers are in place.
        AppHelper.getCurrentUser().refresh();
        AppHelper.getSessionCache().getFriendPresenter().refresh();


    }

    /**
     * Uses the ReconnectTimerManager singleton as a SyncListener: it reports a progress value and
     * an item value of 10000, then calls onSyncStart only if the listener is not already
     * cancelled.
     */
    private void startSync()
    {

        SyncListener syncListener = ReconnectTimerManager.getInstance();

        syncListener.onSyncProgress(10000L);

        syncListener.onSyncItem(10000L);

        if( !syncListener.isCancelled() )
        {
            syncListener.onSyncStart();
        }
    }

    /**
     * Publishes this activity in static fields, registers both system receivers, creates
     * marketAdapter and sets AppConstants.uiState, then sends one client-info command;
     * selectDefaultTab depends on these side effects.
     */
    private void setUpAndSendClientInfo()
    {

        // Static references let helpers such as the exit and tab logic reach this activity without
        // holding a reference themselves.
        AppExitHelper.hostActivity = this;
        AppConfig.mainActivity = this;

        systemReceiver = new SystemReceiver();
        secondSystemReceiver = new SystemReceiver();

        registerReceiver(systemReceiver, SystemReceiver.getIntentFilter());
        registerReceiver(secondSystemReceiver, SystemReceiver.getSecondIntentFilter());

        marketAdapter = new NavigationDrawables(this);

        // uiState from UiSettings is both the startup tab index and the first value in the
        // command.
        AppConstants.uiState = UiSettings.getUiState();
        ConnectivityManager connectMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取当前链接信息
        NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();

        // The literal text "null" is sent when there is no active network.
        String netName = "null";

        if( activeNetInfo != null )
        {
            netName = activeNetInfo.getTypeName();
        }

        // The seven values are joined with ';' in the same order as the seven names in the first
        // argument to sendCommand; for example uiState 0, user 123, version 1.0, locale en_US,
        // release 4.0, brand X, model Y and WIFI give "0;123;1.0;en_US;android_4.0;X_Y;WIFI".
        StringBuilder uiStateVal = new StringBuilder();

        uiStateVal.append(AppConstants.uiState);
        uiStateVal.append(";");
        uiStateVal.append(AppConfig.userId);
        uiStateVal.append(";");
        uiStateVal.append(AppConfig.version);
        uiStateVal.append(";");
        uiStateVal.append(UiSettings.getLocale().toString());
        uiStateVal.append(";");
        uiStateVal.append("android_");
        uiStateVal.append(Build.VERSION.RELEASE);
        uiStateVal.append(";");
        uiStateVal.append(Build.BRAND);
        uiStateVal.append("_");
        uiStateVal.append(Build.MODEL);
        uiStateVal.append(";");
        uiStateVal.append(netName);

        ServiceSender.sendCommand("dt;wakaid;ver;lan;plat;device;standard", uiStateVal.toString(), "2");

    }

    /**
     * Assumes that after setupNavigation AppExitHelper.tabButtons has a button at index uiState;
     * clicking it selects the startup tab through that button's own listener, and an out-of-range
     * index or a null entry throws.
     */
    private void selectDefaultTab()
    {

        marketAdapter.setupNavigation();

        AppExitHelper.tabButtons[AppConstants.uiState].performClick();

    }

    private ViewGroup   mainView;

    @Override
    protected boolean shouldApplyStartupTab()
    {

        return true;
    }

    @Override
    public Context getContext()
    {

        return this;
    }

    @Override
    public MenuControl getCurrentControl()
    {

        // Null until a tab control has called setCurrentControl.
        return currentControl;
    }

    @Override
    public ViewGroup getMainView()
    {

        return mainView;
    }

    /**
     * 异步返回操作
     */
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {

        // Each case is chosen by requestCode alone and resultCode is never checked, so a cancelled
        // request still goes through its case.
        switch( requestCode )
        {
        case PICK_IMAGE:
            // The intent is stored before the release so the thread that takes the permit reads
            // it; data can be null, for example when the pick is cancelled.
            pickResultIntent = data;
            resultSemaphore.release();
            break;
        case CAPTUER_IMAGE:
            // The captured photo is compressed on a new thread, and only when MyProfileHeadUtil
            // holds an image file for it.
            if( MyProfileHeadUtil.getInstance().imageFile != null )
            {
                new Thread( new BitmapCompressTask( this ) ).start();
            }
            break;
        case PICK_IMAGE_MYPPROFILE:
            // The picked image arrives as a Bitmap parcelable under the "data" extra; each null
            // check skips compression when that image is absent.
            if( data != null )
            {
                Bundle extras = data.getExtras();
                if( extras != null )
                {
                    pickedBitmap = (Bitmap)extras.getParcelable("data");
                    if( pickedBitmap != null )
                    {
                        new Thread( new BitmapCompressRunnable( this ) ).start();
                    }
                }
            }

            break;
        case OPEN_DRAFT_MYPPROFILE:
            MyProfileViewBuilder.getInstance().refreshMessageCount();
            break;
        case OPEN_EDIT_MYPPROFILE:
            Log.i( "MarketActivity", "OPEN_EDIT_MYPPROFILE" );
            break;
        case UPDATE_SEARCH_EDITTEXT:
            SearchBuilder.getInstance().showSearchView();
            break;
        }
        // The superclass still receives every result, including those handled above.
        super.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * onDestroy方法。
     * 
     * @see android.app.Activity#onDestroy
     */

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy()
    {

        super.onDestroy();

        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // each call here relies on the matching registration during creation.
        unregisterReceiver(systemReceiver);
        unregisterReceiver(secondSystemReceiver);
        Log.d("MarketActivity", "---unregisterReceiver--");

        unregisterReceiver(smsSendReceiver);
        unregisterReceiver(smsDeliveredReceiver);

        unregisterReceiver(profileReceiver);

        sessionManager.reset();
        // 注销对地址簿的监听
        getContentResolver().unregisterContentObserver(contactObserver);
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {

        boolean ret = false;

        // Back sends the app home through AppExitHelper instead of finishing the activity; every
        // other key returns false without calling super, so it is left unconsumed.
        if( KeyEvent.KEYCODE_BACK == keyCode )
        {
            AppExitHelper.goHome();
            ret = true;
        }
        return ret;
    }

    /**
     * onNewIntent方法。
     * 
     * @see android.app.Activity#onNewIntent
     */
    @Override
    protected void onNewIntent( Intent intent )
    {

        Log.d("MarketActivity", "onNewIntent-->new intent coming over...");
        if( intent != null )
        {
            Bundle bundle = intent.getExtras();

            if( bundle != null )
            {
                Button b;

                // notifyType picks the target: 1 clicks tab 1, 2 opens system messages, 3 to 5
                // click tab 3, and 6 clicks tab 4. A missing key reads as 0 and does nothing, and
                // null buttons are skipped.
                switch( bundle.getInt( "notifyType" ) )
                {
                case 1:
                    b = AppExitHelper.tabButtons[1];
                    if( b != null )
                    {
                        b.performClick();
                    }
                    break;
                case 2:

                    MessageManager.getInstance().openSystemMessages();

                    break;
                case 3:
                case 4:
                case 5:
                    b = AppExitHelper.tabButtons[3];
                    if( b != null )
                    {
                        b.performClick();
                    }

                    break;
                case 6:

                    b = AppExitHelper.tabButtons[4];
                    if( b != null )
                    {
                        b.performClick();
                    }
                    break;
                default:
                    break;
                }
            }
            // super.onNewIntent is called only for a non-null intent.
            super.onNewIntent( intent );
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {

        // The current control handles the item first; the switch runs only when there is no
        // control or the control returns false. The method always returns true, so the item counts
        // as consumed even when no case matches.
        if( currentControl == null || !currentControl.onMenuItemSelected( item ) )
        {
            switch( item.getItemId() )
            {

            case R.id.dynamic_first_view_published:

                startActivity(new Intent(this, PublishBlogActivity.class));
                break;
            case R.id.dynamic_first_view_reflush:
                if( BlogListViewBuilder.getInstance() != null )
                {
                    BlogListViewBuilder.getInstance().refreshList();
                }
                break;
            case R.id.dynamic_first_view_language:

                showLanguageDialog(UiSettings.getLanguage());
                break;

            case R.id.my_profile_first_view_change_status:
                // 选择状态
                MyProfileViewBuilder.getInstance().showStatusPicker();
                break;
            case R.id.my_profile_first_view_change_signature:
                /*
                 * 1. 个人签名编辑页面
                 */
                String str = MyProfileViewBuilder.getInstance().getSignature();
                Intent it = new Intent( this, UpdateSignatureActivity.class );
                it.putExtra( "sendsignature", str );
                startActivity( it );
                break;
            case R.id.my_profile_first_view_set_card:

                /*
                 * 2.个人名片编辑页面
                 */
                Intent it1 = new Intent( this, MyProfileEditActivity.class );
                // Passes the profile's head image URL to the edit screen under "sendeditactivity".
                it1.putExtra( "sendeditactivity", MyProfileViewBuilder.getInstance()
                        .getHeadImageUrl() );
                startActivity( it1 );
                break;

            case R.id.message_first_view_newmsg:

                // 新消息
                MessageManager.getInstance().openNewMessage();
                break;

            case R.id.message_first_view_editmsg:
                // 编辑消息
                MessageManager.getInstance().openMessageEdit();

                break;

            case R.id.message_first_view_creat_group_chat:
                // 群聊
                MessageManager.getInstance().startGroupChat( this );
                break;

            case R.id.tell_friends:

                // 告诉朋友
                Intent intentTell = new Intent( Intent.ACTION_SEND );
                // Shares the text through the system chooser, so the user picks the app that
                // receives it.
                intentTell.putExtra( Intent.EXTRA_TEXT, getResources().getString( R.string.share_message ) );
                intentTell.setType( "text/plain" );
                startActivity( Intent.createChooser( intentTell, getResources().getString( R.string.share_lable ) ) );

                break;
            case R.id.setting:
                // 跳转到设置页面
                Intent intentSetting = new Intent();

                // REORDER_TO_FRONT brings an existing SettingsActivity forward instead of creating
                // another instance.
                intentSetting.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                intentSetting.setClass( this, SettingsActivity.class );
                startActivity( intentSetting );
                break;
            case R.id.exit:
                AppExitHelper.showExitDialog();

                break;
            case R.id.changeAccount:
                // Logout
                // 直接将帐号密码带过去，自动登陆
                Intent intent = new Intent();
                // The stored phone, password and country number go to LoginActivity so it can sign
                // in automatically; CLEAR_TOP closes the activities above an existing
                // LoginActivity in the task.
                intent.setClass( this, LoginActivity.class );
                intent.setAction( "com.huawei.dsm.messenger.ui.settings.AccountActivity" );
                intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intent.putExtra( "phone", AppConfig.phone );
                intent.putExtra( "password", AppConfig.password );
                intent.putExtra( "msdn", AppConfig.countryNum );

                // logout指令
                AppExitHelper.logout();

                startActivity( intent );
                break;
            }
        }

        return true;
    }

    @Override
    public void onPause()
    {

        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu )
    {

        // Clearing on every call keeps items from the previous tab's menu from piling up.
        menu.clear();

        // A control whose onPrepareMenu returns true owns the whole menu; otherwise the shared
        // menu resource is inflated and its groups are shown by selected tab.
        if( currentControl == null || !currentControl.onPrepareMenu( menu ) )
        {
            MenuInflater mInflater = getMenuInflater();
            mInflater.inflate( R.menu.menu, menu );

            // Tab 0 shows the dynamic group, 1 the message group and 3 the profile group; tab 4
            // hides all four groups, and any other id, such as 2, also hides dsm_first_view. The
            // friends group is hidden in every case.
            switch( AppConstants.selectedTabId )
            {
            case 0:
                menu.setGroupVisible( R.id.dynamic_first_view, true );
                menu.setGroupVisible( R.id.message_first_view, false );
                menu.setGroupVisible( R.id.friends_first_view, false );
                menu.setGroupVisible( R.id.my_profile_first_view, false );

                break;
            case 1:
                menu.setGroupVisible( R.id.dynamic_first_view, false );
                menu.setGroupVisible( R.id.message_first_view, true );
                menu.setGroupVisible( R.id.friends_first_view, false );
                menu.setGroupVisible( R.id.my_profile_first_view, false );
                break;
            case 3:
                menu.setGroupVisible( R.id.dynamic_first_view, false );
                menu.setGroupVisible( R.id.message_first_view, false );
                menu.setGroupVisible( R.id.friends_first_view, false );
                menu.setGroupVisible( R.id.my_profile_first_view, true );
                break;
            case 4:
                menu.setGroupVisible( R.id.dynamic_first_view, false );
                menu.setGroupVisible( R.id.message_first_view, false );
                menu.setGroupVisible( R.id.friends_first_view, false );
                menu.setGroupVisible( R.id.my_profile_first_view, false );
                break;

            default:
                menu.setGroupVisible( R.id.dynamic_first_view, false );
                menu.setGroupVisible( R.id.message_first_view, false );
                menu.setGroupVisible( R.id.friends_first_view, false );
                menu.setGroupVisible( R.id.my_profile_first_view, false );
                menu.setGroupVisible( R.id.dsm_first_view, false );
                break;
            }
        }

        return true;
    }

    @Override
    public void onResume()
    {

        super.onResume();

        if( currentControl != null )
        {
            // Removes whatever mainView holds and re-attaches the current control's view, so the
            // visible tab's content is restored on return.
            mainView.removeAllViews();

            mainView.addView( currentControl.getView() );
        }
        // Runs on every resume so the blog list texts are refreshed each time the activity
        // returns.
        BlogListViewBuilder.getInstance().refreshTexts();

        AppHelper.unregisterContext( this );

    }

    @Override
    public void setCurrentControl( MenuControl c )
    {

        // The control set here decides the menu and is the view restored in onResume.
        currentControl = c;
    }

    public Handler processhandler = new InviteToastHandler( this );

}
