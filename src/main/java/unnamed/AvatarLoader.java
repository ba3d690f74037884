/*
 * Avatar lookup with a soft-reference memory layer over image files: callers hit the drawable or
 * bitmap map first, then decode from the trends image directory when external storage is mounted
 * or from the cache directory otherwise, then fall back to bundled placeholders. Drawables and
 * bitmaps sit in separate maps, so getBitmap does not see a cached drawable. Group avatars are
 * composed into a grid, saved as JPEG and cached. Downloads run on the task manager's five-wide
 * pool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

public class AvatarLoader implements ImageCache {

	/**
	 * Avatar edge in pixels: 50 scaled by screen density and truncated by the cast, e.g. 100 at
	 * density 2.0 or 75 at 1.5.
	 */
	private static final int AVATAR_SIZE = (int) (50 * AppConfig.density);

	/**
	 * Values are SoftReferences, so an entry can be collected at any time and every lookup must
	 * accept a null referent.
	 */
	private Map drawableCache = new HashMap();

	private Map bitmapCache = new HashMap();

	public AvatarLoader() {
	}

	private Bitmap decodeStorageBitmap(String path, int type, int bounds) {
		String avatarDirPath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			avatarDirPath = AppPaths.trendsImagesDir + path;
		} else {
			avatarDirPath = CacheConfig.cacheDir + path;
		}
		if (!hasDrawable(avatarDirPath)) {
			return null;
		}
		return ImageUtil.decodeFileBounded(avatarDirPath, type, bounds);
	}

	/**
	 * Writes under the storage root, using the unescaped key as the file name. An empty key or a
	 * path that escapes the root writes nothing, and I/O errors are printed and swallowed, so
	 * callers get no failure signal.
	 */
	private void saveToStorage(byte[] imageBut, String jid) {
		if (TextUtils.isEmpty(jid)) {
			return;
		}
		String avatarDirPath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			avatarDirPath = AppPaths.trendsImagesDir;
		} else {
			avatarDirPath = CacheConfig.cacheDir;
		}
		jid = PhoneTextUtil.unescapeAt(jid);
		File file = new File(avatarDirPath + jid);
		// Rejects keys that resolve outside the root, such as one containing ../ segments.
		if (!isInsideDir(avatarDirPath, file)) {
			return;
		}
		OutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(imageBut);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Compares canonical paths. With dirPath ending in a separator, e.g. /x/img/, the parent of
	 * /x/img/_ is the canonical /x/img, and the separator appended below keeps a sibling such as
	 * /x/img2/a from matching. Any I/O failure counts as outside.
	 */
	private static boolean isInsideDir(String dirPath, File file) {
		try {
			File base = new File(dirPath + "_").getCanonicalFile().getParentFile();
			if (base == null) {
				return false;
			}
			String prefix = base.getPath();
			if (!prefix.endsWith(File.separator)) {
				prefix = prefix + File.separator;
			}
			return file.getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * A recycled bitmap is treated as a miss and its reference is cleared, so callers are not
	 * handed a bitmap that is already recycled.
	 */
	private Bitmap getCachedBitmap(String name) {
		SoftReference softReference;
		Bitmap bitmap = null;
		if (name != null
				&& (softReference = (SoftReference) bitmapCache.get(name)) != null) {
			bitmap = (Bitmap) softReference.get();
			if (bitmap != null) {
				if (bitmap.isRecycled()) {
					softReference.clear();
					return null;
				}
				return bitmap;
			}
		}
		return null;
	}

	private Drawable peekCachedDrawable(String name) {
		Drawable drawable = null;
		SoftReference softReference;
		if ((name != null)
				&& ((softReference = (SoftReference) drawableCache.get(name)) != null)) {
			drawable = (Drawable) softReference.get();
		}
		return drawable;
	}

	/**
	 * Decodes scaled to an AVATAR_SIZE square and does not cache. getDrawable stores the result,
	 * while getThumbnail and getCachedDrawable do not.
	 */
	private Drawable loadDrawable(String name) {
		String avatarPath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			avatarPath = AppPaths.trendsImagesDir + name;
		} else {
			avatarPath = CacheConfig.cacheDir + name;
		}
		if (hasDrawable(avatarPath)) {
			Bitmap avatarBitmap = ImageUtil.decodeScaledToSize(avatarPath,
					AVATAR_SIZE, AVATAR_SIZE);
			if (avatarBitmap != null) {
				return new BitmapDrawable(avatarBitmap);
			}
		}
		return null;
	}

	// interface methods

	@Override
	public Bitmap getBitmap(String path, int type, int bounds) {
		//尝试从内存缓存中获取bitmap
		Bitmap bitmap = getCachedBitmap(path);
		// Only a successful decode is cached, so a missing file is checked on disk again on every
		// call.
		if (bitmap == null) {
			//从存储中获取bitmap
			bitmap = decodeStorageBitmap(path, type, bounds);
			if (bitmap != null) {
				bitmapCache.put(path, new SoftReference(bitmap));
			}
		}
		return bitmap;
	}

	@Override
	public Drawable getDefaultDrawable() {
		return DsmApp.getContext().getResources()
				.getDrawable(R.drawable.default_dsm_picture);
	}

	@Override
	public Drawable getDrawableById(long contactID, boolean isDefault) {
		Drawable drawable = null;
		// An id of -1 skips both the cache and the phone lookup. Photos are cached under the id's
		// decimal string, in the same map as path keys.
		if (-1L != contactID) {
			String contactIDStr = String.valueOf(contactID);
			//尝试从SoftReference缓存中获取Drawable
			drawable = peekCachedDrawable(contactIDStr);
			if (drawable == null) {
				//从手机中加载头像图片
				drawable = ContactUtil.getInstance(null).getContactPhoto(contactID);
				if (drawable != null) {
					drawableCache.put(contactIDStr, new SoftReference(
							drawable));
				}
			}
		}
		// loadDrawable passes false here so that it can still try the JID avatar before any
		// placeholder.
		if ((drawable == null) && (isDefault)) {
			return this.getDefaultContactDrawable();
		}
		return drawable;
	}

	@Override
	public Drawable getDrawable(String path) {
		Drawable drawable = peekCachedDrawable(path);
		if (drawable == null) {
			drawable = loadDrawable(path);
			if (drawable != null) {
				//将图片加入到缓存中
				drawableCache.put(path, new SoftReference(drawable));
			}
		}
		return drawable;
	}

	@Override
	public Drawable loadDrawable(String userJID, String userAccount, int type) {
		Drawable drawable = null;
		//计算userJID
		if (TextUtils.isEmpty(userJID) && !TextUtils.isEmpty(userAccount)) {
			userJID = AppHelper.getCurrentUser().getJidByAccount(userAccount);
		}
		//计算userAccount
		if (TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(userJID)) {
			userAccount = AppHelper.getCurrentUser().getAccountByJid(userJID);
		}
		if (!TextUtils.isEmpty(userAccount)) {
			//根据userAccount查询contactID
			long contactID = AppHelper.getCurrentUser().getContactIdByAccount(userAccount);
			//根据contactID加载图片
			drawable = getDrawableById(contactID, false);
		}
		if (drawable == null && !TextUtils.isEmpty(userJID)) {
			//根据userJID加载drawable
			drawable = getDrawable(AppHelper.getCurrentUser().getAvatarPath(userJID));
		}
		// Type 1 gives the generic default, type 2 the contact default, and anything else leaves
		// null.
		if (drawable == null) {
			switch (type) {
			case 1:
				drawable = getDefaultDrawable();
				break;
			case 2:
				drawable = getDefaultContactDrawable();
				break;
			default:
				break;
			}
		}
		return drawable;
	}

	/**
	 * 加载drawable
	 * @param path drawable本地路劲
	 * @param drawableJIDArray drawable的jid数组
	 * @return 本地图片 默认图片
	 */
	@Override
	public Drawable getDrawableByKeys(String path, String[] drawableJIDArray) {
		Drawable drawable=null;
		if (TextUtils.isEmpty(path)) {
			return drawable;
		}
		if (drawableJIDArray == null || drawableJIDArray.length == 0) {
			return drawable;
		}
		// Members without an avatar path are skipped, so there can be fewer tiles than members.
		List<String> existDrawablePaths = new ArrayList<String>();
		for (int i = 0; i < drawableJIDArray.length; i++) {
			String tempPath=AppHelper.getCurrentUser().getAvatarPath(drawableJIDArray[i]);
			if(!TextUtils.isEmpty(tempPath)){
				existDrawablePaths.add(tempPath);
			}
		}
		// Sorts the caller's array in place, as binarySearch requires. The paths were already
		// collected, so tile order keeps the original member order.
		Arrays.sort(drawableJIDArray);
		int loginIndex = Arrays.binarySearch(drawableJIDArray, AppConfig.currentUserJid);
		// 当前用户的id不在里面，则把他放到第一个
		if (loginIndex < 0) {
			String tempPath=AppHelper.getCurrentUser().getAvatarPath(AppConfig.currentUserJid);
			existDrawablePaths.add(0, tempPath);
		}
		Bitmap bitmap;
		// Layout follows the member count, not the number of usable paths: 8 members pick the
		// four-grid, 9 or more the nine-grid.
		if (drawableJIDArray.length < 9) {
			bitmap = ImageUtil.createFourGridImage(existDrawablePaths);
		} else {
			bitmap = ImageUtil.createNineGridImage(existDrawablePaths);
		}
		// On success the image is written under path and cached, so later lookups by path can find
		// it. On failure the group placeholder is returned uncached.
		if (bitmap != null) {
			byte[] imageBut = ImageUtil.bitmapToJpegBytes(bitmap);
			if (imageBut != null) {
				saveToStorage(imageBut, path);
			}
			drawable = new BitmapDrawable(bitmap);
			if (drawable != null) {
				// 将图片加入到缓存中
				drawableCache.put(path, new SoftReference(drawable));
			}
		} else {
			drawable = DsmApp.getContext().getResources()
					.getDrawable(R.drawable.multiuserchat_head);
		}

		return drawable;
	}

	@Override
	public void downloadDrawable(String path, String fileName, AvatarCallback avatarCallback) {
		// Returns at once. avatarCallback is attached to the download task, which writes fileName
		// into the current storage root.
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
			return;
		}
		String avatarPath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			avatarPath = AppPaths.trendsImagesDir;
		} else {
			avatarPath = CacheConfig.cacheDir;
		}
		FileDownloadTask fileDownloadTask = new FileDownloadTask(path,avatarPath, fileName);
		fileDownloadTask.setCallback(avatarCallback);
		TaskManager.getInstance().submitTask(fileDownloadTask);
	}

	@Override
	public void saveDrawable(byte[] imageBut, String from) {
		// The file is named after the address's local part, but the drawable is cached under the
		// full from value, so a memory hit needs that same key.
		if (imageBut == null || imageBut.length == 0) {
			return;
		}
		String name = StringUtils.parseName(from);
		if (TextUtils.isEmpty(name)) {
			return;
		}
		// Written before decoding, so bytes that fail to decode are still stored while nothing is
		// cached.
		saveToStorage(imageBut, name);
		//根据字节数组创建bitmap
		Bitmap bitmap = ImageUtil.decodeByteArrayScaled(imageBut,
				AVATAR_SIZE, AVATAR_SIZE);
		if (bitmap != null) {
			//将bitmap拼装为drawable
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			drawableCache.put(from, new SoftReference(drawable));
		}
	}

	@Override
	public void clear() {
		drawableCache.clear();
		bitmapCache.clear();
	}

	@Override
	public boolean hasDrawable(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file.exists();
	}

	public Drawable getDefaultContactDrawable() {
		return DsmApp.getContext().getResources()
				.getDrawable(R.drawable.default_contact_picture);
	}

	/**
	 * A miss strips path to its XMPP local part, unescapes it and decodes that file without
	 * caching. Any failure returns the generic default instead of null.
	 */
	@Override
	public Drawable getCachedDrawable(String path) {
		Drawable drawable = peekCachedDrawable(path);
		if (drawable == null) {
			String fileName = StringUtils.parseName(path);
			if (TextUtils.isEmpty(fileName)) {
				return getDefaultDrawable();
			}
			drawable = loadDrawable(PhoneTextUtil.unescapeAt(fileName));
		}
		if (drawable == null) {
			return getDefaultDrawable();
		}
		return drawable;
	}

	/**
	 * An empty path yields the group placeholder. Otherwise this returns a memory hit or an
	 * uncached decode, or null if both fail.
	 */
	@Override
	public Drawable getThumbnail(String path) {
		Drawable drawable = null;
		if (TextUtils.isEmpty(path)) {
			return DsmApp.getContext().getResources()
					.getDrawable(R.drawable.multiuserchat_head);
		} else {
			drawable = peekCachedDrawable(path);
			if (drawable == null) {
				drawable = loadDrawable(path);
			}
		}
		return drawable;
	}
}
