/*
 * Reads the device address book through the legacy Contacts provider and turns its rows into
 * ContactDetail, AddressBookContact and StarredContact objects for the FriendDataSource interface.
 * Each querying method opens its own cursor on the context's ContentResolver, copies the columns
 * it needs and closes the cursor, so nothing is kept between calls. getFriendCard builds a full
 * record by combining phone, email, organization and name/notes queries keyed by one local person
 * id. Lookups by number match the Phones table's number column exactly.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Contacts;
import android.text.TextUtils;

import com.huawei.dsm.messenger.logic.model.FriendProfile;

import java.io.InputStream;
import java.util.ArrayList;

class ContactSource implements FriendDataSource {
	/**
	 * Supplies the ContentResolver for every query, so it must stay usable for as long as this
	 * source is.
	 */
	private Context context;

	public ContactSource(Context context) {
		this.context = context;
	}
	
	// Appends the type and, for custom types, the label to every row except the first one
	private void readLabeledRows(Cursor cursor, String[] values, boolean includeLabel) {
        // The values array must be sized to the cursor's row count, and rows land in cursor order
        // with the primary row first. Example with includeLabel: rows (555, type 2) then (777,
        // type 0, label Work) give ["555", "777;0;Work"].
        for(int i =0; cursor.moveToNext(); i++){
			String cur = cursor.getString(0);
			if(cur!=null&&cur!=null&&i>0&&includeLabel){
				cur += ";"+(cursor.getString(1)==null? "":cursor.getString(1));
				// Type 0 is the provider's custom type, the only case where the free-text label
				// column is appended.
				if(cursor.getShort(1)==0){
					cur += ";"+ (cursor.getString(2)==null? "":cursor.getString(2));
				}
			}
			values[i] = cur;
		}
	}
	
	// Appends the type and, for custom types, the label to every row
	private void readLabeledRowsReversed(String[] values, Cursor cursor, boolean includeLabel) {
        for(int i=0;cursor.moveToNext();i++){
			String cur = cursor.getString(0);
			if(cur!=null&&includeLabel){
				cur += ";"+ (cursor.getString(1)==null? "":cursor.getString(1));
				if(cursor.getShort(1)==0){
					cur += ";"+ (cursor.getString(2)==null? "":cursor.getString(2));
				}
			}			
			values[i] = cur;
		}
	}

	/**
	 * Returns only rows of the email kind, primary first, or null when the cursor is null or
	 * empty; the finally block closes the cursor even if filling the array throws.
	 */
	private String[] queryContactMethods(boolean includeLabel, long id) {
		String[] phoneNumbers = null;
		
		Uri personUri = ContentUris
				.withAppendedId(Contacts.People.CONTENT_URI, id);
		Uri contactMethodsUri = Uri.withAppendedPath(personUri,
				Contacts.People.ContactMethods.CONTENT_DIRECTORY);
		
		Cursor cursor = context.getContentResolver().query(contactMethodsUri,
				new String[] { Contacts.People.ContactMethods.DATA,
						Contacts.People.ContactMethods.TYPE,
						Contacts.People.ContactMethods.LABEL },
				Contacts.ContactMethodsColumns.KIND + "="
						+ Contacts.KIND_EMAIL, null,
				"isprimary desc");
		
		if (cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					phoneNumbers = new String[cursor.getCount()];
					readLabeledRowsReversed(phoneNumbers, cursor, includeLabel);
				}
			} finally {
				cursor.close();
			}
		}
		return phoneNumbers;
	}
	

	/**
	 * Returns the person's phone numbers, primary first, or null when there are none; index 0
	 * never carries a type or label suffix.
	 */
	private String[] queryPhones(boolean includeLabel, long id) {
		
		String[] phoneNumbers = null;
		Uri personUri = ContentUris
				.withAppendedId(Contacts.People.CONTENT_URI, id);
		Uri phonesUri = Uri.withAppendedPath(personUri,
				Contacts.People.Phones.CONTENT_DIRECTORY);
		Cursor cursor = context.getContentResolver().query(phonesUri,
				new String[] { Contacts.People.Phones.NUMBER,
						Contacts.People.Phones.TYPE,
						Contacts.People.Phones.LABEL }, null, null,
				"isprimary desc");
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				phoneNumbers = new String[cursor.getCount()];
				readLabeledRows(cursor, phoneNumbers, includeLabel);
			}
			cursor.close();
		}
		return phoneNumbers;
	}
	
	/**
	 * Splits each list into a first value and the rest. Example: phones [p0, p1, p2] give phone p0
	 * and otherPhones [p1, p2]; with zero or one entry otherPhones (and likewise otherEmails)
	 * stays null.
	 */
	private ContactDetail buildContact(boolean includeLabels, long localId) {
		ContactDetail friend = new ContactDetail();
		friend.id = localId;
		
		String[] ps = queryPhones(includeLabels, localId);
		String[] emails = queryContactMethods(includeLabels, localId);
		
		if(ps !=null && ps.length>0){
			friend.phone = ps[0];
			if(ps.length>1){
				friend.otherPhones = new String[ps.length-1];
				for(int i=1;i<ps.length;i++)
					friend.otherPhones[i-1] = ps[i]; 
			}
		}
		
		if(emails !=null && emails.length>0){
			friend.email = emails[0];
			if(emails.length>1){
				friend.otherEmails = new String[emails.length-1];
				for(int i=1;i<emails.length;i++)
					friend.otherEmails[i-1] = emails[i]; 
			}
		}
		
		Uri organizationsUri = Uri.withAppendedPath(ContentUris.withAppendedId(Contacts.People.CONTENT_URI, localId), Contacts.Organizations.CONTENT_DIRECTORY);
		Cursor cursor = context.getContentResolver().query(organizationsUri, new String[] { Contacts.Organizations.COMPANY, Contacts.Organizations.TITLE }, null, null, "isprimary desc");
		if(cursor!=null){
			if(cursor.getCount()!=0){
				// Keeps the company column of each organization row, primary first.
				friend.organizations = new String[cursor.getCount()];
				for(int i=0;cursor.moveToNext();i++){
					friend.organizations[i] = cursor.getString(0);
				}
			}
			cursor.close();
		}
		
		// Always one slot, left null when no person row matches.
		friend.notes = new String[1];
		
		cursor = context.getContentResolver().query(Contacts.People.CONTENT_URI,new String[]{Contacts.People.NAME,Contacts.People.NOTES},"people._id=" + localId, null, null);
		if(cursor!=null){
			if(cursor.moveToFirst()){
				friend.name = cursor.getString(0);
				friend.notes[0] = cursor.getString(1);
			}
			cursor.close();
		}
		
		return friend;
	}
	
	@Override
	public long findIdByDsmId(String dsmId) {
		long id = -1;
		if(!TextUtils.isEmpty(dsmId)){
			Cursor cursor = context.getContentResolver().query(Contacts.Phones.CONTENT_URI, new String[]{"person"}, Contacts.PhonesColumns.NUMBER+"=?", new String[]{dsmId}, null);
			if(cursor!=null){
				if(cursor.moveToFirst())
					id = cursor.getLong(0);
				cursor.close();
			}
		}
		return id;
	}

	@Override
	public FriendProfile getProfile(long id) {
		return null;
	}

	@Override
	public ArrayList getAllFriends() {
		ArrayList<StarredContact> list = null;
		Cursor cursor = context.getContentResolver().query(
				Contacts.People.CONTENT_URI, new String[] {
						Contacts.People._ID, Contacts.People.STARRED }, null,
				null, null);
		if (cursor.moveToFirst()) {
			list = new ArrayList<StarredContact>();
			do {
				StarredContact temp = new StarredContact(cursor.getLong(0),cursor.getInt(1));
				list.add(temp);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	@Override
	public ArrayList getFriendList(boolean isStarred) {
		ArrayList<AddressBookContact> arrayList = null;
		Cursor cursor = context.getContentResolver().query(
				Contacts.People.CONTENT_URI,
				new String[] { Contacts.People._ID, Contacts.People.NAME,
						Contacts.People.NUMBER, Contacts.People.STARRED },
				isStarred ? Contacts.People.STARRED + "=1" : null, null, null);

		if (cursor != null) {
			arrayList = new ArrayList<AddressBookContact>();
			while (cursor.moveToNext()) {
				AddressBookContact ci = new AddressBookContact();
				ci.id = cursor.getLong(0);
				ci.name = cursor.getString(1);
				ci.number = cursor.getString(2);
				ci.starred = (cursor.getShort(3) == 1) ? true : false;
				arrayList.add(ci);
			}
			cursor.close();
		}
		return arrayList;
	}

	@Override
	public Drawable getAvatar(long id) {
		Drawable d = null;
		InputStream is = Contacts.People.openContactPhotoInputStream(
						context.getContentResolver(), ContentUris.withAppendedId(
								Contacts.People.CONTENT_URI, id));
		if (is != null) {
			try {
				d = new BitmapDrawable(is);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ViewUtil.closeQuietly(is);
			}
		}
		return d;
	}
	
	@Override
	public AddressBookContact getFriendByName(String number) {		
		AddressBookContact fi = new AddressBookContact();
		fi.number = number;
		if (!TextUtils.isEmpty(number)) {
			Cursor cursor = context.getContentResolver().query(
					Contacts.Phones.CONTENT_URI, new String[] {
							"person",
							"display_name", Contacts.People.STARRED },
					Contacts.PhonesColumns.NUMBER + "=?",
					new String[] { number }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					fi.id = cursor.getLong(0);
					fi.name = cursor.getString(1);
					fi.starred = (cursor.getShort(2) == 1) ? true : false;
				}
				cursor.close();
			}
		}

		return fi;
	}

	@Override
	public ContactDetail getFriendCard(long id) {
		return buildContact(true, id);
	}

	@Override
	public long getLocalIdByRawId(long rawId) {
		return 0;
	}

	@Override
	public int getFriendState(long id) {
		Uri uri = ContentUris.withAppendedId(Uri
				.parse("content://contacts/people"), id);
		return context.getContentResolver().delete(uri, null, null);
	}

	@Override
    public FriendProfile getProfileByLocalId(long localId){
		return null;
	}
}
