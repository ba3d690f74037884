/*
 * Shows a friend's profile as rows inside a scroll view. When the launching Intent carries a
 * serialized "profile", it is shown at once through FriendProfileViewBuilder. Otherwise a
 * FriendProfileLoadTask runs asynchronously, and its handle is kept so onDestroy can cancel it.
 * loadFriendProfile builds the profile by fetching the DSM record and overlaying the local contact
 * given by LOCALID, with mergeLists combining their item lists. The static accessors expose the
 * views, ids and handler to code outside the class.
 */
package com.huawei.dsm.messenger.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.logic.model.FriendProfileItem;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import unnamed.ContactUtil;
import unnamed.FriendProfileDisplayHandler;
import unnamed.FriendProfileLoadTask;
import unnamed.FriendProfileTask;
import unnamed.FriendProfileViewBuilder;
import unnamed.TaskHandle;
import unnamed.TaskManager;

/**
 * Friend Profile Activity
 *
 */
public class FriendProfileActivity extends AppStoreActivity {

    /** to show a scroll view */
    private ScrollView scrollView = null;
    /** to show all line of this friend profile */
    private LinearLayout detailsRoot = null;

    /** load contact friends' dsm id */
    private String dsmId;
    /** load contact friends' local id */
    private long localId;
    
    /** handle of the running profile load task, cancelled on destroy */
    private TaskHandle contactRequest;

    /** message codes */
    private final int messageLoaded = 0;
    private final int messageFailed = 1;

    private Handler handler = new FriendProfileDisplayHandler(this);

    public static ScrollView getScrollView(FriendProfileActivity activity) {
        return activity.scrollView;
    }

    public static LinearLayout getDetailsRoot(FriendProfileActivity activity) {
        return activity.detailsRoot;
    }

    public static String getDsmId(FriendProfileActivity activity) {
        return activity.dsmId;
    }

    public static long getLocalId(FriendProfileActivity activity) {
        return activity.localId;
    }

    public static Handler getHandler(FriendProfileActivity activity) {
        return activity.handler;
    }
    
    /**
     * Merge the two <b>List</b> object.
     * 
     * @param list1 {@link FriendProfileItem} collection instance
     * @param list2 {@link FriendProfileItem} collection instance, is dest on here.
     * @return the merged list
     */
    private List mergeLists(List list1, List list2) {
        
        // An empty or null side returns the other side unchanged. When both are null or empty, the
        // result is list2 as passed, possibly null.
        if (list1 == null || list1.isEmpty()) {
            return list2;
        } else if(list2 == null || list2.isEmpty()) {
            return list1;
        }
        
        FriendProfileItem profileItem;
        String item1;
        String item2;
        boolean isDup = false;
        
        // list2 is changed in place, and its size is fixed before the loop, so items appended from
        // list1 are never compared with each other. For example, list1 [A, B] with list2 [B] gives
        // [B, A], while list1 [A, A] with list2 [B] gives [B, A, A]. Empty items in list2 never
        // count as a match.
        int size = list2.size();
        for (Iterator<FriendProfileItem> iterator = list1.iterator(); iterator.hasNext();) {
            profileItem = iterator.next();
            item1 = profileItem.getItem();
            isDup = false;
            for (int i = 0; i < size; i++) {
                item2 = ((FriendProfileItem) (list2.get(i))).getItem();
                if (!TextUtils.isEmpty(item2) && item2.equals(item1)) {
                    isDup = true;
                    break;
                }
            }
            if (!isDup) {
                list2.add(profileItem);
            }
        }
        return list2;
    }
    
    public FriendProfile loadFriendProfile(String dsmId, long localId) {

        FriendProfile dsmProfile = new FriendProfileTask().fetchFriendProfile(dsmId);

        // localId -1, the Intent default, means there is no local contact, so only the DSM result
        // is returned.
        if (localId != -1) {
            FriendProfile localProfile = ContactUtil.getInstance(
                    DsmApp.getContext()).getContactProfile(localId);
            
            // Without a DSM profile the local one is used as it is, and it may also be null.
            if (dsmProfile == null) {
                dsmProfile = localProfile;
            } else if(dsmProfile != null && localProfile != null) {
                //Merge the data which from local contact   
                if (!TextUtils.isEmpty(localProfile.getName())) {
                    dsmProfile.setName(localProfile.getName());
                }
                if (!TextUtils.isEmpty(localProfile.getNickname())) {
                    dsmProfile.setNickname(localProfile.getNickname());
                }
                
                // Each call passes the DSM list as list1 and the local list as list2. The result
                // is therefore normally the local list with DSM-only items appended, stored back
                // through the setter.
                dsmProfile.setPhoneList(mergeLists(dsmProfile.getPhoneList(),
                        localProfile.getPhoneList()));
                dsmProfile.setAddressList(mergeLists(dsmProfile
                        .getAddressList(), localProfile.getAddressList()));
                dsmProfile.setEmailList(mergeLists(dsmProfile.getEmailList(),
                        localProfile.getEmailList()));
                dsmProfile.setUrlList(mergeLists(dsmProfile.getUrlList(),
                        localProfile.getUrlList()));
                dsmProfile.setImAccountList(mergeLists(dsmProfile
                        .getImAccountList(), localProfile.getImAccountList()));
                dsmProfile.setCompanyList(mergeLists(dsmProfile.getCompanyList(),
                        localProfile.getCompanyList()));
                dsmProfile.setNoteList(mergeLists(dsmProfile.getNoteList(),
                        localProfile.getNoteList()));
                dsmProfile.setStarred(localProfile.isStarred());
            }
        }

        return dsmProfile;

    }
    
    public void initContentView() {
        scrollView = (ScrollView) findViewById(R.id.layout_friend_details);
        detailsRoot = (LinearLayout) findViewById(R.id.friend_details_root);

        Intent intent = getIntent();
        dsmId = intent.getStringExtra("DSMID");
        // -1 marks a missing local contact id for loadFriendProfile.
        localId = intent.getLongExtra("LOCALID", -1);

        Serializable obj = intent.getSerializableExtra("profile");
        if (obj != null) {
            FriendProfile profile = (FriendProfile) obj;
            FriendProfileViewBuilder.getInstance().showProfile(scrollView, detailsRoot, profile);
        } else {
            FriendProfileLoadTask task = new FriendProfileLoadTask(this, null);
            // Kept so onDestroy can cancel a load that is still running when the activity goes
            // away.
            contactRequest = TaskManager.getInstance().runAsync(task);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.friend_details);

        initContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contactRequest != null) {
            contactRequest.cancel();
        }
    }

}
