package unnamed;

import android.net.Uri;

import com.huawei.dsm.DsmApp;

final class DeleteSmsTask implements Runnable {
	final long smsId;

	DeleteSmsTask(long id) {
		this.smsId = id;
	}

	@Override
	public void run() {
		// Names the thread after the id. A failed delete is only logged.
		Thread.currentThread().setName("delete sms , id = " + smsId);
		Uri uri = Uri.parse("content://sms/" + smsId);
		try {
			DsmApp.getContext().getContentResolver().delete(uri, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
