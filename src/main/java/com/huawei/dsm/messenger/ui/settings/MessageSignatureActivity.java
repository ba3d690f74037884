/*
 * Screen for editing the message signature. onCreate shows the stored ChatSettings signature with
 * the cursor at its end, the OK button stores the field's text, including an empty one, and both
 * buttons close the screen.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import unnamed.ChatSettings;

/**
 * 用户设置消息签名
 */
public class MessageSignatureActivity extends AppStoreActivity implements View.OnClickListener {

    private ChatSettings settings;

    @Override
    public void onClick(View view) {
        // Any other click, such as cancel, finishes without saving.
        if (view.getId() == R.id.btn_ok) {
            settings.setMsgSignature(((TextView) findViewById(R.id.sign_edit)).getText().toString());
        }
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_signature);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        settings = ChatSettings.getInstance();
        EditText editText = (EditText) findViewById(R.id.sign_edit);
        String signature = settings.getMsgSignature();
        // A null or empty stored signature leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(signature)) {
            editText.setText(signature);
            editText.setSelection(signature.length());
        }
    }
}
