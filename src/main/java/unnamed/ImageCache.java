package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Image cache.
 */
public interface ImageCache {

	Bitmap getBitmap(String path, int type, int bounds);

	Drawable getDefaultDrawable();

	Drawable getDrawableById(long contactId, boolean isDefault);

	Drawable getDrawable(String photoUrl);

	Drawable loadDrawable(String jid, String account, int type);

	Drawable getDrawableByKeys(String path, String[] jids);

	/**
	 * Completion is reported through the given AvatarCallback.
	 */
	void downloadDrawable(String path, String fileName, AvatarCallback callback);

	void saveDrawable(byte[] imageBytes, String from);

	void clear();

	boolean hasDrawable(String path);

	Drawable getCachedDrawable(String url);

	Drawable getThumbnail(String photoUrl);

	/*
	 * The same lookups under the names their callers use. jid and account are a friend's JID and
	 * phone number (either may be null); type 1 falls back to the default picture, 2 to the
	 * default contact picture.
	 */
	default Drawable getAvatar(String jid, String account, int type) {
		return loadDrawable(jid, account, type);
	}

	default Drawable getAvatarDrawable(String jid, String account, int type) {
		return loadDrawable(jid, account, type);
	}

	default Drawable getContactPhoto(String jid, String account, int type) {
		return loadDrawable(jid, account, type);
	}

	default Drawable getContactPhotoFor(String jid, String account, int type) {
		return loadDrawable(jid, account, type);
	}

	default Drawable getContactPortrait(String jid, String account, int type) {
		return loadDrawable(jid, account, type);
	}

	default Drawable getHeadDrawable(String jid, String account, int type) {
		return loadDrawable(jid, account, type);
	}

	default Drawable getHeadImage(String jid, String account, int type) {
		return loadDrawable(jid, account, type);
	}

	/** The picture of a phone number's contact, or the default contact picture. */
	default Drawable getPhoto(String number) {
		return loadDrawable(null, number, 2);
	}

	/** A group picture made of its members' avatars. */
	default Drawable getAvatarDrawable(String path, String[] jids) {
		return getDrawableByKeys(path, jids);
	}

	/** A group chat's picture, or the group placeholder. */
	default Drawable getHeadDrawable(String room) {
		return getThumbnail(room);
	}

	/** The stored avatar of a JID, or the default picture. */
	default Drawable getPortrait(String jid) {
		return getCachedDrawable(jid);
	}

	default Drawable getThirdPartyAvatar(String jid) {
		return getCachedDrawable(jid);
	}

	default Drawable getThirdpartyAvatar(String jid) {
		return getCachedDrawable(jid);
	}

	default Drawable getThirdpartyPhoto(String jid) {
		return getCachedDrawable(jid);
	}

	default Drawable getContactAvatar(long contactId, boolean useDefault) {
		return getDrawableById(contactId, useDefault);
	}

	default Drawable getDrawable3(String name) {
		return getDrawable(name);
	}

	default Drawable getDefaultAvatar() {
		return getDefaultDrawable();
	}

	default void cacheAvatar(byte[] data, String name) {
		saveDrawable(data, name);
	}
}
