/*
 * Builds its own list from MessageManager's shared contacts, leaving out the category-8 row, and
 * passes it to MessageListAdapter, which also handles item taps. checkLabelRes is both the label
 * currently on the check button and the switch that decides what the next tap does. The delete
 * button removes whatever the adapter has selected.
 */
package com.huawei.dsm.messenger.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseMsgData;
import unnamed.MessageListAdapter;
import unnamed.MessageManager;

/**
 * Select conversations of the Message tab and delete them together. The list is the tab's
 * conversations; the check button toggles between selecting all and none.
 */
public class MessageEditActivity extends AppStoreActivity implements View.OnClickListener {

    private MessageListAdapter adapter;
    private Button checkButton;
    private int checkLabelRes = R.string.edit_message_checkall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_edit);
        List<BaseMsgData> shown = new ArrayList<BaseMsgData>();
        // Each contact is cast to BaseMsgData, so any other element type would throw
        // ClassCastException.
        for (Object row : MessageManager.getInstance().contacts) {
            // The friend-request notice (category 8) heads the tab but is no conversation.
            if (((BaseMsgData) row).getCategory() != 8) {
                shown.add((BaseMsgData) row);
            }
        }
        adapter = new MessageListAdapter(shown, this);
        ListView list = (ListView) findViewById(R.id.message_edit_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);
        checkButton = (Button) findViewById(R.id.message_edit_check);
        // The button starts as "check all" because nothing is selected when the screen opens.
        checkButton.setText(checkLabelRes);
        checkButton.setOnClickListener(this);
        findViewById(R.id.message_edit_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.message_edit_check:
            // Example: the first tap selects every row and the label becomes "select none"; the
            // next tap clears the selection and the label goes back to "check all".
            if (checkLabelRes == R.string.edit_message_checkall) {
                adapter.selectAll();
                checkLabelRes = R.string.edit_message_select_none;
            } else {
                adapter.clearSelection();
                checkLabelRes = R.string.edit_message_checkall;
            }
            checkButton.setText(checkLabelRes);
            break;
        case R.id.message_edit_delete:
            adapter.deleteSelected();
            break;
        default:
            break;
        }
    }
}
