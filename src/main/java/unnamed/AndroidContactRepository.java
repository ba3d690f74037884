/*
 * Reads contacts from the Android contacts provider and turns them into the program's friend
 * models: flat ContactDetail records, FriendProfile objects with typed item lists,
 * AddressBookContact lists, and a vCard 2.1-style text. getProfile runs one query on the data
 * table and hands each row, by MIME type, to a read helper that appends to a per-kind list; the
 * lists are attached to the profile after the cursor is closed. getProfileByLocalId then walks
 * those lists to build the vCard, capping field sizes with truncateBytes. The only state is the
 * Context; each method opens and closes its own cursors, and getFriendList also writes lookup
 * pairs into the current user's SettingsStore.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.dsm.messenger.logic.model.FriendProfileItem;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于android.provider.ContactsContract的数据源实现
 */

class AndroidContactRepository implements FriendDataSource {

	/**
	 * Source of the ContentResolver, resources and localized type labels for every query and label
	 * lookup here.
	 */
	private Context mContext;

	public AndroidContactRepository(Context context) {
		this.mContext = context;
	}

	/**
	 * Reads one contact's rows from the data table into a flat ContactDetail, whose id is set even
	 * when the query returns no cursor. isAll decides whether non-primary emails and non-mobile
	 * phones are kept. The helpers read by projection position, so the order below matters: 0
	 * MIMETYPE, 1 DATA1, 2 DATA4, 3 DISPLAY_NAME, 4 IS_PRIMARY, 5 DATA2, 6 DATA3, 7 DATA5, 8
	 * DATA6.
	 */
	private ContactDetail loadContactRecord(boolean isAll, long contactId) {
		ContactDetail contactDetail = new ContactDetail();

		contactDetail.id = contactId;

		Cursor cursor = mContext.getContentResolver().query(
				Uri.parse("content://com.android.contacts/data"),
				new String[] { Data.MIMETYPE, Data.DATA1, Data.DATA4,
						Data.DISPLAY_NAME, Data.IS_PRIMARY, Data.DATA2,
						Data.DATA3, Data.DATA5,
						Data.DATA6 },
				"mimetype in(?,?,?,?,?,?) and  contact_id=?",
				new String[] { Phone.CONTENT_ITEM_TYPE,
						Email.CONTENT_ITEM_TYPE, Website.CONTENT_ITEM_TYPE,
						Note.CONTENT_ITEM_TYPE,
						Organization.CONTENT_ITEM_TYPE,
						StructuredName.CONTENT_ITEM_TYPE, String.valueOf(contactId) },
				null);

		// Per-kind collectors, copied into ContactDetail arrays by storeLists after the cursor is
		// closed.
		ArrayList<String> emails = new ArrayList<String>();
		ArrayList<String> notes = new ArrayList<String>();
		ArrayList<String> organizations = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> addresses = new ArrayList<String>();
		ArrayList<String> phoneNumbers = new ArrayList<String>();

		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					// Only the first row's DISPLAY_NAME is used; every row of a contact carries
					// the same display name.
					if (contactDetail.name == null) {
						contactDetail.name = cursor.getString(3);
					}
					String mimeType = cursor.getString(0);// Data.MIMETYPE

					if (mimeType.equals(Phone.CONTENT_ITEM_TYPE)) {
						readPhone(cursor, contactDetail, phoneNumbers, isAll);
					} else if (mimeType.equals(Email.CONTENT_ITEM_TYPE)) {
						readEmail(cursor, contactDetail, emails, isAll);
					} else if (mimeType.equals(Website.CONTENT_ITEM_TYPE)) {
                        // Website URLs (DATA1) are collected into the list later stored as the
                        // record's addresses.
                        addresses.add(cursor.getString(1));
					} else if (mimeType.equals(Note.CONTENT_ITEM_TYPE)) {
                        notes.add(cursor.getString(1));
					} else if (mimeType.equals(Organization.CONTENT_ITEM_TYPE)) {
                        organizations.add(cursor.getString(1));
					} else if (mimeType.equals(StructuredName.CONTENT_ITEM_TYPE)) {
						// Only the first StructuredName row counts. Positions 5, 6, 7, 2, 8 are
						// DATA2, DATA3, DATA5, DATA4, DATA6, which for this MIME type are given,
						// family, middle, prefix and suffix, so otherNames always has five entries
						// in that order.
						if (names.isEmpty()) {
							addColumn(5, names, cursor);
							addColumn(6, names, cursor);
							addColumn(7, names, cursor);
							addColumn(2, names, cursor);
							addColumn(8, names, cursor);
						}
					}
				}
			} finally {
				cursor.close();
			}
			// Runs only when the cursor was non-null; with a null cursor the record keeps just its
			// id.
			storeLists(contactDetail, phoneNumbers, emails, notes, addresses,
					organizations, names);
		}
		return contactDetail;
	}
	
	/**
	 * Joins one address or company part onto a dash-separated string, skipping null or blank
	 * parts. Examples: ("", "CN") gives "-CN", ("CN", "GD") gives "CN-GD", ("CN", " ") gives "CN".
	 * The leading dash produced by an empty prefix is removed by callers such as readAddress.
	 */
	private String joinWithDash(String prefix, String item) {
		if (item == null || "".equals(item.trim())) {
			return prefix;
		}
		if (TextUtils.isEmpty(prefix)) {
			return "-" + item;
		}
		return prefix + "-" + item;
	}

	/**
	 * Always appends exactly one entry, with "" for a null column, so list positions stay aligned
	 * with name parts even when a part is missing.
	 */
	private void addColumn(int index, ArrayList nameList, Cursor cursor) {
		String name = cursor.getString(index);
		if (name != null) {
			nameList.add(cursor.getString(index));
		} else {
			nameList.add("");
		}
	}

	private void readEmail(Cursor cursor, ContactDetail person,
			ArrayList<String> otherEmail, boolean isAll) {
		int type = cursor.getShort(4);// IS_PRIMARY
		if (type == 1) {
			person.email = cursor.getString(1);// DATA
			if ((person.email != null) && (isAll == true)) {
				person.email = person.email + ";";
				person.email = person.email
						+ (cursor.getString(5) == null ? "" : cursor
								.getString(5));
				person.email = person.email + ";";
				person.email = person.email
						+ (cursor.getString(6) == null ? "" : cursor
								.getString(6));
			}
		} else {
			String email = cursor.getString(1);
			if (email != null && isAll == true) {
				email = email + ";";
				email = email
						+ (cursor.getString(5) == null ? "" : cursor
								.getString(5));
				email = email + ";";
				email = email
						+ (cursor.getString(6) == null ? "" : cursor
								.getString(6));

				otherEmail.add(email);
			}
		}
	}

	/**
	 * Builds the vCard N value "family;given;middle;prefix;suffix" from the StructuredName columns
	 * of the getProfile cursor. Prefix and suffix (indexes 3 and 4) are capped at 6 bytes, the
	 * other parts at 30. Example: family "Li", given "Lei", rest empty gives "Li;Lei;;;;", and
	 * dropping the final ";" leaves "Li;Lei;;;".
	 */
	private void readName(Cursor cursor, FriendProfile person) {
		ArrayList<String> nameList = new ArrayList<String>();
		this.addColumn(
				cursor.getColumnIndex(StructuredName.FAMILY_NAME), nameList,
				cursor);//姓
		this.addColumn(cursor.getColumnIndex(StructuredName.GIVEN_NAME),
				nameList, cursor);//名
		this.addColumn(
				cursor.getColumnIndex(StructuredName.MIDDLE_NAME), nameList,
				cursor);//中间名
		this.addColumn(cursor.getColumnIndex(StructuredName.PREFIX),
				nameList, cursor);
		this.addColumn(cursor.getColumnIndex(StructuredName.SUFFIX),
                nameList, cursor);
	
		StringBuffer bStr = new StringBuffer();
		for (int i = 0; i < nameList.size(); i++) {
			if (TextUtils.isEmpty((String) nameList.get(i))) {
				bStr.append(";");
			} else {
				String temp="";
				if(3!=i&&4!=i)
				{
					temp=truncateBytes((String)nameList.get(i), 30);
					Log.d("DBNewWorker","length:"+temp.getBytes().length);
				}
				else
				{
					temp=truncateBytes((String)nameList.get(i),6);
				}					
				bStr.append(temp).append(";");
				
			}
		}	
		// Five is the length when every part is empty (";;;;;"); then names stay unset and
		// getProfileByLocalId falls back to the display name.
		if(bStr.length()>5)
		{
			person.setNames(bStr.toString().substring(0, bStr.length()-1));			
		}

	}

	/**
	 * Sets the primary email from IS_PRIMARY at position 4, then adds an item for every email row.
	 * A custom LABEL is used as the type text when present; otherwise the localized label for TYPE
	 * is used and TYPE is also stored as vCardType, which the vCard builder switches on.
	 */
	private void readEmailItem(Cursor cursor, FriendProfile person,
			List<FriendProfileItem> fivs) {
		int type = cursor.getShort(4);// IS_PRIMARY
		if (type == 1) {
			person.setPrimaryEmail(cursor.getString(cursor
					.getColumnIndexOrThrow(Data.DATA1)));
		}

		FriendProfileItem fvi = new FriendProfileItem();
		/* LABEL 为自定义 */
		String typename = cursor.getString(cursor
				.getColumnIndexOrThrow(Email.LABEL));
		if (typename == null) {
			typename = mContext.getString(Email
					.getTypeLabelResource(cursor.getInt(cursor
							.getColumnIndexOrThrow(Email.TYPE))));
			fvi.setVCardType(cursor.getInt(cursor
					.getColumnIndexOrThrow(Email.TYPE)));
		}
		fvi.setItemType(typename);
		fvi.setItem(cursor.getString(cursor
				.getColumnIndexOrThrow(Data.DATA1)));

		fivs.add(fvi);
	}

	/**
	 * Adds a note item only when the note text is non-empty; notes carry no type.
	 */
	private void readNote(Cursor cursor, List<FriendProfileItem> fivs) {
		if (!TextUtils.isEmpty(cursor.getString(cursor
				.getColumnIndexOrThrow(Note.NOTE)))) {
			FriendProfileItem fvi = new FriendProfileItem();
			fvi.setItemType(null);
			fvi.setItem(cursor.getString(cursor
					.getColumnIndexOrThrow(Note.NOTE)));

			fivs.add(fvi);
		}
	}

	/**
	 * Adds two items per postal row: a readable one-line address to fivs and a semicolon-separated
	 * ADR value to vCardAddress. Positions 2, 6, 7, 8 are DATA4, DATA7, DATA8, DATA9 of the
	 * getProfile projection, matching the inline column comments below.
	 */
	private void readAddress(Cursor cursor, List<FriendProfileItem> fivs, List<FriendProfileItem> vCardAddress) {
		String language = mContext.getResources().getConfiguration().locale
				.getLanguage().trim();
		FriendProfileItem fviZh = new FriendProfileItem();
		FriendProfileItem fvi = new FriendProfileItem();

		String street = cursor.getString(2);// street

		String region = cursor.getString(6);// city

		String town = cursor.getString(7);// province

		String offset = cursor.getString(8);// postcode

		String country = cursor.getString(cursor
				.getColumnIndexOrThrow(StructuredPostal.COUNTRY));// country

		String postal = cursor
				.getString(cursor
						.getColumnIndexOrThrow(StructuredPostal.NEIGHBORHOOD));// neighborhood

		String road = cursor
				.getString(cursor
						.getColumnIndexOrThrow(StructuredPostal.POBOX));// po box

		// get Name of Address Item
		String nameZhCn = "";
		// Largest-to-smallest order, used when the UI language is Chinese.
		nameZhCn = joinWithDash(nameZhCn, country); // country
		nameZhCn = joinWithDash(nameZhCn, town); // province
		nameZhCn = joinWithDash(nameZhCn, region); // city
		nameZhCn = joinWithDash(nameZhCn, postal); // neighborhood
		nameZhCn = joinWithDash(nameZhCn, street); // street
		nameZhCn = joinWithDash(nameZhCn, road); // po box
		if (!TextUtils.isEmpty(offset)) {
			nameZhCn = nameZhCn + "(" + offset + ")";
		}
		// The first non-empty part always starts the string with "-", so this drops just that
		// dash, e.g. "-CN-GD(510000)" becomes "CN-GD(510000)". With no dash at all, indexOf gives
		// -1 and the string is unchanged.
		nameZhCn = nameZhCn.substring(nameZhCn.indexOf("-") + 1);

		// Smallest-to-largest order, used for every other language.
		String nameEnUs = "";
		nameEnUs = joinWithDash(nameEnUs, street); // street
		nameEnUs = joinWithDash(nameEnUs, road); // po box
		nameEnUs = joinWithDash(nameEnUs, postal); // neighborhood
		nameEnUs = joinWithDash(nameEnUs, region); // city
		nameEnUs = joinWithDash(nameEnUs, town); // province
		nameEnUs = joinWithDash(nameEnUs, country); // country
		if (!TextUtils.isEmpty(offset)) {
			nameEnUs = nameEnUs + "(" + offset + ")";
		}
		nameEnUs = nameEnUs.substring(nameEnUs.indexOf("-") + 1);

		if ("zh".equalsIgnoreCase(language)) {
			fviZh.setItem(nameZhCn);
		} else {
			fviZh.setItem(nameEnUs);
		}

		/* LABEL 为自定义 */
		String typename = cursor.getString(cursor
				.getColumnIndexOrThrow(StructuredPostal.LABEL));
		// As in readEmailItem, vCardType is set only when there is no custom label, and both items
		// get it so the vCard builder can pick ADR;WORK or ADR.
		if (typename == null) {
			typename = mContext.getString(StructuredPostal
					.getTypeLabelResource(cursor.getInt(cursor
							.getColumnIndexOrThrow(StructuredPostal.TYPE))));
			fviZh.setVCardType(cursor.getInt(cursor
					.getColumnIndexOrThrow(StructuredPostal.TYPE)));
			fvi.setVCardType(cursor.getInt(cursor
					.getColumnIndexOrThrow(StructuredPostal.TYPE)));
		}
		fviZh.setItemType(typename);
		fvi.setItemType(typename);
		fivs.add(fviZh);
		// Seven ADR fields: an empty first field, then neighborhood (126 bytes), street (63), the
		// city column (30), the province column (30), postcode (15) and country (30), each field
		// ending in ";" except a non-empty country.
		StringBuffer bStr = new StringBuffer();
		bStr.append(";");
		if (TextUtils.isEmpty(postal)) {
			bStr.append(";");
		} else {
			bStr.append(truncateBytes(postal, 126)).append(";");
		}
		if (TextUtils.isEmpty(street)) {
			bStr.append(";");
		} else {
			bStr.append(truncateBytes(street, 63)).append(";");
		}
		if (TextUtils.isEmpty(region)) {
			bStr.append(";");
		} else {
			bStr.append(truncateBytes(region, 30)).append(";");
		}
		if (TextUtils.isEmpty(town)) {
			bStr.append(";");
		} else {
			bStr.append(truncateBytes(town, 30)).append(";");
		}
		if (TextUtils.isEmpty(offset)) {
			bStr.append(";");
		} else {
			bStr.append(truncateBytes(offset, 15)).append(";");
		}
		if (TextUtils.isEmpty(country)) {
			bStr.append(";");
		} else {
			bStr.append(truncateBytes(country, 30));
		}

		fvi.setItem(bStr.toString());

		vCardAddress.add(fvi);

	}

	/**
	 * Copies each non-empty list into the matching String[] field of the record; for an empty list
	 * the field is left untouched.
	 */
	private void storeLists(ContactDetail person, ArrayList<String> phones,
			ArrayList<String> emails, ArrayList<String> notes,
			ArrayList<String> addresses, ArrayList<String> organizations,
			ArrayList<String> names) {
		if (!phones.isEmpty()) {
			person.otherPhones = new String[phones.size()];
			phones.toArray(person.otherPhones);
		}

		if (!emails.isEmpty()) {
			person.otherEmails = new String[emails.size()];
			emails.toArray(person.otherEmails);
		}

		if (!notes.isEmpty()) {
			person.notes = new String[notes.size()];
			notes.toArray(person.notes);
		}

		if (!addresses.isEmpty()) {
			person.addresses = new String[addresses.size()];
			addresses.toArray(person.addresses);
		}

		if (!organizations.isEmpty()) {
			person.organizations = new String[organizations.size()];
			organizations.toArray(person.organizations);
		}

		if (!names.isEmpty()) {
			person.otherNames = new String[names.size()];
			names.toArray(person.otherNames);
		}

	}

	/**
	 * Type is DATA2 at position 5; 2 is Phone.TYPE_MOBILE. A mobile number goes to person.phone
	 * whatever isAll is, the last mobile row winning. Other numbers are kept only with isAll, as
	 * "number;type", plus ";label" from DATA3 when the type is 0 (custom). Example: "5551234" with
	 * type "3" gives "5551234;3".
	 */
	private void readPhone(Cursor cursor, ContactDetail person,
			ArrayList<String> phones, boolean isAll) {
		int type = cursor.getShort(5);// TYPE
		if (type == 2) {// 是手机号码
			person.phone = cursor.getString(1);
		} else {
			String phone = cursor.getString(1);
			if (phone != null && isAll == true) {
				phone = phone + ";";
				phone = phone
						+ (cursor.getString(5) == null ? "7" : cursor
								.getString(5));

				if (cursor.getShort(5) == 0) {
					phone = phone + ";";
					phone = phone
							+ (cursor.getString(6) == null ? "" : cursor
									.getString(6));
				}

				phones.add(phone);
			}
		}
	}

	/**
	 * Each phone row also sets the starred flag from the joined Contacts.STARRED column, and
	 * IS_PRIMARY (position 4) sets the primary phone. Type text and vCardType follow the same
	 * label rule as readEmailItem.
	 */
	private void readPhoneItem(Cursor cursor, FriendProfile person,
			List<FriendProfileItem> fivs) {
		person.setStarred(cursor.getShort(cursor.getColumnIndex(ContactsContract.Contacts.STARRED))==1);
		int type = cursor.getShort(4);// IS_PRIMARY
		if (type == 1) {
			person.setPrimaryPhone(cursor.getString(cursor
					.getColumnIndexOrThrow(Data.DATA1)));
		}

		FriendProfileItem fvi = new FriendProfileItem();
		/* LABEL 为自定义 */
		String typename = cursor.getString(
				cursor.getColumnIndexOrThrow(Phone.LABEL));
		if (typename == null) {
			typename = mContext.getString(Phone
					.getTypeLabelResource(cursor.getInt(cursor
							.getColumnIndexOrThrow(Phone.TYPE))));
			fvi.setVCardType(cursor.getInt(cursor
					.getColumnIndexOrThrow(Phone.TYPE)));
		}
		fvi.setItemType(typename);
		String number = cursor.getString(cursor
				.getColumnIndexOrThrow(Data.DATA1));
		// Separators and then the country code are stripped; if that leaves nothing but the raw
		// number was non-empty, the raw number is stored so the item never loses a real value.
		String stripped = PhoneNumbers.stripCountryCode(PhoneNumberUtils
				.stripSeparators(number));
		
		if(TextUtils.isEmpty(stripped) && !TextUtils.isEmpty(number)){
			fvi.setItem(number);
		}else{
			fvi.setItem(stripped);
		}
		
		
		fivs.add(fvi);
	}
	 /**
	  * Turns a dash-joined value into semicolon-separated vCard fields, each capped at 63 bytes.
	  * Example: "Acme-Sales" gives "Acme;Sales"; "-Sales" gives ";Sales" because the empty part
	  * keeps its slot. str must be non-null.
	  */
	 private String encodeDashedParts(String str)
	 {
	  String[] strs = str.split("-");  
	  StringBuffer bStr = new StringBuffer();
	  for (int i = 0; i < strs.length; i++) {
		if(TextUtils.isEmpty(strs[i]))
		{
			bStr.append(";");
		}
		else
		{
			bStr.append(truncateBytes(strs[i], 63)).append(";");
		}
	}
	  return bStr.toString().substring(0, bStr.length()-1);
	 }
	/**
	 * Maps the id through getLocalIdByRawId, then reads DISPLAY_NAME_PRIMARY from that raw
	 * contact. Returns null when the mapping fails or no row exists; the cursor is closed on both
	 * paths.
	 */
	private String getDisplayName(long personID) {
		long id = this.getLocalIdByRawId(personID);
		if (id < 0) {
			return null;
		}

		Cursor cursor = mContext.getContentResolver().query(
                Uri.withAppendedPath(RawContacts.CONTENT_URI, String
                        .valueOf(id)),
                new String[] { RawContacts.DISPLAY_NAME_PRIMARY }, null,
				null, null);
		if ((cursor != null) && (cursor.moveToFirst())) {
			String name = cursor.getString(cursor
                    .getColumnIndex(RawContacts.DISPLAY_NAME_PRIMARY));
			cursor.close();
			return name;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}

	/**
	 * Finds the contact whose phone NUMBER string exactly equals dsmId and returns its CONTACT_ID
	 * from the first matching row. Returns -1 for empty input, a null cursor or no match; no
	 * normalization is done, so "138 0000" does not match "1380000".
	 */
	@Override
	public long findIdByDsmId(String dsmId) {
		if (!TextUtils.isEmpty(dsmId)) {
			Cursor cursor = mContext.getContentResolver().query(
					Uri.parse("content://com.android.contacts/data/phones"),
					new String[] { Phone.CONTACT_ID },
					Phone.NUMBER + "=?", new String[] { dsmId }, null);
			
			if(cursor != null){
				long ret = cursor.moveToFirst() ? cursor.getLong(0) : -1;
				cursor.close();
				return ret;
			}else{
				return -1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Loads nine MIME types of one contact in one query and builds a FriendProfile. Rows are
	 * sorted by DATA2 ascending, so items in each list come out grouped by type value. The read
	 * helpers use fixed positions (4 IS_PRIMARY; 2, 6, 7, 8 for addresses), so the projection
	 * order must be kept. A null cursor yields an empty profile with no lists set.
	 */
	@Override
	public FriendProfile getProfile(long rMemberId) {
		FriendProfile person = new FriendProfile();

		Cursor cursor = mContext
				.getContentResolver()
				.query(
						Uri.parse("content://com.android.contacts/data"),
						new String[] { Data.MIMETYPE, Data.DATA1,
								Data.DATA4, Data.DISPLAY_NAME,
								Data.IS_PRIMARY, Data.DATA2, Data.DATA7,
								Data.DATA8, Data.DATA9,
								Data.DATA5, Data.DATA3,
								Contacts.STARRED, Data.DATA6, 
								Data.DATA8,
								Data.DATA10},
						"mimetype in(?,?,?,?,?,?,?,?,?) and contact_id="
								+ rMemberId,
						new String[] { StructuredName.CONTENT_ITEM_TYPE,
								Phone.CONTENT_ITEM_TYPE,
								Email.CONTENT_ITEM_TYPE,
								Website.CONTENT_ITEM_TYPE,
								ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE,
								Organization.CONTENT_ITEM_TYPE,
								Im.CONTENT_ITEM_TYPE,
								StructuredPostal.CONTENT_ITEM_TYPE,
								Nickname.CONTENT_ITEM_TYPE }, Data.DATA2
								+ " asc");//按照类型排序

		if (cursor != null) {
			List<FriendProfileItem> phoneNumbers = new ArrayList<FriendProfileItem>();
			List<FriendProfileItem> emails = new ArrayList<FriendProfileItem>();
			List<FriendProfileItem> urls = new ArrayList<FriendProfileItem>();
			List<FriendProfileItem> notes = new ArrayList<FriendProfileItem>();
			List<FriendProfileItem> organizations = new ArrayList<FriendProfileItem>();
			List<FriendProfileItem> imAccounts = new ArrayList<FriendProfileItem>();
			List<FriendProfileItem> addresses = new ArrayList<FriendProfileItem>();
			List<FriendProfileItem> vCardAddress = new ArrayList<FriendProfileItem>();

			try {
				while (cursor.moveToNext()) {
					String mimeType = cursor.getString(cursor
							.getColumnIndexOrThrow(Data.MIMETYPE));

					// DATA1 is the full display name; readName then builds the structured N value
					// from the separate name columns.
					if (mimeType.equals(StructuredName.CONTENT_ITEM_TYPE)) {
						person.setName(cursor.getString(cursor
								.getColumnIndexOrThrow(Data.DATA1)));
						readName(cursor, person);
					} else if (mimeType.equals(Phone.CONTENT_ITEM_TYPE)) {
						readPhoneItem(cursor, person, phoneNumbers);
					} else if (mimeType.equals(Email.CONTENT_ITEM_TYPE)) {
						readEmailItem(cursor, person, emails);
					} else if (mimeType.equals(Website.CONTENT_ITEM_TYPE)) {
						FriendProfileItem fvi = new FriendProfileItem();
						fvi.setItemType(null);
						fvi.setItem(cursor.getString(cursor
								.getColumnIndexOrThrow(Website.URL)));
						urls.add(fvi);
						// The URL is also DATA1 for this MIME type, so the primary URL equals the
						// item just added.
						int type = cursor.getShort(4);// IS_PRIMARY
						if (type == 1) {
							person.setPrimaryUrl(cursor.getString(cursor
									.getColumnIndexOrThrow(Data.DATA1)));
						}
					} else if (mimeType.equals(Note.CONTENT_ITEM_TYPE)) {
						readNote(cursor, notes);
					} else if (mimeType
							.equals(Organization.CONTENT_ITEM_TYPE)) {
						FriendProfileItem fvi = new FriendProfileItem();

						// Company (DATA1, position 1) and title (DATA4, position 2) joined by a
						// dash, e.g. "Acme" and "CEO" give "Acme-CEO", which encodeDashedParts
						// later splits into ORG:Acme;CEO. A company that itself contains "-" is
						// split the same way.
						String company = joinWithDash(cursor.getString(1), cursor.getString(2));
						String typename;
						typename = cursor.getString(cursor
								.getColumnIndexOrThrow(Organization.LABEL));
						if (typename == null) {
							typename = mContext
									.getString(Organization
											.getTypeLabelResource(cursor.getInt(cursor
													.getColumnIndexOrThrow(Organization.TYPE))));
						}

						fvi.setItemType(typename);
						fvi.setItem(company);
						organizations.add(fvi);
					} else if (mimeType.equals(Im.CONTENT_ITEM_TYPE)) {
						FriendProfileItem fvi = new FriendProfileItem();
						// A custom protocol name wins; otherwise the localized protocol label is
						// used, which the vCard builder compares against the Yahoo label.
						String typename = cursor.getString(cursor
								.getColumnIndexOrThrow(Im.CUSTOM_PROTOCOL));
						if (typename == null) {
							typename = mContext
									.getString(Im
											.getProtocolLabelResource(cursor.getInt(cursor
													.getColumnIndexOrThrow(Im.PROTOCOL))));
						}
						fvi.setItemType(typename);
						fvi.setItem(cursor.getString(cursor
								.getColumnIndexOrThrow(Data.DATA1)));
						imAccounts.add(fvi);
					} else if (mimeType
							.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {
						readAddress(cursor, addresses, vCardAddress);
					} else if (mimeType
							.equals(Nickname.CONTENT_ITEM_TYPE)) {
						person.setNickname(cursor.getString(cursor
								.getColumnIndexOrThrow(Data.DATA1)));
					}
				}
			} catch (Exception e) {
				Log.i("DBNewWorker", "get contacts:" + e.toString());
			} finally {
				cursor.close();
			}
			// Lists are attached even when empty, so with a non-null cursor every list getter
			// returns a list.
			person.setPhoneList(phoneNumbers);
			person.setEmailList(emails);
			person.setUrlList(urls);
			person.setNoteList(notes);
			person.setCompanyList(organizations);
			person.setImAccountList(imAccounts);
			person.setAddressList(addresses);
			person.setvCardAddress(vCardAddress);
		}

		return person;
	}
	/**
	 * 按照指定字节数截断字符串
	 */
	public String truncateBytes(String str, int byteCount) {
		// Cuts to at most byteCount bytes in the platform default charset, keeping whole
		// characters. Strings already
		// shorter than byteCount come back unchanged. Example: ("abcdef", 4) gives "abcd".
		String result = "";
		// Null or empty input returns "".
		if (TextUtils.isEmpty(str)) {
			return result;
		}
		byte[] buffer = str.getBytes();
		if (buffer.length < byteCount) {
			result = str;
		} else {
			int end = str.length();
			// Drops characters from the end until the prefix fits; the high-surrogate test keeps a
			// surrogate pair from being split. With UTF-8, ("中文字", 6) gives "中文", since each
			// character takes 3 bytes.
			while (end > 0 && (str.substring(0, end).getBytes().length > byteCount
					|| Character.isHighSurrogate(str.charAt(end - 1)))) {
				end--;
			}
			result = str.substring(0, end);
		}
		return result;
	}
	
	
	@Override
	public ArrayList getAllFriends() {
		// Returns every contact's id and starred flag (projection positions 0 and 1), or null
		// rather than an empty list when there are no contacts.
		String[] proj = { Contacts._ID, Contacts.STARRED };
       Cursor cursor=mContext.getContentResolver().query(Uri.parse("content://com.android.contacts/contacts"),proj,null,null,null);
       ArrayList<StarredContact> list=null;
       if (cursor.moveToFirst()) {
    	    list= new ArrayList<StarredContact>();
			do {
			  	list.add(new StarredContact(cursor.getLong(0), cursor.getInt(1))); 
			} while (cursor.moveToNext());
		}
       cursor.close();
       return list;
	}
	
	/**
	 * Builds the friend list in three passes: a phone per contact, an email per contact without a
	 * phone, then one AddressBookContact per contact that has either. With disStarred only starred
	 * contacts are read.
	 */
	@Override
	public ArrayList getFriendList(boolean disStarred) {
		
		SettingsStore params = AppHelper.getCurrentUser();
		
		Cursor cursorNumber = mContext.getContentResolver().query(
				Uri.parse("content://com.android.contacts/data/phones"),
				new String[] { Phone.CONTACT_ID, Phone.NUMBER,
						Phone.IS_PRIMARY },
				disStarred ? "starred=1" : null, null, " "
						+ Phone.IS_PRIMARY + " desc");

		// Keyed by boxed Long contact ids; the later lookups with info.id box to the same keys.
		Map number = new HashMap();

		if (cursorNumber != null) {
			while (cursorNumber.moveToNext()) {
				// Rows come primary-first, so a primary number replaces any earlier one and a
				// non-primary number is stored only if the contact has none yet. Every number,
				// primary or not, is saved in the settings as normalized number to contact id.
				long personId = cursorNumber.getLong(0);
				String dsmId = cursorNumber.getString(1);
				boolean primary = cursorNumber.getShort(2) == 1;
				if (primary) {
					number.put(personId, dsmId);
				} else {
					if (number.get(personId) == null) {
						number.put(personId, dsmId);
					}
				}
				// 保存标签与personid的对应关系
				params.putLong(PhoneNumbers
						.normalizePhoneNumber(dsmId), personId);
			}
			
			cursorNumber.close();
		}

		// Phone.CONTACT_ID, Phone.NUMBER and Phone.IS_PRIMARY name the same data columns as the
		// email contact id, address and primary flag, so this projection works on the email table.
		Cursor cursorEmail = mContext.getContentResolver().query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.NUMBER,
						Phone.IS_PRIMARY }, disStarred ? "starred=1" : null,
				null, " " + Phone.IS_PRIMARY + " desc");

		Map emails = new HashMap();
		if (cursorEmail != null) {
			while (cursorEmail.moveToNext()) {
				long personId = cursorEmail.getLong(0);

				// Emails are gathered and saved only for contacts with no phone number, since the
				// phone takes priority as label below.
				if (number.get(personId) == null) {

					String email = cursorEmail.getString(1);
					boolean primary = cursorEmail.getShort(2) == 1;
					if (primary) {
						emails.put(personId, email);
					} else {
						if (emails.get(personId) == null) {
							emails.put(personId, email);
						}
					}
					// 保存标签与personid的对应关系
					params.putLong(email, personId);
				}
			}
			cursorEmail.close();
		}

		ArrayList<AddressBookContact> list = new ArrayList<AddressBookContact>();
		Cursor cursor = mContext.getContentResolver().query(
				Uri.parse("content://com.android.contacts/contacts"),
				new String[] { Data.DISPLAY_NAME, Contacts._ID,
						Contacts.STARRED }, disStarred ? "starred=1" : null,
				null, null);
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AddressBookContact info = new AddressBookContact();

				info.id = cursor.getLong(1);
				info.name = cursor.getString(0);

				info.number = (String) number.get(info.id);
				info.email = (String) emails.get(info.id);

				info.starred = cursor.getShort(2) == 1;
				
				// Label is the normalized phone number when there is one, else the email; contacts
				// with neither are left out. Each label is saved in the settings mapped to the
				// display name.
				if (TextUtils.isEmpty(info.number)) {
					if (!TextUtils.isEmpty(info.email)) {
						info.label = info.email;
						// 保存标签与昵称的对应关系
						params.putOptional(info.label, info.name);
						list.add(info);
					}

				} else {
					info.label = PhoneNumbers.normalizePhoneNumber(info.number);
					// 保存标签与昵称的对应关系
					params.putOptional(info.label, info.name);
					list.add(info);
				}
			}
			cursor.close();
		}
		number.clear();
		emails.clear();
		return list;
	}

	/**
	 * Calls Contacts.openContactPhotoInputStream through reflection with the contact's URI; the
	 * receiver argument is ignored for this static method. Returns null when there is no photo
	 * stream or any step throws; the stream is closed after decoding.
	 */
	@Override
	public Drawable getAvatar(long contactId) {

		// openContactPhotoInputStream(ContentResolver cr, Uri person)
		Method met = null;
		BitmapDrawable d = null;
		try {
			Class<?> c = Class.forName("android.provider.ContactsContract$Contacts");
			met = c.getDeclaredMethod("openContactPhotoInputStream",
					new Class[] {
							android.content.ContentResolver.class,
							Uri.class
					});
			InputStream is = (InputStream) met.invoke(c,
					new Object[] {
							mContext.getContentResolver(),
							ContentUris.withAppendedId(Uri.parse("content://com.android.contacts/contacts"),
									contactId)
					});
			
			if (is == null) {
				return null;
			}else{
				try {
					d = new BitmapDrawable(is);
				} finally {
					is.close();
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("abc", "change to bitmap error");
			d = null;
		}
		return d;
	}

	/**
	 * Looks up by exact phone NUMBER, not by name. The returned object always carries the given
	 * number; id, name and starred are filled only from the first matching row.
	 */
	@Override
	public AddressBookContact getFriendByName(String number) {
		AddressBookContact info = new AddressBookContact();

		info.number = number;

		if (!TextUtils.isEmpty(number)) {
			Cursor cursor = mContext.getContentResolver().query(
					Uri.parse("content://com.android.contacts/data/phones"),
					new String[] { Phone.CONTACT_ID, Data.DISPLAY_NAME,
							Contacts.STARRED},
					Phone.NUMBER + "=?", new String[] { number }, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {

					info.id = cursor.getLong(0);
					info.name = cursor.getString(1);
					info.starred = cursor.getShort(2) == 1;
				}
				cursor.close();
			}
		}

		return info;
	}

	/**
	 * Same record as loadContactRecord with every phone and email kept.
	 */
	@Override
	public ContactDetail getFriendCard(long personId) {
		return this.loadContactRecord(true, personId);
	}

	/**
	 * Compares the given value with the raw_contacts CONTACT_ID column and returns the _ID of the
	 * first matching raw contact. Returns -1 for a negative input, a null cursor or no match.
	 */
	@Override
	public long getLocalIdByRawId(long rawId) {
		if (rawId < 0) {
			return -1;
		}

		Cursor cursor = mContext.getContentResolver().query(
                Uri.parse("content://com.android.contacts/raw_contacts"),
                new String[] { RawContacts._ID }, RawContacts.CONTACT_ID + "=?",
				new String[] { String.valueOf(rawId) }, null);
		if (cursor != null) {
            long ret = cursor.moveToFirst() ? cursor.getLong(0) : -1L;
			cursor.close();
			return ret;
		} else {
			return -1;
		}

	}

	/**
	 * Deletes the raw contact row with this id, passing the sync-adapter flag so the provider
	 * removes the row instead of only marking it deleted, and returns the provider's count of
	 * deleted rows.
	 */
	@Override
	public int getFriendState(long contactId) {
		Uri uri = ContentUris.withAppendedId(
				Uri.parse("content://com.android.contacts/raw_contacts"),
				contactId).buildUpon().appendQueryParameter(
				ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
					
		int result = mContext.getContentResolver().delete(uri,
				null, null);
		return result;
	}

	/**
	 * Loads the profile and renders it as vCard 2.1 text with "\t\n" line ends, stored on the
	 * profile with setvCard. Returns null for a negative id, or when there is neither a structured
	 * name nor a display name.
	 */
	@Override
	public FriendProfile getProfileByLocalId(long localId) {
		FriendProfile person = null;
		if (localId >= 0) {
			person = this.getProfile(localId);
			if (person != null) {
				StringBuffer bStr = new StringBuffer();
				bStr.append("BEGIN:VCARD").append("\t\n").append(
						"VERSION:2.1").append("\t\n");
				
				if (person.getNames() != null) {
				    bStr.append("N:").append(person.getNames()).append("\t\n");
				} else {
					// The fallback goes through getDisplayName, which maps localId with
					// getLocalIdByRawId before reading the name.
					String displayName = getDisplayName(localId);
					if (TextUtils.isEmpty(displayName)) {
						Log.e("DBNewWorker", "---name null");
						return null;
					}
                    // ";;;;" fills the remaining four N fields after the name.
                    bStr.append("N:").append(truncateBytes(displayName,30))
							.append(";;;;").append("\t\n");
				}
				
				
				if (person.getPhoneList() != null) {
					List<FriendProfileItem> phoneList = person.getPhoneList();
					int hCount = 0;
					int mCount = 0;
					int wCount = 0;
					int faxCount = 0;
					int depWCount = 0;
					int workMobileCount = 0;
					int iphoneCount = 0;
					int pagerCount = 0;
					FriendProfileItem fvi = null;
					for (int i = 0; i < phoneList.size(); i++) {
						fvi = phoneList.get(i);
						if (!TextUtils.isEmpty(fvi.getItem())) {
							// The truncated value is written back into the profile's own item, so
							// the returned phone list holds the shortened numbers too.
							fvi.setItem(truncateBytes(fvi.getItem(),30));
							// At most five lines per type. The first mobile becomes TEL;CELL;
							// later mobiles share the X-ALT counter with other and unknown types,
							// so together they add at most five more. Pager numbers are written as
							// TEL;FAX.
							switch (fvi.getVCardType()) {
							case Phone.TYPE_HOME:
								if (hCount < 5) {
									hCount++;
									bStr.append(
											"TEL;HOME:" + fvi.getItem())
											.append("\t\n");
								}
								break;
							case Phone.TYPE_WORK:
								if (wCount < 5) {
									wCount++;
									bStr.append(
											"TEL;WORK:" + fvi.getItem())
											.append("\t\n");
								}
								break;
							case Phone.TYPE_FAX_WORK:
								if (faxCount < 5) {
									faxCount++;
									bStr.append(
											"TEL;FAX;WORK:" + fvi.getItem())
											.append("\t\n");
								}
								break;
							case Phone.TYPE_FAX_HOME:
								if (depWCount < 5) {
									depWCount++;
									bStr.append(
											"TEL;FAX;HOME:" + fvi.getItem())
											.append("\t\n");
								}
								break;
							case Phone.TYPE_MOBILE:
								if (mCount == 0) {
									bStr.append(
											"TEL;CELL:" + fvi.getItem())
											.append("\t\n");
									mCount++;
								} else if (iphoneCount < 5) {
									iphoneCount++;
									bStr.append(
											"TEL;CELL;X-ALT:" + fvi.getItem())
											.append("\t\n");
								}

								break;
							case Phone.TYPE_PAGER:
								if (pagerCount < 5) {
									pagerCount++;
									bStr.append(
											"TEL;FAX:" + fvi.getItem())
											.append("\t\n");
								}
								break;
							case Phone.TYPE_WORK_MOBILE:
								if (workMobileCount < 5) {
									workMobileCount++;
									bStr.append(
											"TEL;CELL;WORK:" + fvi.getItem())
											.append("\t\n");
								}
								break;
							case Phone.TYPE_OTHER:
							default:
								if (iphoneCount < 5) {
									iphoneCount++;
									bStr.append(
											"TEL;CELL;X-ALT:"
													+ fvi.getItem())
											.append("\t\n");
								}
								break;
							}
						}
					}

				}

				if (person.getEmailList() != null) {
					List<FriendProfileItem> emailList = person.getEmailList();
					int hCount = 0;
					int wCount = 0;
					int otherCount = 0;
					int iphoneCount = 0;
					FriendProfileItem fvi = null;
					for (int i = 0; i < emailList.size(); i++) {
						fvi = emailList.get(i);
						if (!TextUtils.isEmpty(fvi.getItem())) {
							fvi.setItem(truncateBytes(fvi.getItem(),30));
							// At most five lines per type; TYPE_OTHER shares its counter with
							// custom and unknown types, so all X-ALT emails together are capped at
							// five.
							switch (fvi.getVCardType()) {
							case Email.TYPE_HOME:
								if (hCount < 5) {
									hCount++;
									bStr.append(
											"EMAIL;HOME:" + fvi.getItem())
											.append("\t\n");
								}
								break;
							case Email.TYPE_WORK:
								if (wCount < 5) {
									wCount++;
									bStr.append(
											"EMAIL;WORK:" + fvi.getItem())
											.append("\t\n");
								}
								break;
							case Email.TYPE_OTHER:
								if (otherCount < 5) {
									otherCount++;
									bStr.append(
											"EMAIL;X-ALT:" + fvi.getItem())
											.append("\t\n");
								}
								break;
							case Email.TYPE_MOBILE:
								if (iphoneCount < 5) {
									iphoneCount++;
									bStr.append(
											"EMAIL;CELL:" + fvi.getItem())
											.append("\t\n");
								}
								break;
							case Email.TYPE_CUSTOM:
							default:
								if (otherCount < 5) {
									otherCount++;
									bStr.append(
											"EMAIL;X-ALT:"
													+ fvi.getItem())
											.append("\t\n");
								}
								break;
							}
						}
					}

				}

				if (person.getCompanyList() != null) {
					List<FriendProfileItem> companyList = person.getCompanyList();
					for (FriendProfileItem fvi : companyList) {
						if (fvi.getItem() != null) {
							// Each company item becomes one ORG line with its dash-joined parts as
							// separate fields.
							bStr.append("ORG:").append(this.encodeDashedParts(fvi.getItem()))
									.append("\t\n");
						}
					}
				}

				if (person.getUrlList() != null) {
					List<FriendProfileItem> urlList = person.getUrlList();
					for (FriendProfileItem fvi : urlList) {
						if (fvi.getItem() != null) {
							bStr.append("URL:").append(fvi.getItem())
									.append("\t\n");
						}
					}
				}
			    if (person.getvCardAddress() != null) {
			    	List<FriendProfileItem> vCardAddress = person.getvCardAddress();
					for (FriendProfileItem fvi : vCardAddress) {
						if (fvi.getItem() != null) {
							// Only work, home and other addresses are written; any other
							// vCardType, including a custom-labelled address whose vCardType was
							// never set by readAddress, is skipped.
							switch (fvi.getVCardType()) {
							case StructuredPostal.TYPE_WORK:
								bStr.append("ADR;WORK:").append(fvi.getItem())
										.append("\t\n");
                                break;
                                
								case StructuredPostal.TYPE_HOME:
								bStr.append("ADR:").append(fvi.getItem())
										.append("\t\n");
								break;
								
								case StructuredPostal.TYPE_OTHER:
								bStr.append("ADR:").append(fvi.getItem())
										.append("\t\n");
								break;

								default:
								break;
							}
						}
					}
				}
			    		    
			    if (person.getNickname() != null) {
			    	bStr.append("X-NICKNAME:")
						.append(truncateBytes(person.getNickname(),255))
						.append("\t\n");
			    }
				
				
				// Each note becomes a NOTE line capped at 510 bytes.
				if (person.getNoteList() != null) {
					for (int i = 0; i < person.getNoteList().size(); i++) {
						bStr.append("NOTE:").append(
								truncateBytes(((FriendProfileItem) person.getNoteList()
										.get(i)).getItem(),510))
								.append("\t\n");
					}
				}

				if (person.getImAccountList() != null) {
					String imItemType = "";
					// i and imCount advance together, so at most the first five IM accounts are
					// written.
					for (int i = 0, imCount = 0; i < person.getImAccountList().size()
							&& imCount < 5; imCount++, i++) {
						// The Yahoo label is resolved with the app's resource context, matching
						// the localized label getProfile stored when no custom protocol was set;
						// other protocols use their type text, capped at 20 bytes, after
						// X-CHAT-ALT-.
						if (((FriendProfileItem) person.getImAccountList().get(i)).getItemType()
								.equals(
										DsmApp
												.getResourceContext()
												.getString(Im
														.getProtocolLabelResource(Im.PROTOCOL_YAHOO)))) {
							imItemType="X-CHAT-ALT-Yahoo";
						} else {
							imItemType="X-CHAT-ALT-"+truncateBytes(((FriendProfileItem) person.getImAccountList().get(i)).getItemType(),20);
						}

						bStr.append(imItemType).append(":").append(
								truncateBytes(((FriendProfileItem) person.getImAccountList()
										.get(i)).getItem(),255)).append(
								"\t\n");
					}
				}
				// The vCard is kept on the same profile object that is returned.
				bStr.append("END:VCARD");
				person.setvCard(bStr.toString());
				
			}
		}
		return person;
	}
}
