/*
 * Builds ContentProviderOperation batches for the ContactsContract provider. An insert sends one
 * RawContacts row with no account, followed by data rows whose raw contact id is a back reference
 * to that first operation, so the whole contact goes in one applyBatch call. syncedRows and
 * restore each map their set of ContactEntry fields to data-row builders through the small row and
 * add helpers, and those helpers skip empty values. updateContact instead deletes every data row
 * of an existing id and inserts fresh ones carrying that id directly.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.logic.model.FriendProfileItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes ContactEntry objects into the phone's contacts, one raw contact each, and keeps the
 * raw contact ids it wrote: syncedRawIds for SyncML inserts and updates, restoredIds for PIM
 * restores. Callers delete the local contacts that are in neither list.
 */
public class ContactRestorer {
    private static final String TAG = "ContactRestorer";

    private Context context;

    /**
     * Ids of raw contacts inserted or updated from SyncML since construction. Nothing checks for
     * repeats, so updating one id twice lists it twice.
     */
    public ArrayList<Long> syncedRawIds = new ArrayList<Long>();

    /**
     * Ids of raw contacts created by restore. A restore that fails adds nothing here.
     */
    public ArrayList<Long> restoredIds = new ArrayList<Long>();

    public ContactRestorer(Context context) {
        this.context = context;
    }

    /**
     * Inserts a SyncML contact and returns its raw contact id, or null when the insert failed.
     */
    public String insertContact(ContactEntry entry) {
        // Any exception, from the provider or from a chatAccounts item that is not a
        // FriendProfileItem, is logged and turned into null. In that case syncedRawIds stays
        // unchanged.
        try {
            long rawId = insertRawContact(0, syncedRows(entry));
            syncedRawIds.add(rawId);
            // The id is returned as a decimal string, the form updateContact parses back.
            return String.valueOf(rawId);
        } catch (Exception e) {
            Log.e(TAG, "insert failed", e);
            return null;
        }
    }

