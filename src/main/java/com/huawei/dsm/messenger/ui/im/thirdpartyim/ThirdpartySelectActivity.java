/*
 * Shows a list of IM account types. On a tap it derives that type's gateway domain and refuses a
 * type already added for the current app user; otherwise it opens the login screen with the type
 * code and domain as extras and finishes. getLoginTypes builds the items list that both the
 * adapter and onItemClick use, so it must run in onCreate before any click.
 */
package com.huawei.dsm.messenger.ui.im.thirdpartyim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.DialogItem;
import unnamed.FriendsDialogAdapter;
import unnamed.ThirdPartyImAccountDao;

/**
 * <第三方登录类型选择 (MSN、GTALK、ICQ、YAHOO、RENREN)>
 * 
 */
public class ThirdpartySelectActivity extends AppStoreActivity implements AdapterView.OnItemClickListener {

    /**
     * Extra keys read by the login screen's readLaunchIntent.
     */
    public static final String THIRDPARTY_DOMAIN = "domain";

    public static final String THIRDPARTY_TYPE = "type";

    /**
     * Type codes sent as the type extra; the login screen maps them back to names.
     */
    public static final int MSN = 0;

    public static final int GTALK = 1;

    public static final int ICQ = 2;

    public static final int YAHOO = 3;

    public static final int RENREN = 4;

    private List items;

    /**
     * <该域名下是否已存在帐号>
     * @param domain 域名
     * @return boolean 是否已存在
     */
    private boolean isDomainAdded(String domain) {
        ThirdpartyIMAccount account = ThirdPartyImAccountDao.getAccount(this, AppConfig.loginUser, domain);
        return null != account;
    }

    /**
     * <获取登录类型>
     * @return 登录类型列表
     */
    List getLoginTypes() {
        // The display order is MSN, GTALK, YAHOO, ICQ, not the code order, so a row's position
        // differs from its code and the code travels in each item's operate id.
        this.items = new ArrayList();
        items.add(new DialogItem(R.drawable.thirdparty_msn, R.string.thirdparty_dialog_msn, MSN));
        items.add(new DialogItem(R.drawable.thirdparty_gtalk, R.string.thirdparty_dialog_gtalk,
                GTALK));
        items.add(new DialogItem(R.drawable.thirdparty_yahoo, R.string.thirdparty_dialog_yahoo,
                YAHOO));
        items.add(new DialogItem(R.drawable.thirdparty_icq, R.string.thirdparty_dialog_icq, ICQ));
        return items;
    }

    /**
     * <选择不同登录类型，云端对应的域名;判断帐号是否已存在，
     * 不存在时进入对应类型的登录页面>
     * @param item 选中的登录类型
     */
    void selectItem(DialogItem item) {
        Intent it = new Intent(this, ThirdPartyImLoginActivity.class);
        String domain = null;
        // Each type maps to a subdomain of the IM domain, for example GTALK gives "gtalk."
        // followed by AppConstants.IM_DOMAIN.
        switch (item.getOperateId()) {
        case MSN:
            domain = "msn." + AppConstants.IM_DOMAIN;
            break;
        case GTALK:
            domain = "gtalk." + AppConstants.IM_DOMAIN;
            break;
        case ICQ:
            domain = "icq." + AppConstants.IM_DOMAIN;
            break;
        case YAHOO:
            domain = "yahoo." + AppConstants.IM_DOMAIN;
            break;
        case RENREN:
            domain = "renren." + AppConstants.IM_DOMAIN;
            break;
        }

        // 帐号已存在不跳转
        if (isDomainAdded(domain)) {
            // The type name goes before each part, as the login screen shows it: "MSN account is already in the MSN list"
            String typeName = domain.substring(0, domain.indexOf('.')).toUpperCase(java.util.Locale.ENGLISH);
            // typeName is the domain up to its first dot, upper-cased with the English locale so
            // it does not depend on the device language; a "yahoo." domain gives "YAHOO".
            Toast.makeText(
                    this,
                    typeName + this.getText(R.string.im_login_add_user_toast_a)
                    + typeName + this.getText(R.string.im_login_add_user_toast_b),
                    Toast.LENGTH_LONG).show();
        } else { // 帐号不存在
            it.putExtra(THIRDPARTY_TYPE, item.getOperateId());
            it.putExtra(THIRDPARTY_DOMAIN, domain);
            this.startActivity(it);
            // Finishing here means going back from the login screen skips this picker.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thirdparty_select);
        ListView list = (ListView) findViewById(R.id.thirdparty_select_list);
        // A cache color hint of 0 is transparent, so scrolling does not paint a solid color behind
        // the rows.
        list.setCacheColorHint(0);
        FriendsDialogAdapter adapter = new FriendsDialogAdapter(this, getLoginTypes());
        list.setAdapter(adapter);
        // 为 ListView 添加监听器
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions outside items are ignored before the cast.
        if (position >= 0 && position < items.size()) {
            selectItem((DialogItem) items.get(position));
        }
    }
}
