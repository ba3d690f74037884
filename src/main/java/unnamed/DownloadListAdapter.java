/*
 * Backs the download manager screen's list with the tasks held by the DownloadManager singleton.
 * For each task, a row shows its name, path, timestamp, progress and a status line, plus an icon.
 * The adapter registers itself as the manager's task listener, so finished tasks are removed
 * through the activity. It also acts as the image loader's callback, so a late-arriving icon
 * triggers a list refresh. Row views are cached in a holder stored as the view's tag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.download.DownloadManagerActivity;

import java.util.List;

public class DownloadListAdapter extends BaseAdapter implements ImageLoadListener {  
	private DownloadManagerActivity activity;
	private final String tag = "DownloadItemAdapter";
	private LayoutInflater inflater;  
	private String downloadingText;
	/**
	 * Taken from the manager's getTasks; removeItem and every getView index go straight into this
	 * list.
	 */
	List items;
	private ImageGetter imageLoader;
	private FileIconLoader bitmapLoader;
	
	// Constructor
	public DownloadListAdapter(DownloadManagerActivity parent) {		
		inflater=LayoutInflater.from(parent);
		DownloadManager downloadManager = DownloadManager.getInstance(parent);
		items = downloadManager.getTasks();
		// From here on, finished tasks reach onRequestFinished.
		downloadManager.setTaskListener(this);
		inflater=LayoutInflater.from(parent);
		this.activity = parent;
		this.downloadingText = this.activity.getString(R.string.downloading_msg);
    	imageLoader = new ImageGetter(this);
    	bitmapLoader = new FileIconLoader(activity);
	}

	/**
	 * Builds the fallback icon from the file name through the icon loader, wrapped as a drawable.
	 */
	public Drawable getFileDrawable(String fileName)
	{
		Bitmap bitmap = bitmapLoader.getIcon(fileName);
		return (Drawable) new BitmapDrawable(bitmap);
	}
	@Override  
	public int getCount() {  
	  return items.size();  
	}  
  
	@Override  
	public Object getItem(int position) {  
	  return items.get(position);  
	}  
  
	@Override  
	public long getItemId(int position) {  
	  return position;  
	}  
  
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {  
	  CountryListHolder holder = null;  
	  // A recycled view without a tag is treated like a new one, so holder is never null below.
	  if (convertView == null || convertView.getTag() == null) {  
	    // Create View  
	    convertView = inflater.inflate(R.layout.downloading_list_item, null);  
	    holder = new CountryListHolder(this);  
	    holder.icon = (ImageView) convertView.findViewById(R.id.icon);     
	    holder.titleView = (TextView) convertView.findViewById(R.id.name);
	    holder.hintView = (TextView)convertView.findViewById(R.id.size);
	    holder.subtitleView = (TextView)convertView.findViewById(R.id.version);
	    holder.actionButton = (Button) convertView.findViewById(R.id.download_cancel);
	    holder.statusView = (TextView)convertView.findViewById(R.id.downloading_bottom_tv);
	    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_ing_progress);
	    // The row state object shares the progress bar, status and title views, and it is updated
	    // from the task at the end of each bind.
	    holder.rowState = new ProgressHolder(holder.progressBar, holder.statusView, downloadingText, holder.titleView);
	  } else {  
	    // Get View  
	    holder= (CountryListHolder) convertView.getTag();  
	  }  
	  // Set Value  
	  DownloadTask task = (DownloadTask) items.get(position);
	  holder.titleView.setText(task.getFileName());
	  holder.hintView.setText(task.getFilePath());
	  holder.subtitleView.setText(task.getTimeStamp());
	  holder.progressBar.setProgress(task.getPercent());
	  // The status text is only written while its view is on screen.
	  if(holder.statusView.isShown())
	  {
		  holder.statusView.setText(getStatusText(task));
	  } else {
		  Log.i("DownloadingAdapter","is not shown");
	  }
	  // A nonzero value here is used directly as the icon's drawable resource id; zero falls
	  // through to image loading.
	  int progress = ((DownloadTask)items.get(position)).getProgress();
	  if(progress != 0)
	  {
		  holder.icon.setImageResource(progress); 
	  } else {
		// Image
		  String imgPath = ((DownloadTask) items.get(position)).getDescription();
		  if (!imgPath.equals("")) 
		  {
		    // The task's description serves as the image path. A null result means the bitmap is
		    // not ready yet, so the file-type icon shows until onAvatarLoaded refreshes the list.
		    android.graphics.Bitmap balphapic = imageLoader.loadBitmap(holder.icon, (String)task.getBaseName(),(String)imgPath);
		    Log.i("DownloadingAdapter","to get Image");
		    if (balphapic != null) {
		      holder.icon.setImageBitmap(balphapic);
		    } else {
		      holder.icon.setImageDrawable(getFileDrawable(task.getBaseName()));
		    }
		  } else 
		  {
			  holder.icon.setImageDrawable(getFileDrawable(task.getBaseName()));
		  }
		  Log.i("DownloadingAdapter","imgPath:"+imgPath);
	  }
	  
	  // A new listener is bound on each call, so the button always acts on the position currently
	  // shown.
	  holder.actionButton.setOnClickListener(new ItemButtonListener(this,position));
	  holder.rowState.setStep(task);
	  // The tag is set after binding, so the next reuse finds this holder.
	  convertView.setTag(holder);
	  return convertView;  
	}

	/**
	 * Fires when the image loader has a bitmap; redrawing the list lets getView pick it from the
	 * loader.
	 */
	@Override
	public void onAvatarLoaded(String userId, Bitmap bitmap)
	{
		if(activity != null)
		{
			activity.refreshListView(this);
		}
	}
	/**
	 * The activity takes the task out of the list.
	 */
	@Override
	public void onRequestFinished(DownloadTask task)
	{
		if(activity != null)
		{
			activity.remove(task);
		}
	}
	
	/**
	 * Maps the task's getRetryLimit value to a status string; any value without a case gives "".
	 * Case 6 is waiting, 1 is connect timeout, 2 is connecting, and 7, 8 and 9 are file-creation,
	 * stream-read and file-length errors.
	 */
	public String getStatusText(DownloadTask task)
    {
        String s = "";
        int retryLimit=task.getRetryLimit();
        switch (retryLimit)
        {
            default:
                break;

            case 6:
                s = activity.getString(R.string.download_wait);
                break;

            // For example, with 45 percent done this reads downloadingText + "45%(" + downloaded +
            // "/" + total + ")", each size passed through FileSizeFormatter.
            case 0:
                s = this.downloadingText + task.getPercent() + "%(" + FileSizeFormatter.format(task.getDownloadedBytes()) + "/" + FileSizeFormatter.format(task.getTotalSize()) + ")";
                break;

            case 1:
		      s = activity.getString(R.string.download_connect_timeout);
		      break;

		    case 7:
		      s = this.activity.getString(R.string.download_create_file_error);
		      
		    break;

            case 9:
                s = activity.getString(R.string.download_file_length_error);
                break;

            case 2:
                s = activity.getString(R.string.download_connect);
                break;

            case 8:
                s = activity.getString(R.string.download_read_inputstream_error);
                break;
        }
        Log.i("getText()", s);
        return s;
    }

	/**
	 * Removes the task from the same list the adapter displays; the caller has to refresh the view
	 * afterwards.
	 */
	public void removeItem(DownloadTask task)
	{
		items.remove(task);
	}
}
