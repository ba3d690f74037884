package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.login.SelectCountryActivity;

public class ClearSearchClickListener2 implements View.OnClickListener {
	public ClearSearchClickListener2(SelectCountryActivity activity) {
		this.activity = activity;
	}

	final SelectCountryActivity activity;

	public void onClick(View view) {
		SelectCountryActivity.getSearchInput(this.activity).setText("");
	}
}
