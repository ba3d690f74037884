/*
 * Stores the current user's friends in table_sns_friends, where each row is keyed by dsmid (the
 * friend's uid) and viewid (AppConfig.currentUserId), and fetches the remote list through
 * FriendsXmlHandler. Every database method holds the static LOCK, which all instances share,
 * across its query, write and close. Fields map to columns as follows: uid to dsmid, phoneNum to
 * userid, and the rest by the same name.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.model.SNSFriendsItem;

import java.util.ArrayList;
import java.util.List;

public class SnsFriendsDao implements FriendsStore {
    private static Object LOCK = new Object();
    private AppMarketDatabase database;

    public SnsFriendsDao() {
        database = new AppMarketDatabase(DsmApp.getDbContext());
    }

    private String buildFriendsUrl() {
        // Example: with currentUserId "u1", the text "uid=u1&viewerID=u1" is appended, so the same
        // user is both the owner and the viewer of the list.
        return UrlConstants.getDsmFriendsListUrl + "uid=" + AppConfig.currentUserId + "&" + "viewerID=" + AppConfig.currentUserId;
    }

    @Override
    public List fetchFriends() {
        FriendsXmlHandler xmlHandler = new FriendsXmlHandler(this);
        xmlHandler.sendHttpRequest(buildFriendsUrl());
        // getResults is null if no item was closed or the request reported an error.
        return xmlHandler.getResults();
    }

    @Override
    public void saveFriend(SNSFriendsItem item) {
        ContentValues values = new ContentValues();
        values.put("name", item.name);
        values.put("dsmid", item.uid);
        values.put("userid", item.phoneNum);
        values.put("status", item.status);
        values.put("nickname", item.nickname);
        values.put("grade", item.grade);
        values.put("signature", item.signature);
        values.put("logo", item.logo);
        values.put("viewid", AppConfig.currentUserId);
        synchronized(LOCK) {
            // Upsert: an existing row for this uid and viewer is updated in place, otherwise a row
            // is inserted, so saving the same uid again does not add a row.
            Cursor cursor = database.queryRows("table_sns_friends", new String[]{"dsmid", "viewid"}, new String[]{item.uid, AppConfig.currentUserId}, null, null);
            // A null cursor counts as "not found", which leads to an insert.
            boolean exist = (cursor != null && cursor.getCount() > 0);
            if (cursor != null) {
                cursor.close();
            }
            if (exist) {
                database.updateRows("table_sns_friends", values, new String[]{"dsmid", "viewid"}, new String[]{item.uid, AppConfig.currentUserId});
            } else {
                database.insertRow("table_sns_friends", values);
            }
            database.close();
        }
    }

    @Override
    public void deleteFriend(String uid) {
        synchronized(LOCK) {
            database.deleteRows("table_sns_friends", new String[]{"dsmid", "viewid"}, new String[]{uid, AppConfig.currentUserId});
            database.closeDatabase();
        }
    }

    @Override
    public List loadFriendIds() {
        List uids = new ArrayList();
        synchronized(LOCK) {
            // Reads only the dsmid column, and only from rows whose viewid is the current user. No
            // matching rows gives an empty list.
            Cursor cursor = database.queryRows("table_sns_friends", new String[]{"viewid"}, new String[]{AppConfig.currentUserId}, new String[]{"dsmid"}, null);
            if (cursor.moveToFirst()) {
                do {
                    uids.add(cursor.getString(cursor.getColumnIndex("dsmid")));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            database.closeDatabase();
        }
        return uids;
    }

    @Override
    public List loadFriends() {
        List friends = new ArrayList();
        synchronized(LOCK) {
            // Each row becomes a new SNSFriendsItem, with the columns mapped back to fields in the
            // reverse of saveFriend.
            Cursor cursor = database.queryRows("table_sns_friends", new String[]{"viewid"}, new String[]{AppConfig.currentUserId}, new String[]{"name", "dsmid", "userid", "status", "nickname", "signature", "grade", "logo"}, null);
            if (cursor.moveToFirst()) {
                do {
                    SNSFriendsItem item = new SNSFriendsItem();
                    item.name = cursor.getString(cursor.getColumnIndex("name"));
                    item.uid = cursor.getString(cursor.getColumnIndex("dsmid"));
                    item.phoneNum = cursor.getString(cursor.getColumnIndex("userid"));
                    item.status = cursor.getString(cursor.getColumnIndex("status"));
                    item.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                    item.grade = cursor.getString(cursor.getColumnIndex("grade"));
                    item.signature = cursor.getString(cursor.getColumnIndex("signature"));
                    item.logo = cursor.getString(cursor.getColumnIndex("logo"));
                    friends.add(item);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            database.closeDatabase();
        }
        return friends;
    }
}
