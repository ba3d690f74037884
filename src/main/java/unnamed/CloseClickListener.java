/*
 * Click handler that closes the super-message screen by finishing the SuperMessage activity it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.search.view.SuperMessage;

/**
 * 功能:  关闭类 <br>
 */
public class CloseClickListener implements View.OnClickListener {
	
	/** 超级短信 */
	final SuperMessage superMessage;
	/**
	 * 构造函数. <br>
	 * 
	 * @param mSuperMessage
	 */
	public CloseClickListener(SuperMessage mSuperMessage) {
		this.superMessage = mSuperMessage;
	}

	@Override
	public void onClick(View view) {
		superMessage.finish();
	}

}
