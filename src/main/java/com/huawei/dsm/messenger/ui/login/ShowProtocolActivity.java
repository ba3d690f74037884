package com.huawei.dsm.messenger.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.dsm.messenger.R;

/**
 * The service agreement, opened from the "agree contract" text of the register screen. Back
 * (or the button under the text) returns to registration.
 */
public class ShowProtocolActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_protocol);
		Button backButton = (Button) findViewById(R.id.protocol_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