    /**
     * Replaces every data row of the raw contact with those of entry.
     */
    public void updateContact(String rawId, ContactEntry entry) throws IOException {
        // A rawId that is not numeric throws NumberFormatException here, before any provider call.
        long id = Long.parseLong(rawId);
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // The delete comes first in the batch so it cannot remove the rows inserted after it. For
        // example, rawId "42" deletes every Data row with raw contact id 42.
        ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
                .withSelection(Data.RAW_CONTACT_ID + "=?", new String[] { rawId }).build());
        for (ContentProviderOperation.Builder row : syncedRows(entry)) {
            // The raw contact already exists here, so its id is set as a plain value rather than
            // by back reference.
            ops.add(row.withValue(Data.RAW_CONTACT_ID, id).build());
        }
        // Provider errors are rethrown as IOException with the cause's text. The id is recorded in
        // syncedRawIds only after applyBatch returns.
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            throw new IOException("update of raw contact " + rawId + " failed: " + e);
        }
        syncedRawIds.add(id);
    }

    /**
     * Inserts a contact of a PIM restore; extPropertyValue is its starred flag.
     */
    public void restore(ContactEntry entry) {
        List<ContentProviderOperation.Builder> rows = new ArrayList<ContentProviderOperation.Builder>();
        // A name row is written only if at least one of given, last or middle name is non-empty.
        // middleName is the same field syncedRows uses.
        if (!TextUtils.isEmpty(entry.firstName) || !TextUtils.isEmpty(entry.lastName)
                || !TextUtils.isEmpty(entry.middleName)) {
            rows.add(row(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.GIVEN_NAME, entry.firstName)
                    .withValue(StructuredName.MIDDLE_NAME, entry.middleName)
                    .withValue(StructuredName.FAMILY_NAME, entry.lastName));
        }
        addText(rows, Note.CONTENT_ITEM_TYPE, Note.NOTE, entry.notes);
        addText(rows, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, entry.company);
        // primaryMobile and mobilePhone both become TYPE_MOBILE rows, so an entry with both gets
        // two mobile numbers.
        addPhone(rows, Phone.TYPE_MOBILE, entry.primaryMobile);
        addPhone(rows, Phone.TYPE_MOBILE, entry.mobilePhone);
        addPhone(rows, Phone.TYPE_HOME, entry.homePhone);
        addPhone(rows, Phone.TYPE_WORK, entry.workPhone);
        addPhone(rows, Phone.TYPE_OTHER, entry.altPhone);
        // customPhone needs at least two elements: the number, then the label.
        if (entry.customPhone != null) {
            rows.add(row(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, entry.customPhone[0])
                    .withValue(Phone.TYPE, Phone.TYPE_CUSTOM).withValue(Phone.LABEL, entry.customPhone[1]));
        }
        // The type codes of primaryEmail are those of ContactsContract (0 custom, 1 home, 2 work,
        // 3 other, 4 mobile).
        if (entry.primaryEmail != null) {
            ContentProviderOperation.Builder email = row(Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.DATA, entry.primaryEmail[0])
                    .withValue(Email.TYPE, Integer.valueOf(entry.primaryEmail[1]))
                    .withValue(Data.IS_PRIMARY, 1);
            // Only the three-element form {address, 0, label} supplies a label.
            if (entry.primaryEmail.length > 2) {
                email.withValue(Email.LABEL, entry.primaryEmail[2]);
            }
            rows.add(email);
        }
        // workEmail and homeEmail are shared with the vCard fields, so a restore entry carrying
        // them also gets work and home rows.
        addEmail(rows, Email.TYPE_OTHER, entry.altEmail);
        addEmail(rows, Email.TYPE_WORK, entry.workEmail);
        addEmail(rows, Email.TYPE_HOME, entry.homeEmail);
        addEmail(rows, Email.TYPE_MOBILE, entry.mobileEmail);
        if (entry.customEmail != null) {
            rows.add(row(Email.CONTENT_ITEM_TYPE).withValue(Email.DATA, entry.customEmail[0])
                    .withValue(Email.TYPE, Email.TYPE_CUSTOM).withValue(Email.LABEL, entry.customEmail[1]));
        }
        try {
            // extPropertyValue becomes RawContacts.STARRED. A failure is logged and restoredIds
            // stays unchanged.
            restoredIds.add(insertRawContact(entry.extPropertyValue, rows));
        } catch (Exception e) {
            Log.e(TAG, "restore failed", e);
        }
    }

    /** The data rows of a SyncML vCard contact, without their raw contact id. */
    private List<ContentProviderOperation.Builder> syncedRows(ContactEntry entry) {
        List<ContentProviderOperation.Builder> rows = new ArrayList<ContentProviderOperation.Builder>();
        // Unlike in restore, the name row is always added, even when every name part is null.
        rows.add(row(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.FAMILY_NAME, entry.familyName)
                .withValue(StructuredName.GIVEN_NAME, entry.givenName)
                .withValue(StructuredName.MIDDLE_NAME, entry.middleName)
                .withValue(StructuredName.PREFIX, entry.namePrefix)
                .withValue(StructuredName.SUFFIX, entry.nameSuffix));
        addText(rows, Nickname.CONTENT_ITEM_TYPE, Nickname.NAME, entry.nickname);
        addText(rows, Note.CONTENT_ITEM_TYPE, Note.NOTE, entry.note);
        // One organization row holds both company and department whenever either of them is
        // non-empty.
        if (!TextUtils.isEmpty(entry.organization) || !TextUtils.isEmpty(entry.department)) {
            rows.add(row(Organization.CONTENT_ITEM_TYPE).withValue(Organization.COMPANY, entry.organization)
                    .withValue(Organization.DEPARTMENT, entry.department));
        }
        addPhones(rows, Phone.TYPE_HOME, entry.homePhones);
        addPhones(rows, Phone.TYPE_WORK, entry.workPhones);
        addPhones(rows, Phone.TYPE_MOBILE, entry.cellPhones);
        addPhones(rows, Phone.TYPE_OTHER, entry.altPhones);
        addPhones(rows, Phone.TYPE_FAX_HOME, entry.homeFaxes);
        addPhones(rows, Phone.TYPE_FAX_WORK, entry.workFaxes);
        addPhones(rows, Phone.TYPE_OTHER_FAX, entry.otherFaxes);
        addEmail(rows, Email.TYPE_HOME, entry.homeEmail);
        addEmail(rows, Email.TYPE_WORK, entry.workEmail);
        addEmail(rows, Email.TYPE_OTHER, entry.otherEmail);
        addAddress(rows, StructuredPostal.TYPE_HOME, entry.address);
        addAddress(rows, StructuredPostal.TYPE_WORK, entry.workAddress);
        // Each chat account becomes an IM row with a custom protocol, its item type serving as the
        // protocol name. Every element must be a FriendProfileItem, or the cast throws.
        if (entry.chatAccounts != null) {
            for (Object o : entry.chatAccounts) {
                FriendProfileItem item = (FriendProfileItem) o;
                rows.add(row(Im.CONTENT_ITEM_TYPE).withValue(Im.DATA, item.getItem())
                        .withValue(Im.PROTOCOL, Im.PROTOCOL_CUSTOM)
                        .withValue(Im.CUSTOM_PROTOCOL, item.getItemType()));
            }
        }
        return rows;
    }

    /** Inserts one raw contact with its data rows in one batch and returns its id. */
    private long insertRawContact(int starred, List<ContentProviderOperation.Builder> rows) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Account type and name are both null, so the raw contact belongs to no sync account.
        // STARRED takes the passed flag, which is 0 for SyncML inserts.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .withValue(RawContacts.STARRED, starred).build());
        for (ContentProviderOperation.Builder row : rows) {
            // Back reference 0 fills RAW_CONTACT_ID with the id produced by the first operation in
            // this batch, the RawContacts insert.
            ops.add(row.withValueBackReference(Data.RAW_CONTACT_ID, 0).build());
        }
        ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        // results[0] belongs to the RawContacts insert, so its uri ends with the new raw contact
        // id.
        return ContentUris.parseId(results[0].uri);
    }

    /**
     * Returns an unbuilt builder so that callers can add the raw contact id later, either as a
     * back reference or as a plain value.
     */
    private static ContentProviderOperation.Builder row(String mimeType) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue(Data.MIMETYPE, mimeType);
    }

    private static void addText(List<ContentProviderOperation.Builder> rows, String mimeType, String column, String value) {
        // TextUtils.isEmpty is true for null and zero-length text, so unset fields add no row.
        if (!TextUtils.isEmpty(value)) {
            rows.add(row(mimeType).withValue(column, value));
        }
    }

    private static void addPhone(List<ContentProviderOperation.Builder> rows, int type, String number) {
        if (!TextUtils.isEmpty(number)) {
            rows.add(row(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number).withValue(Phone.TYPE, type));
        }
    }

    private static void addPhones(List<ContentProviderOperation.Builder> rows, int type, List numbers) {
        // A null list adds nothing. Each element must be a String, and empty ones are skipped by
        // addPhone.
        if (numbers != null) {
            for (Object number : numbers) {
                addPhone(rows, type, (String) number);
            }
        }
    }

    private static void addEmail(List<ContentProviderOperation.Builder> rows, int type, String address) {
        if (!TextUtils.isEmpty(address)) {
            rows.add(row(Email.CONTENT_ITEM_TYPE).withValue(Email.DATA, address).withValue(Email.TYPE, type));
        }
    }

    /**
     * The ContactInfo fields hold the ADR parts in the order SyncManager.parseAddress stores them:
     * email = extended address, sortKey = street, lastName = city, middleName = region, key =
     * postal code, firstName = country.
     */
    private static void addAddress(List<ContentProviderOperation.Builder> rows, int type, ContactInfo adr) {
        // A null ContactInfo adds no row. A non-null one always adds a row, even if every part is
        // null.
        if (adr != null) {
            rows.add(row(StructuredPostal.CONTENT_ITEM_TYPE).withValue(StructuredPostal.TYPE, type)
                    .withValue(StructuredPostal.NEIGHBORHOOD, adr.email)
                    .withValue(StructuredPostal.STREET, adr.sortKey)
                    .withValue(StructuredPostal.CITY, adr.lastName)
                    .withValue(StructuredPostal.REGION, adr.middleName)
                    .withValue(StructuredPostal.POSTCODE, adr.key)
                    .withValue(StructuredPostal.COUNTRY, adr.firstName));
        }
    }
}
