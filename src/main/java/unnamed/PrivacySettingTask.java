package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.logic.model.PrivacyInfo;

/**
 * <p>
 * This class implements a task(AbstactTask) for getting and setting user's
 * privacy.
 * </p>
 * 
 */
public class PrivacySettingTask extends AbstractTask {
	
	private String tag = "PrivacySettingTask";
	
	/**
	 * <p>Privacy setting request mode.</p>
	 * 
	 */
	private int mode;
	
	/**
	 * <p>URL of the service</p>
	 */
	private String url;
	
	/**
	 * <p>The request body of service</p>
	 */
	private String body;
	
	/**
	 * <p>Handler of the task, used to notice the initiator when the task is done.</p>
	 */
	private Handler handler;
	
	@Override
	protected void onExecute() {
		
	}

	@Override
	protected void onCancel() {
		// mode stays 0 until configure sets it to 1; mode 0 reaches default and sends nothing.
		switch (mode) {
			// Sends the request body and checks the result code
			case 1:
				if(body == null || url == null){
					Log.e(tag, "Request body or request url is null");
					break;
				}
				
				Log.d(tag,url);
				// Type 1 makes the response parse only the result code and message.
				PrivacyQueryRequest request = new PrivacyQueryRequest(body.getBytes(),1);
				Object info = request.sendHttpRequest(url);
				// Reports what 0 on success and 1 on failure, with no data attached.
				dispatchResult(info,0,1,1);
				break;
			// Queries the privacy values
			case 2:
				if(url == null){
					Log.e(tag, "Request url is null");
					break;
				}
				Log.d(tag,url);
				PrivacyQueryRequest request2 = new PrivacyQueryRequest();
				Object info2 = request2.sendHttpRequest(url);
				// Reports what 2 with the PrivacyInfo attached on success, and 3 on failure.
				dispatchResult(info2,2,3,2);
				break;
		
			default:
				break;
		}
	}
	
	/**
	 * Sends okMsgType to the handler if the result code is ok, failMsgType otherwise.
	 * @param action the parsed response, may be null
	 * @param okMsgType message type on success
	 * @param failMsgType message type on failure
	 * @param resultType 2 also attaches the response to the message
	 */
	private void dispatchResult(Object action,int okMsgType,int failMsgType,int resultType) {
		// With a handler present, each call sends exactly one message. okMsgType goes only for
		// result code "00000000". failMsgType covers a null response, any other code, or an
		// unknown resultType.
		Message message;
		if(handler == null)
			Log.e(tag, "mHandler is null");
		else{
			message = handler.obtainMessage();
			PrivacyInfo tempInfo;
			if(action != null){
				switch(resultType){
					case 1:
						if("00000000".equals(((PrivacyInfo) action).getResultCode())) {
							message.what = okMsgType;
							handler.sendMessage(message);
							return;
						}
						break;
					case 2:
						tempInfo = (PrivacyInfo)action;
						Log.i(tag, "respond:" + tempInfo.toString());
						// The result code is non-null here because the parser returns null when
						// resultCode is missing.
						if(tempInfo.getResultCode().equals("00000000")) {
							message.what = okMsgType;
							message.obj	= tempInfo;
							handler.sendMessage(message);
							return;
						}
						break;
					default:break;
					}
			}
			Log.e(tag, "respond is null.");
			message.what = failMsgType;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * <p>Configures the task for set public privacy setting</p>
	 * @param url
	 * @param body
	 * @param handler
	 */
	public void configure(String url,String body,Handler handler){
		this.url = url;
		this.body = body;
		this.handler = handler;
		mode =1;
	}

}
