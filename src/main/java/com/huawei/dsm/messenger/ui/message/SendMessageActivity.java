/*
 * Lists the phrases from the "data" extra under the title from the "str" extra, and handles a tap
 * according to the "action" extra. For insert phrase and change_blessing it returns the tapped
 * text to its caller with result code 0 or 3. For any other action it opens SelectContactsActivity
 * with that text and the action "send_blessing".
 */
package com.huawei.dsm.messenger.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.List;

import unnamed.BlessingAdapter;

public class SendMessageActivity extends Activity implements AdapterView.OnItemClickListener{
    private ListView listView;
    private BlessingAdapter adapter;
    private List phrases;
    private String action;
    private String title;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle bundle) {
    	// Must run before setContentView, because window features cannot be requested once content
    	// has been set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE); //set no header
    	super.onCreate(bundle);
    	
    	setContentView(R.layout.sendmessageblessing);
    	Intent intent = getIntent();
    	phrases = intent.getStringArrayListExtra("data");
    	action = intent.getStringExtra("action");
    	title = intent.getStringExtra("str");
    	
    	titleView = (TextView)findViewById(R.id.messagetitle);
    	titleView.setText(title);

        listView = (ListView)findViewById(R.id.listviewsend);
        adapter = new BlessingAdapter(phrases);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		if (phrases != null) {
			// position indexes the same list that was given to the adapter, so it picks the tapped
			// row's text.
			intent.putExtra("send_blessing", (String)phrases.get(position));
			if (action != null && action.trim().equalsIgnoreCase("insert phrase")) {
				setResult(0, intent);
				finish();
			} else if (action != null && action.trim().equalsIgnoreCase("change_blessing")) {
				setResult(3, intent);
				finish();
			} else {
				intent.setAction("send_blessing");
				intent.setClass(this, SelectContactsActivity.class);
				startActivity(intent);
			}
		}
	}
}
