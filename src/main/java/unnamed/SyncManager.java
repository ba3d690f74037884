/*
 * Runs the client side of a SyncML contact sync against the Android contacts provider. beginSync
 * snapshots raw-contact versions and checks them against the tracker database, either computing
 * local adds, replaces and deletes or resetting the tracker. collectAllChanges then turns those
 * changes into outgoing profile entries. handleResponse checks each server reply's statuses,
 * answers an Alert by buffering Status XML and setting syncMode, and applies the server's vCards
 * to local contacts while posting progress to a Handler. Callers drain the XML with takeXml,
 * report new ids with buildMapXml, and end with finishSync, which rewrites the tracker snapshot.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.logic.model.FriendProfileItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SyncManager {
  private static final String TAG = "SyncManager";
  private static final int LOAD_CONTACT_PROCESS = 3;
  private static final String LAST_SYNC_STATUS = "last";
  /**
   * Raw contacts present now but absent from the tracker, mapped to their current version;
   * collectAllChanges sends these as Add.
   */
  protected Hashtable deletedItems;
  /**
   * Raw contacts whose current version differs from the tracked one, mapped to the current
   * version; sent as Replace.
   */
  protected Hashtable updatedItems;
  /**
   * Raw contacts the tracker knows but the provider no longer lists as live, mapped to the tracked
   * version; sent as Delete.
   */
  protected Hashtable modifiedItems;
  private Enumeration remoteKeys;
  private String anchor;
  private String lastAnchor;
  /**
   * Set by the caller through setMsgRef and echoed in the Sync status.
   */
  private int msgRef;
  /**
   * Command id counter shared by nextCmdId, peekNextCmdId and writeSyncStatus; setCmdCounter seeds
   * it.
   */
  private int cmdCounter;
  private int totalCount;
  private int addedCount;
  private int updatedCount;
  /**
   * Alert code adopted from the server header in handleAlert; it picks the progress strings and
   * the cleanup done in finishSync.
   */
  private int syncMode;
  private int deletedCount;
  /**
   * Running count of applied server changes, shared by insert, update and delete so progress reads
   * as one sequence.
   */
  int processed;
  /**
   * Index of the next 300-friend page that loadSlowPage reads.
   */
  private int slowPage;
  private int syncLimit;
  /**
   * Server's announced change count, used as the denominator in progress strings.
   */
  private int expectedTotal;

  /**
   * Outgoing XML built by handleAlert and writeSyncStatus until takeXml drains it.
   */
  private StringBuffer pendingXml;
  /**
   * Server item key to new local raw contact id, filled by insertContacts and reported by
   * buildMapXml.
   */
  private HashMap mappings;
  private ContactRestorer vCardCodec;
  private SyncContactsDb tracker;
  /**
   * Raw contact id to version for live contacts, loaded in beginSync.
   */
  private Hashtable currentItems;
  /**
   * Profiles gathered page by page for a slow sync; loadSlowPage appends to it without clearing.
   */
  private Vector slowItems;
  private Vector initialItems;

  /**
   * Posts a progress Message with code what, whose Bundle carries title, message and process text
   * such as "3/10". Title and message come from resources only for modes 200, 201 and 205; for
   * other modes they are null. A zero delay sends at once, and other values go to
   * sendMessageDelayed, which counts milliseconds. A null handler makes this a no-op.
   */
  private void sendProgress(int what, String process, int microSeconds, Handler handler) {
    if (handler != null) {
      Message msg = new Message();
      msg.what = what;
      String title = null;
      String message = null;
      Bundle b = new Bundle();
      if (200 == syncMode || 201 == syncMode) {
        title = DsmApp.getResourceContext().getString(R.string.friend_syncml);
        message = DsmApp.getResourceContext().getString(R.string.friend_syncml_ing);

      } else if (205 == syncMode) {
        title = DsmApp.getResourceContext().getString(R.string.pim_restore);
        message = DsmApp.getResourceContext().getString(R.string.pim_restore_progress);
      }
      b.putString("title", title);
      b.putString("message", message);
      b.putString("process", process);
      msg.setData(b);
      if (microSeconds == 0)
        handler.sendMessage(msg);
      else
        handler.sendMessageDelayed(msg, microSeconds);
    }

  }

  /**
   * Splits the vCard into lines and hands each line to the first parser that claims it. Order
   * matters: the phone, email, fax and address parsers short-circuit, so a "TEL;FAX;WORK" line
   * reaches parseFax only because none of parsePhone's prefixes match it. Lines that no parser
   * claims are ignored.
   */
  private void parseVCardLines(final ContactEntry contactEntry, String vCardTxt) {
    // lines end with "\t\n" (AndroidContactRepository) or "\r\n"
    String[] lines = vCardTxt.split("[\t\r]*\n");
    for (int i = 0; i < lines.length; ++i) {
      String line = lines[i];
      if (line.startsWith("N;ENCODING") || line.startsWith("N:")) {
        parseStructuredName(contactEntry, line);
      }
      else if (parsePhone(contactEntry, line) || parseEmail(contactEntry, line) || parseFax(contactEntry, line) || parseAddress(contactEntry, line))
        ;
      else if (line.startsWith("ORG")) {
        parseOrg(contactEntry, line);
      }
      else if (line.startsWith("NOTE")) {
        // The value is everything after the first ':'. With no ':', indexOf gives -1 and the whole
        // line is kept. For example, "NOTE:call later" gives "call later".
        contactEntry.note = line.substring(1 + line.indexOf(":"), line.length());
      } else if (line.toUpperCase().startsWith("X-NICKNAME")) {
        // Only this prefix is matched case-insensitively, so "x-nickname:Bo" also sets nickname to
        // "Bo".
        contactEntry.nickname = line.substring(1 + line.indexOf(":"), line.length());
      } else if (line.startsWith("X-CHAT-ALT-")) {
        parseChatAlt(contactEntry, line);
      }
    }
  }

  /**
   * Buffers the Status that answers the server's Alert. It echoes the header name as CmdRef,
   * reports 200, and returns this client's anchor as Next. The header's size value then becomes
   * syncMode, and 201 starts a slow sync, which needs currentItems from beginSync.
   */
  private void handleAlert(SyncHeader header) {
    pendingXml.append("<Status>");
    pendingXml.append("<CmdID>").append(nextCmdId()).append("</CmdID>");
    // MsgRef is fixed at 1 here, while writeSyncStatus echoes msgRef.
    pendingXml.append("<MsgRef>").append(1).append("</MsgRef>");
    pendingXml.append("<CmdRef>").append(header.getName()).append("</CmdRef>");
    pendingXml.append("<Cmd>").append("Alert").append("</Cmd>");
    pendingXml.append("<TargetRef>").append("./contact").append("</TargetRef>");
    pendingXml.append("<SourceRef>").append("./contact").append("</SourceRef>");
    pendingXml.append("<Data>").append(200).append("</Data>");
    pendingXml.append("<Item>");
    pendingXml.append("<Data>");
    pendingXml.append("<Anchor>");
    pendingXml.append("<Next>").append(getAnchor()).append("</Next>");
    pendingXml.append("</Anchor>");
    pendingXml.append("</Data>");
    pendingXml.append("</Item>");
    pendingXml.append("</Status>");
    Log.d(TAG, "syncMode:" + header.getSize());
    // The mode is set only after the Status is written, so the Status text does not depend on it.
    syncMode = header.getSize();
    if (201 == syncMode) {
      beginSlowSync();
    }
  }

  /**
   * Buffers the 200 Status for the server's Sync command. The CmdID uses the current counter, and
   * the counter ends two higher: for example, 4 is written and the counter becomes 6.
   */
  private void writeSyncStatus(SyncChangeSet changes) {
    pendingXml.append("<Status>");
    pendingXml.append("<CmdID>").append(cmdCounter++).append("</CmdID>");
    ++cmdCounter;
    pendingXml.append("<MsgRef>").append(msgRef).append("</MsgRef>");
    pendingXml.append("<CmdRef>").append(changes.getName()).append("</CmdRef>");
    pendingXml.append("<Cmd>").append("Sync").append("</Cmd>");
    pendingXml.append("<TargetRef>").append("./contact").append("</TargetRef>");
    pendingXml.append("<SourceRef>").append("./contact").append("</SourceRef>");
    pendingXml.append("<Data>").append(200).append("</Data>");
    pendingXml.append("</Status>");
  }

  /**
   * Applies one server Sync batch in a fixed order: status first, then adds, replaces and deletes.
   * A null batch writes nothing and changes nothing.
   */
  private void handleSync(SyncChangeSet changes, Handler handler) {
    if (changes == null) {
      return;
    }
    writeSyncStatus(changes);
    int changeTotal = changes.getCount();
    // Only a positive count replaces expectedTotal, so a later batch without a count keeps the
    // earlier denominator.
    if (changeTotal > 0)
      expectedTotal = changeTotal;
    List addList = changes.getAdded();
    // Cleared before inserting so buildMapXml reports only the ids this batch created.
    mappings.clear();
    long start = System.currentTimeMillis();
    insertContacts(addList, handler);
    long end = System.currentTimeMillis();
    Log.d(TAG, "insert " + processed + " contacts :" + (end - start));
    updateContacts(changes.getReplaced(), handler);

    deleteContacts(changes.getDeleted(), handler);
  }

  /**
   * Turns each raw contact id in keyTable into a FriendProfileEntry named by operation and appends
   * it to operations. The profile is looked up through the contact id found for the raw id. When
   * no profile is found, Add and Replace keys are dropped, while Delete keys still get a
   * placeholder profile with an empty vCard so the id is sent.
   */
  private void collectChanges(Hashtable keyTable, String operation, Vector operations) {
    final FriendDataSource mDataSource = ContactUtil.getInstance(DsmApp.getDbContext());
    if (keyTable != null && keyTable.size() > 0) {
      Enumeration keys = keyTable.keys();
      while (keys.hasMoreElements()) {
        String key = (String) keys.nextElement();
        FriendProfileEntry entry = new FriendProfileEntry();
        entry.setName(operation);
        FriendProfile profile = mDataSource.getProfileByLocalId(findContactId(key));
        if (profile == null) {
          if ("Delete".equalsIgnoreCase(operation)) {
            profile = new FriendProfile();
            StringBuffer text = new StringBuffer();
            profile.setvCard(text.toString());
            profile.setId(key);
            entry.setProfile(profile);
            operations.add(entry);
          }
        } else {
          // The profile id is overwritten with the raw contact id, the same key the tracker uses.
          profile.setId(key);
          entry.setProfile(profile);
          operations.add(entry);
        }
      }
    }
  }

  /**
   * Inserts each added vCard as a new contact. Items whose text does not start with BEGIN:VCARD
   * are skipped and do not advance progress.
   */
  private void insertContacts(List addList, Handler handler) {
    if (addList != null && addList.size() > 0) {
      for (final Iterator it = addList.iterator(); it.hasNext(); ) {
        SyncText item = (SyncText) it.next();
        ContactEntry contactEntry = parseVCard(item.getText());
        if (contactEntry != null) {
          final String rawId = vCardCodec.insertContact(contactEntry);
          // Only a non-empty new raw id is mapped. The key is the server item's value, so
          // buildMapXml can report which local id now holds it.
          if (!TextUtils.isEmpty(rawId))
            mappings.put(item.getValue(), rawId);
          // Progress reads processed/expectedTotal; for example, the fourth of ten changes posts
          // "4/10".
          sendProgress(LOAD_CONTACT_PROCESS, (++processed) + "/" + expectedTotal, 0, handler);
        }
      }
    }

  }

  /**
   * Returns false at the first SyncHdr status other than 200 or 212, or the first Replace status
   * other than 200 or 201. Statuses with other names are not checked. The flag stays true while
   * every checked status passes, so an empty list yields true.
   */
  private boolean areStatusesOk(List list) {
    boolean inError = true;
    for (final Iterator it = list.iterator(); it.hasNext(); ) {
      final SyncCount item = (SyncCount) it.next();
      Log.d(TAG, item.getName() + " " + item.getCount());
      if ("SyncHdr".equalsIgnoreCase(item.getName())) {

        switch (item.getCount()) {
          case 200:
          case 212:
            continue;
          case 401:
            inError = false;
            return inError;
          default:
            inError = false;
            return inError;
        }
      } else if ("Replace".equalsIgnoreCase(item.getName())) {
        switch (item.getCount()) {
          case 200:
          case 201:
            continue;
          default:
            inError = false;
            return inError;

        }
      }
    }
    return inError;
  }

  /**
   * Fills the five structured-name parts from the value after ':', decoding each as
   * quoted-printable. With limit 5, any further ';' stays in the suffix. For example,
   * "N:Doe;Jane;;Dr.;" gives family "Doe", given "Jane", middle "", prefix "Dr." and suffix "".
   * Missing parts become "" through fieldAt.
   */
  private void parseStructuredName(final ContactEntry contactEntry, final String line) {
    String info;
    info = line.substring(1 + line.indexOf(":"), line.length());
    String[] data = (String[]) info.split(";", 5);
    contactEntry.familyName = encodeText(fieldAt(data, 0));
    contactEntry.givenName = encodeText(fieldAt(data, 1));
    contactEntry.middleName = encodeText(fieldAt(data, 2));
    contactEntry.namePrefix = encodeText(fieldAt(data, 3));
    contactEntry.nameSuffix = encodeText(fieldAt(data, 4));
  }

  /**
   * Bounds-checked array read: it returns "" for a null array, an out-of-range index or a null
   * element, so short vCard fields never throw here.
   */
  private static String fieldAt(String[] data, int index) {
    if (data == null || index < 0 || index >= data.length || data[index] == null) {
      return "";
    }
    return data[index];
  }

  /**
   * Overwrites existing contacts, using each item's type value as the raw contact id. An
   * IOException is logged and the loop moves on without counting that item in progress.
   */
  private void updateContacts(List updateList, Handler handler) {
    if (updateList != null && updateList.size() > 0) {
      for (final Iterator it = updateList.iterator(); it.hasNext(); ) {
        final SyncData item = (SyncData) it.next();
        final ContactEntry contactEntry = parseVCard(item.getPayload());
        final String rawId = item.getType();
        try {
          vCardCodec.updateContact(rawId, contactEntry);
          sendProgress(LOAD_CONTACT_PROCESS, (++processed) + "/" + expectedTotal, 0, handler);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Deletes each contact whose remote URI is read as a numeric id; progress advances once per
   * item.
   */
  private void deleteContacts(List delete, Handler handler) {
    if (delete != null && delete.size() > 0) {
      for (final Iterator it = delete.iterator(); it.hasNext(); ) {
        final SyncTarget item = (SyncTarget) it.next();
        final long id = Long.parseLong(item.getRemoteUri());
        ContactUtil.getInstance(DsmApp.getDbContext()).deleteContact(id);
        sendProgress(LOAD_CONTACT_PROCESS, (++processed) + "/" + expectedTotal, 0, handler);
      }
    }
  }

  /**
   * Handles every TEL line except faxes, returning true when it consumed one. Alternate-cell
   * prefixes are tested before the plain "TEL;CELL:" prefix, so "TEL;CELL;X-ALT:..." lands in
   * altPhones. Each list is created on first use.
   */
  private boolean parsePhone(final ContactEntry contactEntry, final String line) {
    boolean parsed = true;
    if (line.startsWith("TEL;HOME:")) {
      if (contactEntry.homePhones == null) {
        contactEntry.homePhones = new ArrayList();
      }
      final String number = line.substring(1 + line.indexOf(":"), line.length());
      contactEntry.homePhones.add(number);
    }
    else if (line.startsWith("TEL;WORK")) {
      if (contactEntry.workPhones == null) {
        contactEntry.workPhones = new ArrayList();
      }
      final String number = line.substring(1 + line.indexOf(":"), line.length());
      contactEntry.workPhones.add(number);
    }
    else if (line.startsWith("TEL;CELL;X-ALT") || line.startsWith("X-IphonePhone") || line.startsWith("X-MainPhone")) {
      if (contactEntry.altPhones == null)
        contactEntry.altPhones = new ArrayList();
      final String number = line.substring(1 + line.indexOf(":"), line.length());
      contactEntry.altPhones.add(number);
    }
    else if (line.startsWith("TEL;CELL:")) {
      parseCellNumbers(contactEntry, line);
    }
    else {
      parsed = false;
    }
    return parsed;
  }

  /**
   * Maps a raw contact id to its aggregate contact id. It returns 0 when the row is missing or the
   * query returns no cursor.
   */
  private long findContactId(String rawId) {
    Cursor rawcursor = DsmApp.getContext().getContentResolver().query(
        RawContacts.CONTENT_URI,
        new String[]{RawContacts.CONTACT_ID},
        RawContacts._ID + "=?",
        new String[]{rawId},
        RawContacts._ID);
    long contactId = 0;
    if (rawcursor != null) {
      if (rawcursor.moveToFirst()) {
        contactId = rawcursor.getLong(rawcursor
            .getColumnIndex(RawContacts.CONTACT_ID));
      }
      rawcursor.close();
    }
    return contactId;
  }

  /**
   * A single cell line may hold several numbers separated by ';', so "TEL;CELL:111;222" adds both.
   */
  private void parseCellNumbers(final ContactEntry contactEntry, final String line) {
    if (contactEntry.cellPhones == null)
      contactEntry.cellPhones = new ArrayList();
    final String info = line.substring(1 + line.indexOf(":"), line.length());
    String[] data = info.split(";");
    if (data != null) {
      for (String number : data) {
        contactEntry.cellPhones.add(number);
      }
    }

  }

  /**
   * Clears the tracker, rebuilds the send set and zeroes the counters. For mode 205 (restore)
   * nothing local is queued, so totalCount is 0. Otherwise every friend profile is queued in
   * initialItems, and totalCount is the number of live raw contacts. A tracker reset failure
   * reported as IOException is rethrown as Exception so that beginSync aborts.
   */
  private void resetSync(int originalSyncMode) throws Exception {
    try {
      if (false) {
        throw (IOException) null;
      }
      tracker.clearAll();
    } catch (IOException e) {
      Log.e(TAG, "Cannot reset status", e);
      throw new Exception("Cannot reset status");
    }

    initialItems = new Vector();
    if (205 == originalSyncMode) {// restore
      totalCount = 0;
    } else {
      totalCount = currentItems.size();
      fillInitialItems();
    }

    addedCount = 0;
    updatedCount = 0;
    deletedCount = 0;
  }

  /**
   * Each email kind holds one value, so a second line of the same kind overwrites the first.
   * Values are decoded as quoted-printable.
   */
  private boolean parseEmail(final ContactEntry contactEntry, final String line) {
    boolean parsed = true;
    if (line.startsWith("EMAIL;HOME")) {
      final String email = line.substring(1 + line.indexOf(":"), line.length());
      contactEntry.homeEmail = encodeText(email);
    }
    else if (line.startsWith("EMAIL;WORK")) {
      final String email = line.substring(1 + line.indexOf(":"), line.length());
      contactEntry.workEmail = encodeText(email);
    }
    else if (line.startsWith("EMAIL;X-ALT")) {
      final String email = line.substring(1 + line.indexOf(":"), line.length());
      contactEntry.otherEmail = encodeText(email);
    }
    else {
      parsed = false;
    }
    return parsed;
  }

  /**
   * The work and home fax prefixes are tested before the generic "TEL;FAX", so those lines are not
   * caught as other faxes.
   */
  private boolean parseFax(final ContactEntry contactEntry, final String line) {
    boolean parsed = true;
    if (line.startsWith("TEL;FAX;WORK")) {
      if (contactEntry.workFaxes == null) {
        contactEntry.workFaxes = new ArrayList();
      }
      final String fax = line.substring(1 + line.indexOf(":"), line.length());
      contactEntry.workFaxes.add(fax);
    } else if (line.startsWith("TEL;FAX;HOME")) {
      if (contactEntry.homeFaxes == null) {
        contactEntry.homeFaxes = new ArrayList();
      }
      final String fax = line.substring(1 + line.indexOf(":"), line.length());
      contactEntry.homeFaxes.add(fax);
    } else if (line.startsWith("TEL;FAX")) {
      if (contactEntry.otherFaxes == null) {
        contactEntry.otherFaxes = new ArrayList();
      }
      final String fax = line.substring(1 + line.indexOf(":"), line.length());
      contactEntry.otherFaxes.add(fax);
    } else
      parsed = false;
    return parsed;
  }

  /**
   * Consumes ADR lines. A home line whose first field is empty ("ADR;HOME:;") is claimed but
   * stored nowhere. "ADR;WORK" goes to workAddress, and any other ADR line, including a home line
   * with a non-empty first field, goes to address. Parts 1 to 6 fill the ContactInfo fields in
   * order, and part 0 is dropped.
   */
  private boolean parseAddress(final ContactEntry contactEntry, final String line) {
    boolean parsed = true;
    if (line.startsWith("ADR;HOME:;")) {
      ;
    } else if (line.startsWith("ADR;WORK")) {
      String info;
      info = line.substring(1 + line.indexOf(":"), line.length());
      String[] data = (String[]) info.split(";", 7);
      contactEntry.workAddress = new ContactInfo();
      contactEntry.workAddress.email = fieldAt(data, 1);
      contactEntry.workAddress.sortKey = fieldAt(data, 2);
      contactEntry.workAddress.lastName = fieldAt(data, 3);
      contactEntry.workAddress.middleName = fieldAt(data, 4);
      contactEntry.workAddress.key = fieldAt(data, 5);
      contactEntry.workAddress.firstName = fieldAt(data, 6);
    }
    else if (line.startsWith("ADR")) {
      String info;
      info = line.substring(1 + line.indexOf(":"), line.length());
      String[] data = (String[]) info.split(";", 7);
      contactEntry.address = new ContactInfo();
      contactEntry.address.email = fieldAt(data, 1);
      contactEntry.address.sortKey = fieldAt(data, 2);
      contactEntry.address.lastName = fieldAt(data, 3);
      contactEntry.address.middleName = fieldAt(data, 4);
      contactEntry.address.key = fieldAt(data, 5);
      contactEntry.address.firstName = fieldAt(data, 6);
    } else
      parsed = false;

    return parsed;
  }

  /**
   * Splits at the first ';' only, so "ORG:Acme;Sales;East" gives organization "Acme" and
   * department "Sales;East". A literal "null" organization is skipped.
   */
  private void parseOrg(final ContactEntry contactEntry, final String line) {
    String info;
    info = line.substring(1 + line.indexOf(":"));
    String[] orgs = info.split(";", 2);
    if (orgs[0] != null && !"null".equals(orgs[0]))
      contactEntry.organization = encodeText(orgs[0]);
    if (orgs.length == 2 && orgs[1] != null) {
      contactEntry.department = encodeText(orgs[1]);
    }
  }

  /**
   * The item type is the text between the "X-CHAT-ALT-" prefix and the first ';', and the item is
   * the value after ':'. For example, "X-CHAT-ALT-WORK;PREF:abc" gives type "WORK" and item "abc".
   */
  private void parseChatAlt(final ContactEntry contactEntry, final String line) {
    if (contactEntry.chatAccounts == null)
      contactEntry.chatAccounts = new ArrayList();
    FriendProfileItem item = new FriendProfileItem();
    item.setItemType(line.substring("X-CHAT-ALT-".length(), line.indexOf(";")));
    final String number = line.substring(1 + line.indexOf(":"), line.length());
    item.setItem(number);
    contactEntry.chatAccounts.add(item);
  }

  /**
   * Compares current versions with the tracker snapshot. For example, current {1:"3", 2:"5"} and
   * tracker {2:"4", 7:"1"} put 1 in deletedItems, 2 with "5" in updatedItems, and 7 with "1" in
   * modifiedItems, so totalCount is 3. The tracker must already be loaded, which beginSync does
   * before calling this.
   */
  private void computeChanges() {
    Enumeration keys = currentItems.keys();
    while (keys.hasMoreElements()) {
      final String key = (String) keys.nextElement();
      if (tracker.getVersion(key) == null) {
        Log.d(TAG, "Found a new item with key: " + key);
        deletedItems.put(key, currentItems.get(key));
      } else {
        String localVersion = tracker.getVersion(key);
        String currentVersion = (String) currentItems.get(key);
        if (!localVersion.equals(currentVersion)) {
          Log.d(TAG, "Found an updated item with key: " + key);
          updatedItems.put(key, currentVersion);
        }
      }
    }
    Enumeration trackerKeys = tracker.keys();
    while (trackerKeys.hasMoreElements()) {
      final String key = (String) trackerKeys.nextElement();
      if (currentItems.get(key) == null) {
        Log.d(TAG, "Found a deleted item with key: " + key);
        modifiedItems.put(key, tracker.getVersion(key));
      }
    }
    addedCount = deletedItems.size();
    updatedCount = updatedItems.size();
    deletedCount = modifiedItems.size();
    totalCount = addedCount + updatedCount + deletedCount;
  }

  /**
   * Prepares a slow sync: it empties the tracker, restarts slowItems, sets totalCount to the
   * number of live raw contacts and loads the page at the current slowPage. A failed tracker load
   * is logged and the reset continues.
   */
  private void beginSlowSync() {

    try {
      tracker.loadDatabase();
    } catch (Exception e) {
      Log.d(TAG, "Cannot load tracker status, create an empty one");
      try {
        tracker.closeDatabase();
      } catch (Exception ex) {
        Log.e(TAG, "Cannot save tracker status");
      }
    }
    try {
      if (false) {
        throw (IOException) null;
      }
      tracker.clearAll();
    } catch (IOException e) {
      Log.e(TAG, "Cannot reset status:" + e.toString());
    }
    slowItems = new Vector();
    totalCount = currentItems.size();
    loadSlowPage();
    addedCount = 0;
    updatedCount = 0;
    deletedCount = 0;
    try {
      if (false) {
        throw (IOException) null;
      }
      tracker.closeDatabase();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads every raw contact's id and version, leaving out rows flagged DELETED "1". Returns null
   * when the provider gives no cursor, and an empty table when there are no rows.
   */
  private Hashtable loadLocalVersions() {

    Hashtable table = new Hashtable();

    final String[] cols = {
        RawContacts._ID,
        RawContacts.VERSION,
        RawContacts.DELETED,
        RawContacts.CONTACT_ID,
    };

    final Cursor cursor = DsmApp.getContext().getContentResolver().query(RawContacts.CONTENT_URI,
        cols,
        null,
        null,
        RawContacts._ID);

    if (cursor == null) {
      return null;
    } else {
      if (cursor.moveToFirst()) {
        do {
          final String id = cursor.getString(0);
          final String timestamp = cursor.getString(1);
          final String deleted = cursor.getString(2);
          boolean isDeleted = "1".equals(deleted);
          if (!isDeleted)
            table.put(id, timestamp);
        } while (cursor.moveToNext());
      }
      remoteKeys = table.keys();
      cursor.close();
      return table;
    }
  }


  /**
   * Queues a profile for every friend, with its id replaced by the raw contact id as text. Friends
   * without a profile are skipped.
   */
  private void fillInitialItems() {
    final FriendDataSource mDataSource = ContactUtil.getInstance(DsmApp.getDbContext());
    ArrayList friends = mDataSource.getAllFriends();
    if (friends != null) {
      for (int i = 0; i < friends.size(); i++) {
        FriendProfile profile = mDataSource.getProfileByLocalId(((StarredContact) friends.get(i)).id);
        if (profile == null) {
          continue;
        }
        profile.setId("" + ContactUtil.getInstance(DsmApp.getContext()).getRawContactId(((StarredContact) friends.get(i)).id));
        initialItems.add(profile);
      }
      Log.d(TAG, "vector size:" + initialItems.size() + "  clientItemsNumber:" + totalCount);
    }
  }


  /**
   * After a restore, deletes every local contact whose id is not among the raw ids the restorer
   * wrote. Deletes carry CALLER_IS_SYNCADAPTER, so the provider removes rows instead of only
   * flagging them. Any exception stops the remaining deletes and is only printed.
   */
  private void deleteStaleContacts() {
    ArrayList rawId = ContactUtil.getContactIds(DsmApp.getDbContext());
    if (rawId != null) {
      try {
        rawId.removeAll(vCardCodec.syncedRawIds);
        Log.d(TAG, "rawId size:" + rawId.size());
        final ArrayList<ContentProviderOperation> ops = new ArrayList();
        for (int i = 0; i < rawId.size(); i++) {
          // Flushes once more than 400 operations are pending, so full batches hold 401 deletes;
          // the final applyBatch sends the rest.
          if (ops.size() > 400) {
            DsmApp.getDbContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            ops.clear();
          }
          String[] args = {String.valueOf(rawId.get(i))};
          ops.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI.buildUpon()
              .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
              .build())
              .withSelection(RawContacts._ID + " = ? ", args).build());
        }
        DsmApp.getDbContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    Log.d(TAG, "ALERT_CODE_REFRESH_FROM_SERVER  remove old contacts");
  }

  /**
   * Creates the codec, XML buffer, mapping table and tracker; the change tables and currentItems
   * stay null until beginSync.
   */
  public SyncManager() {
    vCardCodec = new ContactRestorer(DsmApp.getContext());
    pendingXml = new StringBuffer();
    mappings = new HashMap();
    tracker = new SyncContactsDb(DsmApp.getDbContext());
  }

  public int getTotalCount() {
    return totalCount;
  }

  /**
   * Starts a session. Local versions are read before the tracker opens; then mode 200 computes
   * changes, and modes 201, 203 and 205 reset. Other modes do neither. If the tracker cannot load,
   * it is closed and the session continues; only a failed close throws. The tracker is closed
   * again at the end.
   */
  public void beginSync(int originalSyncMode) throws Exception {
    Log.d(TAG, "begin");
    currentItems = loadLocalVersions();
    deletedItems = new Hashtable();
    updatedItems = new Hashtable();
    modifiedItems = new Hashtable();
    try {
      tracker.loadDatabase();
    } catch (Exception e) {
      Log.d(TAG, "Cannot load tracker status, create an empty one");
      try {
        tracker.closeDatabase();
      } catch (Exception ex) {
        Log.e(TAG, "Cannot save tracker status");
        throw new Exception(e.toString());
      }
    }
    if (200 == originalSyncMode) {
      computeChanges();
    } else if (201 == originalSyncMode || 203 == originalSyncMode || 205 == originalSyncMode) {
      resetSync(originalSyncMode);
    }
    tracker.closeDatabase();
  }

  public void setAnchor(String anchor) {
    this.anchor = anchor;
  }

  /**
   * Returns false for a null message or a failed status check, leaving state unchanged. Otherwise
   * it answers the Alert, records the message URI as lastAnchor and applies the changes, returning
   * true even when the message carries none.
   */
  public boolean handleResponse(SyncResponse msg, Handler handler) {
    if (msg == null)
      return false;
    List statues = msg.getItems();
    Log.d(TAG, "Statues size:" + statues.size());
    if (!areStatusesOk(statues)) {
      return false;
    }
    SyncHeader header = msg.getHeader();
    if (header != null) {
      handleAlert(header);
    }
    if (msg.getUri() != null)
      lastAnchor = msg.getUri();
    SyncChangeSet changes = msg.getChanges();
    handleSync(changes, handler);
    return true;
  }

  public int getSyncLimit() {
    return syncLimit;
  }

  /**
   * Returns null unless the text begins with "BEGIN:VCARD"; insertContacts treats null as a
   * skipped item.
   */
  public ContactEntry parseVCard(String vCardTxt) {
    if (vCardTxt == null || !vCardTxt.startsWith("BEGIN:VCARD")) {
      return null;
    }
    ContactEntry contactEntry = new ContactEntry();
    parseVCardLines(contactEntry, vCardTxt);
    return contactEntry;
  }

  public void setSyncLimit(int syncLimit) {
    this.syncLimit = syncLimit;
  }

  public int getSlowPage() {
    return slowPage;
  }

  public void setCmdCounter(int cmdCounter) {
    this.cmdCounter = cmdCounter;
  }

  /**
   * Decodes quoted-printable text; any failure is printed and "" is returned.
   */
  public String encodeText(String text) {
    QuotedPrintableDecoder decoder = new QuotedPrintableDecoder();
    String decoded = "";
    try {
      decoded = decoder.decodeString(text);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return decoded;
  }

  /**
   * Appends up to 300 friend profiles starting at slowPage * 300, then advances slowPage. With 650
   * friends, the first call reads indexes 0 to 299, the second 300 to 599 and the third 600 to
   * 649. The page advances only when the friend list is non-null.
   */
  public void loadSlowPage() {
    final FriendDataSource mDataSource = ContactUtil.getInstance(DsmApp.getDbContext());
    ArrayList friends = mDataSource.getAllFriends();
    if (friends != null) {
      for (int i = slowPage * 300; i < (slowPage + 1) * 300 && i < friends.size(); i++) {
        FriendProfile profile = mDataSource.getProfileByLocalId(((StarredContact) friends.get(i)).id);
        if (profile == null) {
          continue;
        }
        profile.setId("" + ContactUtil.getInstance(DsmApp.getContext()).getRawContactId(((StarredContact) friends.get(i)).id));
        slowItems.add(profile);
      }
      slowPage++;
      Log.d(TAG, "setSlowContacts" + slowPage);
    }

  }

  public void setMsgRef(int msgRef) {
    this.msgRef = msgRef;
  }

  public Vector getInitialItems() {
    return initialItems;
  }

  public Vector getSlowItems() {
    return slowItems;
  }

  public String getAnchor() {
    return anchor;
  }

  /**
   * Returns the counter plus one without changing it. With the counter at 5 this gives 6, while
   * nextCmdId would hand out "5".
   */
  public int peekNextCmdId() {
    return cmdCounter + 1;
  }

  public int getSyncMode() {
    return syncMode;
  }

  /**
   * Gathers outgoing changes in the order adds, replaces, deletes, drawing on the three tables
   * that computeChanges filled.
   */
  public Vector collectAllChanges() {
    Vector items = new Vector();
    collectChanges(deletedItems, "Add", items);
    collectChanges(updatedItems, "Replace", items);
    collectChanges(modifiedItems, "Delete", items);
    return items;
  }

  /**
   * Hands over everything buffered and starts a new buffer, so each XML piece is returned once.
   * Returns null when nothing is buffered.
   */
  public String takeXml() {
    if (!TextUtils.isEmpty(pendingXml)) {
      String text = pendingXml.toString();
      pendingXml = new StringBuffer();
      return text;
    }
    return null;
  }

  /**
   * Builds a Map command with a fixed CmdID of 3. Each MapItem pairs the server item key as Target
   * with the local raw id as Source; with no mappings, the Map has no items.
   */
  public String buildMapXml() {
    StringBuffer xml = new StringBuffer();
    xml.append("<Map>");
    xml.append("<CmdID>").append(3).append("</CmdID>");
    xml.append("<Target><LocURI>").append("./contact").append("</LocURI></Target>");
    xml.append("<Source><LocURI>").append("./contact").append("</LocURI></Source>");
    if (mappings.size() > 0) {
      for (final Iterator it = mappings.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry item = (Map.Entry) it.next();
        xml.append("<MapItem>");
        xml.append("<Target><LocURI>").append((String) item.getKey()).append("</LocURI></Target>");
        xml.append("<Source><LocURI>").append((String) item.getValue()).append("</LocURI></Source>");
        xml.append("</MapItem>");
      }
    }
    xml.append("</Map>");
    return xml.toString();
  }

  /**
   * Returns the current value, then increments the counter.
   */
  public String nextCmdId() {

    return String.valueOf(cmdCounter++);
  }

  /**
   * Runs post-sync cleanup by mode, then rebuilds the tracker from the provider's current versions
   * so the next two-way sync compares against this end state.
   */
  public void finishSync() {
    if (205 == syncMode) {
      // A restore that received contacts prunes the local ones it did not write. A restore with no
      // total instead records "0" under "last" in the "sync" preferences.
      if (expectedTotal > 0)
        deleteStaleContacts();
      else {//register no server contact
        SharedPreferences sharedPreferences = DsmApp.getContext().getSharedPreferences("sync", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(LAST_SYNC_STATUS, String.valueOf(0)).commit();
      }
    } else if (203 == syncMode) {
      AppHelper.getSessionCache().clearChanges();
      AppHelper.getSessionCache().clearDeletions();
    }
    switch (syncMode) {
      case 200:
      case 201:
      case 205:
        AppHelper.getSessionCache().setSyncStatus(2);
        break;
    }

    try {
      if (false) {
        throw (IOException) null;
      }
      // The reload order matters: load, clear, insert all rows within one transaction, end it,
      // then close.
      tracker.loadDatabase();
      tracker.clearAll();
      tracker.beginTransaction();
      Hashtable table = loadLocalVersions();
      if (table != null && table.size() > 0) {
        for (Iterator it = table.entrySet().iterator(); it.hasNext(); ) {
          Map.Entry entry = (Map.Entry) it.next();
          tracker.insertEntry((String) entry.getKey(), (String) entry.getValue());
        }
      }
      tracker.endTransaction();
      tracker.closeDatabase();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public String getLastAnchor() {
    return lastAnchor;
  }
}
