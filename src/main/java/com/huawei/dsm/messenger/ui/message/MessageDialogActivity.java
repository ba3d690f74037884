package com.huawei.dsm.messenger.ui.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.MessageChannel;
import unnamed.MessageDialogConfirmListener;
import unnamed.MessageItem;
import unnamed.MessageSendClickListener;
import unnamed.MessageSyncRunnable;

/**
 * Pop-up for a message that arrives while the app is not in front (started by MessageReceiver
 * with the extra "message"). Messages that come while it shows wait in turn; "reply" opens the
 * chat with the sender, "ok" marks the message read and shows the next one.
 */
public class MessageDialogActivity extends Activity {

    private final List<MessageItem> pending = new ArrayList<MessageItem>();
    private AlertDialog dialog;

    public static void storeMessageOf(MessageDialogActivity activity, MessageItem message) {
        activity.store(message);
    }

    public static void dismissCurrentMessage(MessageDialogActivity activity) {
        activity.dismissCurrent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        addMessage(intent);
    }

    private void addMessage(Intent intent) {
        MessageItem item = (MessageItem) intent.getSerializableExtra("message");
        if (item != null) {
            pending.add(item);
        }
        if (pending.isEmpty()) {
            finish();
        } else if (dialog == null || !dialog.isShowing()) {
            showCurrent();
        }
    }

    private void showCurrent() {
        MessageItem item = pending.get(0);
        View view = getLayoutInflater().inflate(R.layout.message_dialog, null);
        ((TextView) view.findViewById(R.id.message_dialog_time)).setText(
                DateFormat.getTimeFormat(this).format(new Date(item.timestamp)));
        ((TextView) view.findViewById(R.id.message_dialog_body)).setText(item.senderName);
        view.findViewById(R.id.message_dialog_reply).setOnClickListener(
                new MessageSendClickListener(this, item));
        dialog = new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(item.subject) ? item.content : item.subject)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new MessageDialogConfirmListener(this, item))
                .show();
    }

    /** An SMS is marked read in the SMS store; the receiver has already marked an IM read. */
    private void store(MessageItem message) {
        if (message.channel == MessageChannel.SMS) {
            new MessageSyncRunnable(this, message).run();
        }
    }

    private void dismissCurrent() {
        if (!pending.isEmpty()) {
            pending.remove(0);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (pending.isEmpty()) {
            finish();
        } else {
            showCurrent();
        }
    }
}
