/*
 * Runs CafRecorder sessions into temp files under the record directory and reports state changes
 * and errors to a RecordStateListener. State 1 is set after a start and 0 after a stop or discard,
 * and only actual changes reach the listener. Finished recordings are posted to the handler as
 * message 4.
 */
package unnamed;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

public class MediaRecorderManager implements RecordingCallback{
	private Handler handler;
	public void setHandler(Handler pHandler){
		handler=pHandler;
	}
	@Override
	public void onRecordingFinished(CafRecorder recorder) {
		if(handler!=null){
			Message message = handler.obtainMessage(4);
			message.arg1=recorder.getStatus();
			message.obj=recorder.getFilePath();
			handler.sendMessage(message);
		}		
	}
	
	public MediaRecorderManager(){
		
	}
	
	private int state = 0;
	
	private void updateState(int lNewState){
		if(lNewState != state){
			state = lNewState;
			notifyState(state);
		}
	}
	
	private void notifyState(int pState){
		if(null != stateListener){
			stateListener.onRecordStateChanged(pState);
		}
	}
	
	private void notifyError(int code){
		if(null != stateListener){
			stateListener.onRecordError(code);
		}
	}
	
	private long startTime = 0;
	private int durationSeconds =0;
	
    private File tempFile = null;
    private CafRecorder recorder = null;
    
    
    public int getAmplitude(){
		return (state!= 1)?0:recorder.getVolumeLevel();
	}
    
	public void startRecording(int audioSource, String pSuffix) {
		// Ends any earlier session before a new recorder replaces the field.
		finishRecording();
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ){
			File sdcardDir = new File(AppConstants.RECORD_PATH );
			if (!sdcardDir.exists()) {
				sdcardDir.mkdirs();
			}
			try {
				tempFile = File.createTempFile("recording", pSuffix,sdcardDir);
			} catch (IOException e) {		
				// Error 1 covers missing external storage and a temp-file failure; error 2 is a
				// failed start.
				notifyError(1);
				return;
			}
			recorder = new CafRecorder();
			recorder.setListener(this);

			recorder.setFilePath(tempFile.getAbsolutePath());

			try {
				recorder.start2();
			} catch (IOException e) {
				notifyError(2);
				recorder.release();
				e.printStackTrace();
				return;
			}

			startTime = System.currentTimeMillis();
			updateState(1);
		}
		else{
			notifyError(1);
		}
	}	
	
	private RecordStateListener stateListener;
	
	public void setStateListener(RecordStateListener listener){
		stateListener = listener;
	}
	
	public int getState(){
		return this.state;
	}

	public void discardRecording(){
		// Whole seconds since start, truncated, so 5,900 ms gives 5.
		durationSeconds =(int)((System.currentTimeMillis()-startTime)/1000);

		if (recorder != null) {
			// Cancel comes first so the writer deletes the file instead of reporting it.
			recorder.cancel();
			recorder.setStatus(durationSeconds);
			recorder.stop();
			recorder.release();
			recorder = null;
			this.updateState(0);
		}
	}
	
	public void stopRecording() {
		durationSeconds =(int)((System.currentTimeMillis()-startTime)/1000);

		if (recorder != null) {
			recorder.setStatus(durationSeconds);
			recorder.stop();
			recorder.release();
			recorder = null;
			this.updateState(0);
		}
	}
	
	public void finishRecording(){
		stopRecording();
	}
}
