/*
 * Feeds a Gallery with one zoomable TouchView per item and caches decoded bitmaps by position.
 * getView serves a cached bitmap or calls loadBitmap, which decodes a scaled copy from a local
 * cache file or starts a download and returns null, so a spinner is shown instead. When the
 * download ends, onComplete posts a message to AdapterRefreshHandler, whose notifyDataSetChanged
 * makes getView run again and find the file. Selecting an item recycles the other cached bitmaps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;
import com.huawei.dsm.messenger.ui.trends.TouchView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageGalleryAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener, AvatarCallback {

	/**
	 * Bitmaps keyed by boxed item position; a miss in getView just triggers a reload, and as a
	 * WeakHashMap an entry can also drop out once its key is no longer strongly reachable.
	 */
	private WeakHashMap bitmapCache;
    private List items;
    /**
     * Reflects only the last getView call that missed the cache: true if that load produced a
     * bitmap.
     */
    private boolean imageLoaded = false;
    private Context context;
    private int selectedPosition;
    private Handler handler;
    private TouchViewListener listener;
    private Gallery gallery;

    public ImageGalleryAdapter(Context context, List items, Gallery gallery, TouchViewListener listener) {
    	this.bitmapCache = new WeakHashMap();
    	// The handler binds to the constructing thread's Looper, so the adapter must be built on a
    	// Looper thread, normally the UI thread, for refreshes to run there.
    	this.handler = new AdapterRefreshHandler(this);
        this.context = context;
        this.items = items;
        this.gallery = gallery;
        this.listener = listener;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    protected Bitmap loadBitmap(String url) {
    	final ImageCache mImageCache = AppHelper.getContactStore();
		Log.e("ImageAdapter","get bitmap from the local dir....mFileName  ==  "+url);
		Bitmap bmp = null;
		// Target decode width is the screen width less 20 density-scaled pixels, e.g. 480 - 1.5 *
		// 20 = 450.
		int width = (int) (AppConfig.screenWidth - AppConfig.density * 20.0F);
		String cacheImageName = null;
		// The cache file sits on external storage when it is mounted, otherwise in the cache dir;
		// its name is "treads" plus the URL's hash key plus ".jpg".
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			cacheImageName = AppPaths.trendsImagesDir + "treads"
				+ FriendHelper.getHashKey(url)
				+ ".jpg";
		}else{
			cacheImageName = CacheConfig.cacheDir + "treads"
				+ FriendHelper.getHashKey(url)
				+ ".jpg";
		}
		if (mImageCache.hasDrawable(cacheImageName)) {
			Log.d("ImageAdapter", "There have bitmap int the local dir...Get from net...mFileName  ==  "
					+ url);
			bmp = ImageUtil.decodeScaledByWidth(cacheImageName, width, -1);
		} else {
			Log.e("ImageAdapter", "There is no bitmap int the local dir...Get from net...mFileName  ==  "
					+ url);
			// Returns null while downloading. onComplete later triggers a refresh, and getView
			// then decodes from the file.
			mImageCache.downloadDrawable(url, cacheImageName, this);
		}

        return bmp;
    }
    
    /**
     * Recycles every non-null cached bitmap and then empties the map, so the next getView for each
     * position has to load again.
     */
    public void clearCache() {
    	if(bitmapCache.size() > 0){
    		Iterator iter = bitmapCache.entrySet().iterator(); 
        	while(iter.hasNext()){
        		Map.Entry entry = (Map.Entry) iter.next();
        		Bitmap bmp = (Bitmap)entry.getValue();
        		if(bmp != null){
        			bmp.recycle();
        		}
        	}
    	}
    	bitmapCache.clear();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TouchView view;
        ImageGalleryViewHolder holder = null;
        if (null == convertView) {
        	convertView = LayoutInflater.from(this.context).inflate(R.layout.bigpic_item,parent, false);
            holder = new ImageGalleryViewHolder(this);
            view = (TouchView)convertView.findViewById(R.id.bigpic_image);
            view.setGallery(gallery);
            view.setListener(listener);
            holder.touchView = view;
            holder.rotateView = (RotateImageView)convertView.findViewById(R.id.bigpic_load);
            convertView.setTag(holder);
            Log.d("ImageAdapter","new imageview");
        } else {
        	holder = (ImageGalleryViewHolder)convertView.getTag();
        }
        
        Bitmap bmp = (Bitmap)bitmapCache.get(position);
        
        if(null != bmp){
        	holder.touchView.setImageBitmap(bmp);
        }else{
        	// The item's country field is used as the image URL.
        	bmp = this.loadBitmap((((AddressInfo)this.items.get(position)).country)); 

            // A decoded bitmap is cached and shown; null means a download is pending, so the
            // spinner replaces the image until the refresh.
            if(bmp != null){
            	holder.touchView.setImageBitmap(bmp);
            	bitmapCache.put(position, bmp);
            	holder.touchView.setVisibility(View.VISIBLE);
            	holder.rotateView.setVisibility(View.GONE);
            	imageLoaded = true;
            }else{
            	holder.rotateView.setVisibility(View.VISIBLE);
            	holder.touchView.setVisibility(View.GONE);
            	imageLoaded = false;
            }
        }
       
        return convertView;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Expects setSelectedPosition to have been called and a bitmap to be cached there; the old
     * bitmap is recycled before the new one takes its slot and the gallery redraws.
     */
    public void replaceBitmap(Bitmap bitmap) {
    	((Bitmap)bitmapCache.get(selectedPosition)).recycle();
    	bitmapCache.put(selectedPosition,bitmap);
    	notifyDataSetChanged();
    }

    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        Log.d("ImageAdapter", "onItemSelected:" + position);
        // Recycles cached bitmaps at positions from 0 up to the cache size, except the selected
        // one. They are removed from the map afterwards.
        int cacheSize = this.bitmapCache.size();
        for(int i = 0; i < cacheSize; i++){
        	if(i != position){
        		Bitmap bmp = (Bitmap)this.bitmapCache.get(i);
        		if(bmp != null){
        			bmp.recycle();
        			this.bitmapCache.remove(i);
        		}
        	}
        }
    }

    public void onNothingSelected(AdapterView adapterView) {
    }

    @Override
    public void onComplete(Object var){
    	Log.d("ImageAdapter","onHttpResponse");
		handler.sendEmptyMessage(0);
	}

	public WeakHashMap getBitmapCache() {
		return bitmapCache;
	}

	public boolean isImageLoaded() {
		return imageLoaded;
	}
	
	
}
