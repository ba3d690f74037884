/*
 * Shows pictures full screen in one of two modes, chosen by the launching intent. An intent with
 * an action and data opens a single image in a TouchView, either decoded from a content stream or
 * loaded from a file path scaled to the screen width. An intent carrying a MicroBlog extra instead
 * fills a Gallery with its pictures, falling back to its retweeted pictures. Later operations test
 * bitmap for null to pick the mode. Setting a contact photo chains activities: the contact picker,
 * then the cropper, then a JPEG written to the contacts provider.
 */
package com.huawei.dsm.messenger.ui.trends;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BigImageHandler;
import unnamed.OpenEditorClickListener;
import unnamed.GalleryItemClickListener;
import unnamed.ImageMenuClickListener;
import unnamed.ImageTouchListener;
import unnamed.BigPictureDialog;
import unnamed.ImageGalleryAdapter;
import unnamed.ImageHandle;
import unnamed.MicroBlog;
import unnamed.AddressInfo;
import unnamed.TrendImageSaver;
import unnamed.UiSettings;
import unnamed.ImageUtil;

public class BigImageActivity extends AppStoreActivity implements OnItemSelectedListener {
	
	
	private  TouchView touchView;
	
	private MyImage myImage;
	

	private BigPictureDialog pictureHelper;
	
	public static final String PICTURE_INDEX = "index";

	// 图片
	public static final String PICTURE = "picture";

	public static final int FINISH = 2;

	public static final int SHOW_SAVE_DIALOG = 3;

	//从头部截取图片
	public static final int REQUEST_PIC_CROP = 4;

	// 选择联系人
	public static final int SELECT_CONTACT = 5;	

	public static final int SAVE = 6;

	public static final int SAVE_LOCAL = 7;

	public static final int SET_WALLPAPER = 8;

	/**
	 * Also used as the request code of the crop started for a contact photo, so the cropped image
	 * comes back through that branch of onActivityResult.
	 */
	public static final int SET_CONTACT_PHOTO = 9;

	public static final int ROTATE_PICTURE = 1;

	private static final String TAG = "BigImageActivity";
	//照片路径
	private String picturePath = "";

	/**
	 * Set when the single image is decoded or loaded. When null, saving, setting the wallpaper and
	 * cropping fall back to the gallery's cached bitmap at the selected position.
	 */
	private Bitmap bitmap;

	/**
	 * Returned when a crop is started and passed to getBitmapFromIntent to read the result; the
	 * REQUEST_PIC_CROP branch clears it once read.
	 */
	private Uri cropUri;
	
	/**
	 * Raw contact id found by loadRawContactId, or -1 when none was found; the SET_CONTACT_PHOTO
	 * result writes the photo against it.
	 */
	private long contactId = -1;

	private Handler handler = new BigImageHandler(this);
		

	private void showSaveMenu() { 
		AlertDialog.Builder b=new AlertDialog.Builder(this);
		b.setIcon(R.drawable.bigpic_more);
		b.setTitle(getText(R.string.trends_bigimage_save_operate));
		
		// The listener receives the index of the chosen entry in the string array resource.
		b.setItems(R.array.trends_bigimage_save_operate_array, new ImageMenuClickListener(this));
		AlertDialog dialog=b.create();
		dialog.show();		
	}

	private ArrayList items;
	
	private ImageGalleryAdapter adapter;

	private Gallery gallery;

    /**
     * 保存图片，如果图片是从详情列表过来就直接保存缩略图
     */
	private void saveImage() {
		
		TrendImageSaver saver = null;
		// The single image is saved with its path and bitmap. In gallery mode the selected
		// AddressInfo's country field is passed in the path's place, with the cached bitmap for
		// that position.
		if (picturePath != null && bitmap != null) {
			
			saver = new TrendImageSaver(picturePath, getApplicationContext(),
					handler, bitmap);

	
		} else {
			AddressInfo address = (AddressInfo) items.get(gallery.getSelectedItemPosition());
			
            saver = new TrendImageSaver(address.country, getApplicationContext(),
                    handler, (Bitmap) adapter.getBitmapCache().get(gallery.getSelectedItemPosition()));
        }
		saver.save();
	}

	private void showToast(int str) {
		Toast.makeText(this, getResources().getText(str), Toast.LENGTH_LONG).show();

	}

