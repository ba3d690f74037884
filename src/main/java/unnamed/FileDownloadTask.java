/*
 * Downloads url to a file and reports the saved path through an optional AvatarCallback. The work
 * runs in onCancel only when url, directory and fileName are all non-empty. It creates the
 * directory, lets BooleanHttpRequest write to directory + fileName, then tells the session cache
 * that its data changed.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

public class FileDownloadTask extends AbstractTask {

	private String directory;
	private String fileName;

	private String url;

	private AvatarCallback callback;
	
	public FileDownloadTask(String url, String directory, String fileName){
		this.url = url;
		this.directory = directory;
		this.fileName = fileName;
	}

	private void ensureDirectory() {
		if (directory != null) {
			File file = new File(directory);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		
	}

	public void setCallback(AvatarCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onExecute() {
	}

	@Override
	protected void onCancel() {
		if(!TextUtils.isEmpty(url)  && !TextUtils.isEmpty(directory) && ! TextUtils.isEmpty(fileName)){
			ensureDirectory();
			
			// No separator is inserted, so directory needs a trailing one: "pics/" + "a.jpg" gives
			// "pics/a.jpg", but "pics" gives "picsa.jpg".
			String destination = directory + fileName;
			boolean downloaded = new BooleanHttpRequest(destination).checkResult(url);
			
			if(callback != null){
				callback.onComplete(downloaded ? destination : null);
				callback = null;
			}
			
			// the friend list shows the downloaded picture
			AppHelper.getSessionCache().notifyDataChange();
		}		
	}

}
