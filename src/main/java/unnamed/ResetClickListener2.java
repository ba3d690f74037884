package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.ResetPasswordActivity;

public class ResetClickListener2 implements View.OnClickListener {
	final ResetPasswordActivity activity;

	public ResetClickListener2(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ResetPasswordActivity.startVerification(activity);
	}
}