    /**
     * 保存图片到手机联系人数据库中
     */
	private void saveContactPhoto(ContentResolver cr, byte[] data, long id) {	
		int photoId = -1;
		if(cr==null&&data==null&&-1==id){
			Toast.makeText(this, this.getText(R.string.trends_bigimage_save_operate_contact_fail), Toast.LENGTH_SHORT).show();
			return;
		}
		ContentValues   values = new ContentValues();   
		// Looks for an existing photo data row of this raw contact, so that row is replaced
		// instead of a second photo row being added.
		String where=Photo.RAW_CONTACT_ID+" = "+id+" AND "+Data.MIMETYPE+"=='"+Photo.CONTENT_ITEM_TYPE+"'";
	    Cursor cursor = cr.query(Data.CONTENT_URI,null,where,null,null);
	 
		if (cursor.moveToFirst()) {
			int idColumn = cursor.getColumnIndexOrThrow(Data._ID);
			// 查出photoid
			photoId = cursor.getInt(idColumn);
		}
		cursor.close();
		
		values.put(Data.RAW_CONTACT_ID, id);
		// IS_SUPER_PRIMARY set to 1 makes this photo the default for the aggregated contact.
		values.put(Data.IS_SUPER_PRIMARY, 1);
		values.put(Photo.PHOTO, data);	
		values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);

