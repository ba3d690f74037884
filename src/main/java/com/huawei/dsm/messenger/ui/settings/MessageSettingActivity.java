/*
 * Message settings screen that links to sub-screens and holds three on/off options. The
 * remind-way, list-display, conversation-display, add-signature and image-size rows go to
 * MessageSettingClickListener. The append-signature, product-info and send-file rows are toggled
 * by onClick here. Each toggle row keeps its current state as a Boolean view tag: the first call,
 * with no tag, reads the value from ChatSettings, and later clicks flip it and write it back.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import unnamed.MessageSettingClickListener;
import unnamed.ChatSettings;

public class MessageSettingActivity extends AppStoreActivity implements android.view.View.OnClickListener {

    private ChatSettings settings;
    private View.OnClickListener itemClickListener = new MessageSettingClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_setting);
        initViews();
    }

    private void initViews() {
        settings = ChatSettings.getInstance();
        findViewById(R.id.layout_remindway).setOnClickListener(itemClickListener);
        findViewById(R.id.layout_message_list_display).setOnClickListener(itemClickListener);
        findViewById(R.id.layout_message_convertion_display).setOnClickListener(itemClickListener);
        findViewById(R.id.layout_add_signature).setOnClickListener(itemClickListener);

        findViewById(R.id.layout_message_add_productinfo).setOnClickListener(this);
        findViewById(R.id.layout_append_signature).setOnClickListener(this);
        findViewById(R.id.image_size_setting).setOnClickListener(itemClickListener);

        findViewById(R.id.layout_send_file).setOnClickListener(this);

        // initialize the check boxes from the saved settings
        onClick(findViewById(R.id.layout_append_signature));
        onClick(findViewById(R.id.layout_message_add_productinfo));
        onClick(findViewById(R.id.layout_send_file));
    }

    @Override
    public void onClick(View view) {
        // Stays false for any view id not handled below, and that view is then tagged and drawn as
        // unchecked.
        Boolean checked = false;
        if (R.id.layout_append_signature == view.getId()) {// addsignature
            if (view.getTag() == null) {// defaultvalue
                checked = settings.isUseSignature();
            } else {
                // Flips the state held in the tag; for example a tag of true becomes false and is
                // saved through setUseSignature(false).
                checked = !((Boolean) view.getTag());
                settings.setUseSignature(checked);
            }
        } else if (R.id.layout_message_add_productinfo == view.getId()) {// add
                                                                         // productinfo
            if (view.getTag() == null) {// defaultvalue
                checked = settings.isAddAd();
            } else {
                checked = !((Boolean) view.getTag());
                settings.setAddAd(checked);
            }
        } else if (R.id.layout_send_file == view.getId()) {// send file
            if (view.getTag() == null) {// defaultvalue
                checked = settings.isSendOff();
            } else {
                checked = !((Boolean) view.getTag());
                settings.setSendOff(checked);
            }
        }
        // The new state is stored as the tag for the next click; each toggle row must contain an
        // ImageView with id R.id.box.
        view.setTag(checked);
        if (checked) {
            ((ImageView) view.findViewById(R.id.box)).setImageResource(R.drawable.checkbox_checked);
        } else {
            ((ImageView) view.findViewById(R.id.box))
                    .setImageResource(R.drawable.checkbox_unchecked);
        }
    }

}
