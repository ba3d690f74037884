/*
 * Shows the backup and recover screen: onCreate sets its layout and gives the backup, recover and
 * export views one click listener each, every listener created with this activity.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import unnamed.BackupClickListener;
import unnamed.ExportClickListener;
import unnamed.RecoverClickListener;

public class BackupRecoverActivity extends AppStoreActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backuprecover);
        
        // These lookups must follow setContentView, since they search the layout it installs.
        View BackupView = findViewById(R.id.backup);
        BackupView.setOnClickListener(new BackupClickListener(this));
        View RecoverView = findViewById(R.id.recover);
        RecoverView.setOnClickListener(new RecoverClickListener(this));
        View exportView = findViewById(R.id.syncml);
        exportView.setOnClickListener(new ExportClickListener(this));
    }
    
}
