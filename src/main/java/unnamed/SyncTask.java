/*
 * Runs one sync exchange with the server, with syncType choosing backup (203), restore (205) or
 * the 200 mode. onCancel runs the phases in order: init, status, sync, request and map. Each phase
 * sends a message built by session through client and passes the reply back to session, and any
 * phase that returns false ends the run. Progress reaches the user through AlertHandler messages
 * on the main looper, and only when notify is set. serverUri is shared: sendStatus sets it before
 * the sync loop, and the request and map phases refresh it from the session.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

//sync type: 203:backup; 205:restore
public class SyncTask extends AbstractTask{
	
	private SyncMLWriter session;
	
	private SyncHttpRequest client;
	
	private String serverUri;
	
	private int syncType;
	
	private boolean notify;
	
	/**
	 * Created and dismissed by AlertHandler on the main thread; package-visible so the handler can
	 * reach it.
	 */
	ThirdPartyImLoginDialog dialog;
	
	private Handler handler = new AlertHandler(this, Looper.getMainLooper());
	
	public SyncTask(int syncType, boolean notify) {
		this.syncType = syncType;
		this.notify = notify;
	}
	
	@Override
	protected void onExecute() {
	}

	@Override
	protected void onCancel() {
		// Both flags are raised for the run and cleared in finally, whether it ends by success, an
		// early return or an exception; the contact flag is raised only for 205 and 200 but is
		// cleared for every type.
		AppPaths.isUploading = true;
		if (205 == this.syncType
				|| 200 == this.syncType) {
			ContactSyncTask.syncing = true;
		}
		
		sendAlert(AlertHandler.SHOW, DsmApp.getResourceContext().getString(R.string.pim_connecting), 0);
		try {
			initSession();
			if (!doInit()) {
				return;
			}
			sendStatus();
			session.loadAlertCode();
			if (!doSync()) {
				return;
			}
			if (!doRequest()) {
				return;
			}
			if (!doMap()) {
				return;
			}
			// Reached only for restore and the 200 mode, since doSync ends a backup early.
			session.resetSession();
			sendAlert(AlertHandler.UPDATE, 
					DsmApp.getResourceContext().getString(R.string.friend_syncml_success), 0);
			
		} catch (Exception e) {
			e.printStackTrace();
			sendAlert(AlertHandler.FAIL, 
					DsmApp.getResourceContext().getString(R.string.friend_syncml_fail), 0);
			Log.d("SyncTask", "exception:" + e.toString());
		}finally {
			ContactSyncTask.syncing = false;
			AppPaths.isUploading = false;
		}
	}
	
	/**
	 * UPDATE and FAIL ignore text and use the success or failure string from getAlertTexts, so
	 * only SHOW and SEND show the passed text. A zero delay posts at once; any other delay is in
	 * milliseconds.
	 */
	private void sendAlert(int type, String text, int delay) {
		if (!notify) {
			return;
		}
		Message m = new Message();
		m.what = type;
		Bundle b = new Bundle();
		b.putString("title", getAlertTexts()[0]);
		String topic = text;
		if (AlertHandler.UPDATE == type) {
			topic = getAlertTexts()[1];
		}else if (AlertHandler.FAIL == type) {
			topic = getAlertTexts()[2];
		}
		b.putString("message", topic);
		m.setData(b);
		if (delay == 0) {
			handler.sendMessage(m);
		}else {
			handler.sendMessageDelayed(m, delay);
		}
	}
	
	private void initSession() {
		
		session = new SyncMLWriter();
		session.setAlertCode(syncType);
		client = new SyncHttpRequest();
		session.applyAlertCode();
	}

	private boolean doInit() {
		// An empty backup stops before any network call; this posts FAIL (code 4) directly,
		// bypassing notify, with a message and no title.
		if (203 == syncType
				&& 0 == session.getPendingCount()) {
			Message m = new Message();
			m.what = 4;
			Bundle b = new Bundle();
			b.putString("message", DsmApp.getResourceContext().getString(R.string.pim_backup_fail_empty));
			m.setData(b);
			handler.sendMessage(m);
			return false;
		}
		String sendText = session.buildMessage("init");
		Log.d("SyncTask", sendText);
		client.setBody(sendText);
		String url = ConfigManager.getConfig().getSync();
		Log.d("SyncTask", url);
		Object result = client.sendHttpRequest(url);
		// A null result or any object other than a SyncResponse counts as failure, as does a
		// response the session rejects.
		if (result != null && (result instanceof SyncResponse)) {
			if (!session.handleResponse((SyncResponse)result, handler)) {
				Log.d("SyncTask", "init fail");
				sendAlert(AlertHandler.FAIL, DsmApp.getResourceContext().getString(R.string.friend_syncml_fail), 0);
				return false;
			}
		}else {
			Log.d("SyncTask", "init fail");
			sendAlert(AlertHandler.FAIL, DsmApp.getResourceContext().getString(R.string.friend_syncml_fail), 0);
			return false;
		}
		return true;
	}

	/**
	 * Sends sync messages until the session reports it is finished, counting them in i for the
	 * log. For a backup this is the last phase, so it resets the session, reports success and
	 * returns false to stop onCancel; false here means done, not failed.
	 */
	private boolean doSync() {
		int i = 0;
		do {
			i++;
			String sendText = session.buildMessage("sync");
			client.setBody(sendText);
			Log.d("SyncTask", "***************************send sync messenger");
			Object result = client.sendHttpRequest(serverUri);
			if (result != null && (result instanceof SyncResponse)) {
				Log.d("SyncTask", "sync ok");
				// Unlike the other phases, the sync loop passes no handler to the session.
				if (!session.handleResponse((SyncResponse)result, null)) {
					Log.d("SyncTask", "sync fail");
					sendAlert(AlertHandler.FAIL, DsmApp.getResourceContext().getString(R.string.friend_syncml_fail), 0);
					return false;
				}
			}else {
				Log.e("SyncTask", "sync fail");
				sendAlert(AlertHandler.FAIL, DsmApp.getResourceContext().getString(R.string.friend_syncml_fail), 0);
				return false;
			}
		} while (!session.isFinished());
		Log.d("SyncTask", "local send:" + String.valueOf(i));
		// a backup is complete once the local changes are sent
		if (203 == syncType) {
			session.resetSession();
			sendAlert(AlertHandler.UPDATE, 
					DsmApp.getResourceContext().getString(R.string.friend_syncml_success), 0);
			return false;
		}
		return true;
	}

	/**
	 * The first message is of type request and every later one of type map, each sent to the URL
	 * the session gives at that moment, until a response is marked finished. Only a missing or
	 * non-SyncResponse reply ends this phase with failure.
	 */
	private boolean doRequest() {
		String type = "request";
		Object result;
		do {
			String sendText = session.buildMessage(type);
			client.setBody(sendText);
			serverUri = session.getSyncUrl();
			result = client.sendHttpRequest(serverUri);
			if (result != null && (result instanceof SyncResponse)) {
				session.handleResponse((SyncResponse)result, handler);
				Log.d("SyncTask", "final:" + ((SyncResponse)result).isFinished());
				Log.d("SyncTask", "numberOfChanges:" + ((SyncResponse)result).getChanges().getCount());
			}else {
				sendAlert(AlertHandler.FAIL, DsmApp.getResourceContext().getString(R.string.friend_syncml_fail), 0);
				Log.d("SyncTask", "get server sync fail");
				return false;
			}
			type = "map";
		}while (!((SyncResponse)result).isFinished());
		return true;
	}
	
	/**
	 * Sends one final map message and succeeds if any SyncResponse comes back.
	 */
	private boolean doMap() {
		serverUri = session.getSyncUrl();
		String sendText = session.buildMessage("map");
		client.setBody(sendText);
		Object result = client.sendHttpRequest(serverUri);
		if (result != null && (result instanceof SyncResponse)) {
			session.handleResponse((SyncResponse)result, handler);
			Log.d("SyncTask", "final:" + ((SyncResponse)result).isFinished());
		}else {
			sendAlert(AlertHandler.FAIL, DsmApp.getResourceContext().getString(R.string.friend_syncml_fail), 0);
			return false;
		}
		return true;
	}
	
	/**
	 * Backup shows the querying text and then the sending text, restore shows the parsing text,
	 * and any other type shows the sending text; it also sets serverUri for the sync loop.
	 */
	private void sendStatus() {
		String msg = DsmApp.getResourceContext().getString(R.string.pim_sending);
		switch (syncType) {
		case 203:
			msg = DsmApp.getResourceContext().getString(R.string.pim_querying);
			sendAlert(AlertHandler.SEND, msg, 0);
			break;
		case 205:
			msg = DsmApp.getResourceContext().getString(R.string.pim_parsering);
			sendAlert(AlertHandler.SEND, msg, 0);
			break;
		default:
			sendAlert(AlertHandler.SEND, msg, 0);
			break;
		}
		serverUri = session.getSyncUrl();
		Log.d("SyncTask", "RespURI:" + serverUri);
		
		if (203 == syncType) {
			sendAlert(AlertHandler.SEND, DsmApp.getResourceContext().getString(R.string.pim_sending), 0);
		}
	}
	
	/**
	 * Returns the title, success and failure texts for the sync type; for any code other than 205,
	 * 203 and 200, all three entries stay null.
	 */
	private String[] getAlertTexts() {
		String[] alertTexts = new String[3];
		switch (syncType) {
		case 205:
			alertTexts[0] = DsmApp.getResourceContext().getString(R.string.pim_restore);
			alertTexts[1] = DsmApp.getResourceContext().getString(R.string.pim_restore_suc);
			alertTexts[2] = DsmApp.getResourceContext().getString(R.string.pim_restore_fail);
			break;
		case 203:
			alertTexts[0] = DsmApp.getResourceContext().getString(R.string.pim_backup);
			alertTexts[1] = DsmApp.getResourceContext().getString(R.string.pim_backup_suc);
			alertTexts[2] = DsmApp.getResourceContext().getString(R.string.pim_backup_fail);
			break;
		case 200:
			alertTexts[0] = DsmApp.getResourceContext().getString(R.string.friend_syncml);
			alertTexts[1] = DsmApp.getResourceContext().getString(R.string.friend_syncml_success);
			alertTexts[2] = DsmApp.getResourceContext().getString(R.string.friend_syncml_fail);
			break;
		
		default:
			Log.e("SyncTask", "error alert code:" + syncType);
			break;
		}
		return alertTexts;
	}
}
