/*
 * Builds a communication history list for one friend. loadHistory gathers merged call logs for
 * every phone number in the serialized "profile" Intent extra. When there is no profile, it uses
 * the DSMID with its country code stripped. It then asks CommunicationLogPanel for a view filtered
 * by the DSMID and places that view in the history container.
 */
package com.huawei.dsm.messenger.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.logic.model.FriendProfileItem;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.CallLogs;
import unnamed.CommunicationLogPanel;
import unnamed.PhoneNumbers;

/**
 * friend history activity
 */
public class FriendsHistoryActivity extends AppStoreActivity {

    /** Container for the communication history view. */
    private LinearLayout historyContainer = null;

    private void loadHistory() {

        historyContainer = (LinearLayout) findViewById(R.id.layout_friend_history);
        // Clears earlier rows so that a repeated load does not stack views.
        historyContainer.removeAllViews();

        Intent intent = getIntent();
        String dsmId = intent.getStringExtra("DSMID");

        Serializable obj = intent.getSerializableExtra("profile");
        String phoneNo = null;
        List logList = new ArrayList();

        if (obj != null) {
            FriendProfile profile = (FriendProfile) obj;
            if (profile.getPhoneList() != null) {
                List<String> normalizedNumList = new ArrayList<String>();
                // Show all the phone numbers of call history
                for (FriendProfileItem item : (List<FriendProfileItem>) profile.getPhoneList()) {
                    phoneNo = item.getItem();
                    String normalizedNo = PhoneNumbers.normalizePhoneNumber(phoneNo);
                    // Numbers are compared after normalization but queried in their original form.
                    // Numbers that normalize alike are queried only once, using the first spelling
                    // met.
                    if (normalizedNumList.contains(normalizedNo)) {
                        continue;
                    }
                    List items = CallLogs.getMergedCallLogs(phoneNo, this);
                    logList.addAll(items);
                    normalizedNumList.add(normalizedNo);
                }
            }
        } else if (!TextUtils.isEmpty(dsmId)) {
            String strippedNo = PhoneNumbers.stripCountryCode(dsmId);
            List items = CallLogs.getMergedCallLogs(strippedNo, this);
            logList.addAll(items);
        }
        // When neither source applies, the empty list is still passed on. Nothing is added if the
        // panel returns null.
        View list = CommunicationLogPanel.getInstance().createFilteredLogView(dsmId, null, logList);
        if (list != null) {
            historyContainer.addView(list);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_history);
        loadHistory();
    }

}