		Object  object=null;
		// photoId stays -1 when no photo row exists, which leads to an insert. object then holds
		// either the update's row count or the inserted row's Uri, and only null shows the failure
		// toast.
		if (photoId>= 0) {
			object = cr.update(Data.CONTENT_URI, values, Photo._ID + " = " +  photoId, null);
			Log.d(TAG, "update:"+object);
		} else {   
			object=cr.insert(Data.CONTENT_URI, values);
			Log.d(TAG, "uri:"+object);
		}
		if(object==null){
			Toast.makeText(this, this.getText(R.string.trends_bigimage_save_operate_contact_fail), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, this.getText(R.string.trends_bigimage_save_operate_contact_success), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null for a null bitmap. Quality runs from 0 to 100 and applies to lossy formats; the
	 * contact-photo path uses JPEG at 80.
	 */
	public byte[] generateBitstream(Bitmap b, CompressFormat type, int quality) {
		byte[] bitstream = null;    
		if (b != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			b.compress(type, quality, stream);
			bitstream = stream.toByteArray();
		}     
		return bitstream;
	}

	/**
	 * Maps a contact id from the picker to its first raw contact id. With no matching row, reading
	 * the empty cursor throws and the catch sets contactId to -1.
	 */
	private void loadRawContactId(Long id) {
		try {
			Cursor cursor = this.getContentResolver().query(RawContacts.CONTENT_URI,
					new String[] { RawContacts._ID },
					RawContacts.CONTACT_ID + " = " + id, null, null);
			if (null != cursor) {
				try {
					cursor.moveToFirst();
					contactId= cursor.getLong(cursor.getColumnIndex(RawContacts._ID));
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			contactId= -1;
			Log.d(TAG, e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is RESULT_CANCELED, so every other result code is handled.
		if (resultCode != 0) {
			//保存裁剪的图片
			if (REQUEST_PIC_CROP == requestCode) {
				pictureHelper.onCropFinished();
				Bitmap b = ImageHandle.getBitmapFromIntent(this, data, cropUri);
				cropUri = null;
				if (b != null) {
					//在原有的bitmap上改
					if (bitmap != null) {
						touchView.setImageBitmap(b);
						bitmap = b;
	                    //如果是从图库开始的要把截取好的图片保存下，以便其它操作
						pictureHelper.updateBitmap(bitmap);
					} else {
						//从gallery中替换对应的图片
						adapter.replaceBitmap(b);
					}

				} else {
					Toast.makeText(this, R.string.trends_bigimage_save_operate_crop_fail, Toast.LENGTH_SHORT)
							.show();
				}
				// 保存到联系人
			} else if (SELECT_CONTACT == requestCode) {
				if (data != null) {
					// parseId returns the number at the end of the picked contact's Uri, e.g. 42
					// for a Uri ending in /42.
					long id = ContentUris.parseId(data.getData());  
					loadRawContactId(id);
					Log.d(TAG, "id:"+contactId);
					if(-1==contactId){
						Toast.makeText(this, this.getText(R.string.trends_bigimage_save_operate_contact_fail), Toast.LENGTH_SHORT).show();
						return;
					}
					if (bitmap != null) {
						try {
							// The crop uses SET_CONTACT_PHOTO as its request code, so its result
							// returns to the branch below.
							cropUri = ImageHandle.startCropActivity(this, SET_CONTACT_PHOTO, bitmap);
						} catch (IOException e) {
							e.printStackTrace();
							showToast(R.string.sd_Unavailable);
						}
					} else {

						try {
							cropUri = ImageHandle.startCropActivity(this, SET_CONTACT_PHOTO, (Bitmap) adapter.getBitmapCache().get(
                                    gallery.getSelectedItemPosition()));
						} catch (IOException e) {
							e.printStackTrace();
							showToast(R.string.sd_Unavailable);
						}
					}
				}

			} else if (SET_CONTACT_PHOTO == requestCode) {
				if(data==null&&-1==contactId){
					Toast.makeText(this, this.getText(R.string.trends_bigimage_save_operate_contact_fail), Toast.LENGTH_SHORT).show();
					return;
				}
				// The crop is read through data or the stored cropUri, then compressed to JPEG at
				// quality 80 and written against contactId.
				Bitmap b = ImageHandle.getBitmapFromIntent(this, data, cropUri);
				if (b != null) {
					saveContactPhoto(this.getContentResolver(), this.generateBitstream(b,
							CompressFormat.JPEG, 80), contactId);
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getAction() != null && intent.getData() != null) {
				String imgPath = intent.getData().toString();
				if (imgPath.startsWith("file") && imgPath.length() > 7) {
					Log.d(TAG, URLDecoder.decode(imgPath));
					picturePath = URLDecoder.decode(imgPath.substring(7));

				} else if (imgPath.startsWith("content")) {
					try {
						// Content Uris are read through the ContentResolver and decoded straight
						// into bitmap; a missing stream or an IO error leaves bitmap null.
						InputStream inputStream = this.getContentResolver().openInputStream(
								Uri.parse(imgPath));
						if (null != inputStream) {
							try {
								bitmap = BitmapFactory.decodeStream(inputStream);
							} finally {
								inputStream.close();
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					picturePath = ImageUtil.getRealPathFromUri(this, intent.getData());
				}
				touchView = new  TouchView(this, new ImageTouchListener(this, null));
				if (bitmap != null) {
				
					touchView.setImageBitmap(bitmap);
				} else {
					// loadImage also sets bitmap, or finishes the activity when decoding returns
					// null.
					loadImage(picturePath, touchView);
				}		
				touchView.setOnClickListener(new OpenEditorClickListener(this));
				setContentView(touchView);	
			} else {				
				Serializable extra = intent.getSerializableExtra(PICTURE);
	
		
				if (extra instanceof MicroBlog) {
					gallery = new Gallery(this);
					gallery.setSpacing(15);
					gallery.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					MicroBlog microBlog = (MicroBlog) extra;
					// The original pictures are shown when there is at least one; otherwise the
					// retweeted ones.
					if (microBlog.pics.size() != 0) {
						items = microBlog.pics;
					} else {
						items = microBlog.rtPics;
					}
					adapter = new ImageGalleryAdapter(this, items, gallery, new ImageTouchListener(
							this, null));
					gallery.setAdapter(adapter);
					gallery.setOnItemClickListener(new GalleryItemClickListener(this));
					gallery.setOnItemSelectedListener(this);
					// Starts at the index passed in the intent, defaulting to 0.
					gallery.setSelection(intent.getIntExtra(PICTURE_INDEX, 0));
					setContentView(gallery);
				}

			}

		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Only id 0 builds a dialog, an indeterminate and cancelable progress dialog; any other id
		// logs and returns null.
		if (id == 0) {
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage(getResources().getString(R.string.trends_saving));
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(true);
		} else {
			Log.e(TAG, "No dialog type id");
		}
		return dialog;
	}



	@Override
	protected void onDestroy() {

		// Recycling frees the bitmaps' pixel memory, so nothing may draw them after this point.
		if (myImage != null) {
			myImage.destroyBitmap();
		}
		if (bitmap != null) {
			bitmap.recycle();

		}
		//清除缓存
		if (adapter != null) {
			adapter.clearCache();

		}
		super.onDestroy();

	}

	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		

		/**
		 * 回收图片释放内存
		 */
		int start = gallery.getFirstVisiblePosition() - 2;
		int end = gallery.getLastVisiblePosition() + 2;
		Log.v(TAG, "start:" + start);
		Log.v(TAG, "end:" + end);
		// Bitmaps more than two positions outside the visible range are dropped from the cache and
		// recycled. Example: visible positions 5 to 7 give start 3 and end 9, so positions 0 to 2
		// and from 10 onward are released, and 3 to 9 stay cached.
		for (int i =0; i< start; i++) {
			Bitmap bitmap = (Bitmap) adapter.getBitmapCache().get(i);
			if (bitmap != null) {
				Log.v(TAG, "release position:" + i);
				// The entry leaves the cache before recycling, so the adapter no longer hands out
				// a recycled bitmap.
				adapter.getBitmapCache().remove(Integer.valueOf(i));
				bitmap.recycle();
			}
		}
		for (int i = end + 1; i< adapter.getCount(); i++) {
			Bitmap bitmap = (Bitmap) adapter.getBitmapCache().get(i);
			if (bitmap != null) {
				adapter.getBitmapCache().remove(Integer.valueOf(i));
				bitmap.recycle();
			
				Log.v(TAG, "release position:" + i);
			}
		}

	}

	public void onNothingSelected(AdapterView parent) {

	}

	/**
	 * 改变图片大小，为缩略图
	 */
	private void loadImage(String picPath, ImageView imageView) {
		if (imageView != null) {
			// Decodes a bitmap scaled by the screen width. A null result shows the file-not-found
			// toast and finishes the activity.
			Bitmap b = ImageUtil.decodeScaledByWidth(picPath, AppConfig.screenWidth, 0);
			if (b != null) {
				bitmap = b;
				imageView.setImageBitmap(bitmap);
			} else {
				UiSettings.showToast(R.string.error_file_does_not_exists);
				this.finish();
			}
		}

	}

	/**
	 * Static accessors let the separate handler, dialog and listener classes read and change this
	 * activity's private fields and call its private methods.
	 */
	public static Bitmap getBitmap(BigImageActivity bigImageActivity) {
		return bigImageActivity.bitmap;
	}

	public static TouchView getTouchView(BigImageActivity bigImageActivity) {
		return bigImageActivity.touchView;
	}

	public static BigPictureDialog setPictureHelper(BigImageActivity bigImageActivity, BigPictureDialog pictureHelper) {
		bigImageActivity.pictureHelper = pictureHelper;
		return pictureHelper;
	}

	public static BigPictureDialog getPictureHelper(BigImageActivity bigImageActivity) {
		return bigImageActivity.pictureHelper;
	}   

  
    /**
     * Uses the single bitmap when set, otherwise the selected gallery bitmap; an IOException from
     * setWallpaper shows the failure toast instead of the success one.
     */
    private void setAsWallpaper() {
		try {
            
			if (bitmap != null) {
				setWallpaper(bitmap);
			} else {
               
                setWallpaper((Bitmap)adapter.getBitmapCache().get(gallery.getSelectedItemPosition()));
			}
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this.getApplicationContext(),
					this.getText(R.string.trends_bigimage_save_operate_setwallpaper_success), 0).show();
		} catch (IOException e) {
			Log.e(TAG, e.toString());
			Toast.makeText(this.getApplicationContext(),
					this.getText(R.string.trends_bigimage_save_operate_setwallpaper_fail), 0).show();
		}
	}

	public static Uri setCropUri(BigImageActivity bigImageActivity, Uri uri) {
		bigImageActivity.cropUri = uri;
		return uri;
	}

	public static Bitmap setBitmap(BigImageActivity bigImageActivity, Bitmap bitmap) {
		bigImageActivity.bitmap = bitmap;
		return bitmap;
	}

	public static Handler getHandler(BigImageActivity bigImageActivity) {
		return bigImageActivity.handler;
	}

	public static String getPicturePath(BigImageActivity bigImageActivity) {
		return bigImageActivity.picturePath;
	}

	public static void showSaveDialog(BigImageActivity bigImageActivity) {
		bigImageActivity.showSaveMenu();
	}

	public static void saveImage(BigImageActivity bigImageActivity) {
		bigImageActivity.saveImage();
	}

	public static void setAsWallpaper(BigImageActivity bigImageActivity) {
		bigImageActivity.setAsWallpaper();
  	}



	public static ImageGalleryAdapter getAdapter(BigImageActivity bigImageActivity) {
		return bigImageActivity.adapter;
	}
 
	public static Gallery getGallery(BigImageActivity bigImageActivity) {
		return bigImageActivity.gallery;
	}
	public static ArrayList getItems(BigImageActivity bigImageActivity) {
		return bigImageActivity.items;
	}
	public static void showToast(BigImageActivity bigImageActivity,int stringId){
		bigImageActivity.showToast(stringId);
	}
}
