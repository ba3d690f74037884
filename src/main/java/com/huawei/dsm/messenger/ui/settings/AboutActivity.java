/*
 * Shows the about screen: onCreate installs the about layout and then wires its views, showing the
 * configured version name and giving the help and privacy texts their own click listeners plus one
 * shared touch listener.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import unnamed.AgreementLinkClickListener;
import unnamed.AppConfig;
import unnamed.HelpLinkClickListener;
import unnamed.TextColorTouchListener;

/**
* about
* 
*/
public class AboutActivity extends AppStoreActivity {
	
    private void initViews() {
    	TextView last = (TextView) findViewById(R.id.version_text);
    	last.setText(AppConfig.versionName + "  ");

        TextView policyLInk = (TextView) findViewById(R.id.help); 
        TextView privacyLink = (TextView) findViewById(R.id.privacy); 
        policyLInk.setOnClickListener(new HelpLinkClickListener(this));
        privacyLink.setOnClickListener(new AgreementLinkClickListener(this));
        // One touch listener instance serves both link views.
        TextColorTouchListener colorLink = new TextColorTouchListener(this);
        policyLInk.setOnTouchListener(colorLink);
        privacyLink.setOnTouchListener(colorLink);
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // initViews must run after setContentView, since its findViewById lookups search the
        // layout installed here.
        initViews();
    }    
}
