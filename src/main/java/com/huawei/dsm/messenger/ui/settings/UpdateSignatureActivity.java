/*
 * Lets the user edit a signature and submit it to the server. onCreate builds the list, the save
 * button and the edit box. It also pre-fills the box with a passed-in signature, cut before its
 * last "@". submitSignature sends the text as bytes. On a "success" reply it stores the edited
 * text in the local sign database when the list lacks it, then posts message 2 carrying the
 * signature; every failure path posts message 3. The handler is bound to the main looper, so those
 * messages run on the UI thread whichever thread submits.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UrlConstants;
import unnamed.AppConfig;
import unnamed.SignatureHandler;
import unnamed.SignatureItemClickListener;
import unnamed.SignatureLocationCallback;
import unnamed.LocateClickListener;
import unnamed.ThirdPartyImManager;
import unnamed.SignDBHelper;
import unnamed.UpdateSignatureRequest;
import unnamed.LocationInfoCallback;

public class UpdateSignatureActivity extends AppStoreActivity {
	
	private ListView signatureList;

    // 适配器
    private ArrayAdapter signatureAdapter;

    // 输入状态栏
    private EditText signatureEdit;

    // 保存按钮
    private Button saveButton;

    // 信息列表
    private List signatures;

    // 异步访问服务器对话框
    private ProgressDialog progressDialog;

    // Handler处理异步访问状态
    private Handler handler = new SignatureHandler(this, Looper.getMainLooper());

    /**
     * Each listener and callback is built with this activity and reaches its private state through
     * the static accessors at the end of the class.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SignatureItemClickListener(this);
    // 字段尾部的参数
    private String signature;

    private LocationInfoCallback listener = new SignatureLocationCallback(this);

    private View.OnClickListener clickListener = new LocateClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_signature);
		this.initSignatureList();
	}
	

	private void initSignatureList() {
		// 执行Handler更新UI
        handler.sendEmptyMessage(1);
        // 初始化链表
        signatures = new ArrayList();
        // 获取资源
        signatureList = (ListView) findViewById(R.id.list_sign);
        // The adapter wraps the signatures list itself, so entries added to that list appear once
        // the adapter is notified.
        signatureAdapter = new ArrayAdapter(this, R.layout.signature_list_item, R.id.signature_item, signatures);
        signatureList.setAdapter(signatureAdapter);
        signatureList.setOnItemClickListener(itemClickListener);
        // 设置保存按钮属性
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(clickListener);
        // 设置编辑框属性
        signatureEdit = (EditText) findViewById(R.id.signatrue_edit);
        // 在编辑框显示传递过来的含有地点信息的签名
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String sendSignature = bundle.getString("sendsignature");
            if (sendSignature != null) {
                // Example: "home@park" gives lastIndexOf 4 and the box shows "home". With no "@",
                // lastIndexOf is -1 and the text is kept whole. An empty string keeps index 0 and
                // stays empty.
                int index = 0;
                if (sendSignature.length() > 0) {
                    index = sendSignature.lastIndexOf("@");
                }
                if (index >= 0) {
                    sendSignature = sendSignature.substring(0, index);
                }
                signatureEdit.setText(sendSignature);
                Editable etext = signatureEdit.getText();
                // Placing the cursor after the last character lets the user keep typing at the end
                // of the shown text.
                Selection.setSelection(etext, sendSignature.length());
            }
        }
	}
	
	 // 访问服务器
    private void submitSignature(String signature) {
 
        // getBytes uses the platform default charset.
        byte[] memo = signature.getBytes();
        // 服务器访问封装
        UpdateSignatureRequest memedia = new UpdateSignatureRequest(memo);
        // 获取返回状态
        Object state = memedia.sendHttpRequest(UrlConstants.updateSignatureUrl + AppConfig.requestSuffix);
        // A null reply, a reply that is not a JSONObject, a msg other than "success" and a missing
        // msg key (get throws JSONException) all end in message 3.
        if (state == null) {
            // 服务器错误
            handler.sendEmptyMessage(3);
        } else {
            if (state instanceof JSONObject) {
                // 解析返回的JSON对象
                JSONObject json = (JSONObject) state;
                try {
                    if ("success".equals(json.get("msg"))) {
                        // 保存签名到本地数据库中
                        String currMemo = signatureEdit.getText().toString().trim();
                        if (!signatures.contains(currMemo)) {
                            SignDBHelper signDBHandle = new SignDBHelper(this);
                            signDBHandle.saveSign(currMemo);
                        }
                        // 处理Handler
                        Message msg = handler.obtainMessage(2);
                        msg.obj = signature;
                        handler.sendMessage(msg);
                        ThirdPartyImManager.getInstance().isOnline(signature);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                } catch (JSONException e) {
                	handler.sendEmptyMessage(3);
                    // 访问服务器发生解析JSON错误
                    Log.i("UpdateSignatureActivity", e.getMessage());
                }
            } else {
                handler.sendEmptyMessage(3);
            }
        }
    }
    /**
     * Static accessors let the separate handler, listener and callback classes read and change
     * this activity's private fields and call submitSignature.
     */
    public static ArrayAdapter getSignatureAdapter(UpdateSignatureActivity activity) {
    			return activity.signatureAdapter;
    }
    public static void submitSignature(UpdateSignatureActivity activity, String signature) {
		activity.submitSignature(signature);
	}
    public static ProgressDialog getProgressDialog(UpdateSignatureActivity activity) {
		return activity.progressDialog;
	}
	public static EditText getSignatureEdit(UpdateSignatureActivity activity) {
		return activity.signatureEdit;
	}
	

	public static LocationInfoCallback getListener(UpdateSignatureActivity activity) {
		return activity.listener;
	}
	

	public static String getSignature(UpdateSignatureActivity activity) {
		return activity.signature;
	}
	

    
    /**
     * Returns the value it stores so a caller can assign and use it in one expression.
     */
    public static String setSignature(UpdateSignatureActivity activity, String signature) {
		activity.signature = signature;
		return signature;
	}
    public static List getSignatures(UpdateSignatureActivity activity){
    	return activity.signatures;
    }
    
    public static ProgressDialog setProgressDialog(UpdateSignatureActivity activity, ProgressDialog progressDialog) {
		activity.progressDialog = progressDialog;
		return progressDialog;
	}
}
