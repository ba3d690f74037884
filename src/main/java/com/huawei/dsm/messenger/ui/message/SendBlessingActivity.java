/*
 * Shows a set of blessing categories and passes the chosen category's phrase list to
 * SendMessageActivity. initViews reads the launching intent's action and routes every category
 * layout's click to onClick. onClick loads that category's strings with getPhrase and uses the
 * action to decide how the phrase screen is started. For the "insert phrase" and "change_blessing"
 * actions it waits for a result. onActivityResult then passes the picked text on to this screen's
 * caller under result code 2 and finishes, so this screen sits between its caller and the phrase
 * list.
 */
package com.huawei.dsm.messenger.ui.message;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;

public class SendBlessingActivity extends AppStoreActivity implements View.OnClickListener {
	private RelativeLayout dayMessageLayout;
	private RelativeLayout birthdayMessageLayout;
	private RelativeLayout sincereMessageLayout;
	private RelativeLayout loveMessageLayout;
	private RelativeLayout funnyMessageLayout;
	private RelativeLayout maryMessageLayout;
	private RelativeLayout springMessageLayout;
	private RelativeLayout lanternLayout;
	private RelativeLayout valentineLayout;
	/**
	 * initViews replaces this empty default with getAction(), which can be null. onClick launches
	 * nothing while it is null.
	 */
	private String action = "";
	/**
	 * Reused across clicks: onClick clears the previous category's list before replacing it. It
	 * stays null until the first category click.
	 */
	private ArrayList phrases;

	private void initViews() {
		Intent i = getIntent();
		if (i != null) {
			action = i.getAction();
		}
		dayMessageLayout = (RelativeLayout)findViewById(R.id.daymessage);
		dayMessageLayout.setOnClickListener(this);
		
		birthdayMessageLayout = (RelativeLayout)findViewById(R.id.birdaymessage);
		birthdayMessageLayout.setOnClickListener(this);
		
		sincereMessageLayout = (RelativeLayout)findViewById(R.id.zhenchengmessage);
		sincereMessageLayout.setOnClickListener(this);
		
		loveMessageLayout = (RelativeLayout)findViewById(R.id.lovemessage);
		loveMessageLayout.setOnClickListener(this);
		
		funnyMessageLayout = (RelativeLayout)findViewById(R.id.youmomessage);
		funnyMessageLayout.setOnClickListener(this);
		
		maryMessageLayout = (RelativeLayout)findViewById(R.id.marymessage);
		maryMessageLayout.setOnClickListener(this);
		
		springMessageLayout = (RelativeLayout)findViewById(R.id.springmessage);
		springMessageLayout.setOnClickListener(this);
		
		lanternLayout = (RelativeLayout)findViewById(R.id.lantern);
		lanternLayout.setOnClickListener(this);
		
		valentineLayout = (RelativeLayout)findViewById(R.id.valentine);
        valentineLayout.setOnClickListener(this);
	}

	/**
	 * Returns count - start strings read from the ids res, res+1 and onward, so a category's
	 * strings must have adjacent generated ids. For example,
	 * getPhrase(R.string.wonderful_lantern_0, 19) reads 19 strings. Passing R.string.common_1 sets
	 * start to 1, so a count of 50 gives 49 strings, still beginning at common_1. An id past the
	 * last defined string makes getString throw Resources.NotFoundException.
	 */
	public ArrayList getPhrase(int res, int count) {
		ArrayList phraseData = new ArrayList();
		Resources rs = getResources();
		int id = res;
		int start = 0;
		if (R.string.common_1 == id) {
			start = 1;
		}
		// phrase strings are read from consecutive resource ids
		for (int i = start; i < count; i++) {
			phraseData.add(rs.getString(id++));
		}
		return phraseData;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageblessing);
		initViews();
	}

	/**
	 * Only the result code is checked, not the request code. Both branches send the picked text to
	 * this screen's caller under "send_blessing" with result code 2, then finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0 equals RESULT_CANCELED, so a child closed with Back also returns 0, but with null data,
		// and is not forwarded.
		if(resultCode == 0 && data != null) {
			String strData = data.getStringExtra("send_blessing");
			Intent intent = new Intent();
			intent.putExtra("send_blessing", strData);
			setResult(2, intent);
			finish();
		} else if (resultCode == 3) {
			String strData = "";
			if (data != null) {
				strData = data.getStringExtra("send_blessing");
			}
			Intent intent = new Intent();
			intent.putExtra("send_blessing", strData);
			setResult(2, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    @Override
    public void onClick(View v) {
		// An unmatched view id leaves str empty and phrases cleared or null, yet the intent is
		// still sent.
		String str = "";
    	if (phrases != null) {
			phrases.clear();
		}
        switch (v.getId()) {
        // 天天问候
        case R.id.daymessage:
            phrases = getPhrase(R.string.wonderful_common_1, 50);
            str = getResources().getString(R.string.daymessage);
            break;
        // 生日祝福
        case R.id.birdaymessage:
            phrases = getPhrase(R.string.wonderful_birthday_1, 50);
            str = getResources().getString(R.string.birmessage);
            break;
        // 真诚关怀
        case R.id.zhenchengmessage:
            phrases = getPhrase(R.string.wonderful_zhencheng_1, 50);
            str = getResources().getString(R.string.zhenchengmessage);
            break;
        // 甜蜜情侣
        case R.id.lovemessage:
        	phrases = getPhrase(R.string.wonderful_loverm_1, 50);
            str = getResources().getString(R.string.lovermessage);
            break;
        // 有毛搞笑
        case R.id.youmomessage:
            phrases = getPhrase(R.string.wonderful_funny_1, 50);
            str = getResources().getString(R.string.youmogaoxiao);
            break;
        case R.id.marymessage:
            phrases = getPhrase(R.string.wonderful_mary_1, 50);
            str = getResources().getString(R.string.marymessage);
            break;
        // 春节
        case R.id.springmessage:
            phrases = getPhrase(R.string.wonderful_spring_1, 50);
            str = getResources().getString(R.string.springmessage);
            break;
		// 元宵节
		case R.id.lantern:
			phrases = getPhrase(R.string.wonderful_lantern_0, 19);
            str = getResources().getString(R.string.lanternmessage);
			break;
		// 情人节
		case R.id.valentine:
			phrases = getPhrase(R.string.wonderful_valentine_0, 20);
            str = getResources().getString(R.string.valentinemessage);
			break;
        default:
        	break;
        }
		Intent intent = new Intent();
		intent.putExtra("action", action);
		intent.putStringArrayListExtra("data", phrases);
		intent.putExtra("str", str);
		// The request code matches the result code SendMessageActivity returns for the same
		// action: 0 for insert phrase, 3 for change_blessing. onActivityResult then relays that
		// result. Any other non-null action starts the phrase screen without waiting for a result.
		if (action != null) {
			if (action.trim().equalsIgnoreCase("insert phrase")) {
				intent.setClass(this, SendMessageActivity.class);
				startActivityForResult(intent, 0);
			} else if (action.trim().equalsIgnoreCase("change_blessing")) {
				intent.setClass(this, SendMessageActivity.class);
				startActivityForResult(intent, 3);
			} else {
				intent.setClass(this, SendMessageActivity.class);
				startActivity(intent);
			}
		}
	}
}
