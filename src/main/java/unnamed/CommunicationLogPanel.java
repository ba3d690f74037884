/*
 * Singleton that builds the communication screens: the full log list backed by
 * CommunicationAdapter, a per-contact detail view with call, IM and SMS buttons over that
 * contact's own log, and a log view filtered to a given record list. createCommunicationView
 * stores the contact's number in currentNumber, which onClick reads later; a value holding commas
 * is split and offered in a chooser dialog whose listeners call back into dialNumber or the
 * messaging helpers. sortRecords orders records newest first for both adapters.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommunicationLogPanel implements View.OnClickListener {

    /**
     * Created lazily on the first getInstance call; the constructor is private, so getInstance is
     * the way to reach it.
     */
    private static CommunicationLogPanel instance;
    /**
     * hasCallLog is cleared by createView and set by createCommunicationView, so it tells which of
     * the two screens was built last.
     */
    public static boolean hasCallLog = false;
    public static boolean hasImLog = false;
    private LinearLayout callButton;
    private LinearLayout imButton;
    private View communicationView;
    private LayoutInflater inflater;
    private CommunicationAdapter adapter;
    private ContactCommunicationAdapter listAdapter;
    private String currentNumber;
    public TextView sumView;
    public boolean listShown;
    private LinearLayout smsButton;
    private TaskHandle loadHandle;

    private CommunicationLogPanel() {
        listShown = false;
        inflater = LayoutInflater.from(DsmApp.getContext());
    }

    /**
     * The chosen index maps back into the same array through CallNumberListener; the SMS and IM
     * dialogs below work the same way with their own listeners.
     */
    private void showCallDialog(String[] number) {
        Log.d("", "--- the number of phoneNumber---" + number.length);
        new AlertDialog.Builder(AppConfig.currentActivity).setItems(number,
                new CallNumberListener(this, number)).show();
    }

    public static CommunicationLogPanel getInstance() {
        if (instance == null) {
            instance = new CommunicationLogPanel();
        }
        return instance;
    }

    private void showSmsDialog(String[] number) {
        Log.d("", "--- the number of phoneNumber---" + number.length);
        new AlertDialog.Builder(AppConfig.currentActivity).setItems(number,
                new SmsNumberListener(this, number)).show();
    }

    private void showImDialog(String[] number) {
        Log.d("", "--- the number of phoneNumber---" + number.length);
        new AlertDialog.Builder(AppConfig.currentActivity).setItems(number,
                new ImNumberListener(this, number)).show();
    }

    private void showInviteFailed() {
        Context context = DsmApp.getContext();
        Toast.makeText(
                context,
                context.getResources().getString(
                        R.string.operation_invite_failed), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Returns null when the contact has no records, so createCommunicationView adds no list. The
     * adapter is created with an empty list before loadRecords is asked for the records.
     */
    public View createLogListView(String currentNumber,
                                  String targetNumbers) {
        View communicationListView = inflater.inflate(
                R.layout.personal_communication_list, null);
        ListView mListView = (ListView) communicationListView
                .findViewById(R.id.personal_communication_log_list);
        mListView.setScrollbarFadingEnabled(true);
        // A cache color hint of 0 stops the list from painting a solid color behind rows while
        // scrolling, so the layout background shows through.
        mListView.setCacheColorHint(0);
        listAdapter = new ContactCommunicationAdapter(DsmApp.getContext(), currentNumber,
                targetNumbers, new ArrayList());
        mListView.setAdapter(listAdapter);
        List records = listAdapter.loadRecords(currentNumber, targetNumbers);
        if (records == null || records.isEmpty()) {
            return null;
        }
        return communicationListView;
    }

    public View createCommunicationView(String name, String targetNumber,
                                         String flag) {
        int imState = AppHelper.getSessionCache().getFriendDataSource().getFriendCount(targetNumber);
        hasCallLog = true;
        // Stored for onClick, which always acts on the contact most recently shown.
        currentNumber = targetNumber;
        View layout = inflater.inflate(R.layout.personal_communication, null);
        TextView commuNumber = (TextView) layout
                .findViewById(R.id.commu_number);
        sumView = (TextView) layout.findViewById(R.id.commu_sum);
        if (TextUtils.isEmpty(name)) {
            commuNumber.setText(targetNumber);
        } else {
            commuNumber.setText(name);
        }
        callButton = (LinearLayout) layout.findViewById(R.id.commu_call);
        callButton.setOnClickListener(this);
        imButton = (LinearLayout) layout.findViewById(R.id.commu_im);
        TextView imName = (TextView) layout.findViewById(R.id.commu_im_name);
        // A friend count of exactly 1 enables the IM button and its active color; any other count
        // leaves the button without a listener.
        if (1 == imState) {
            imName.setTextColor(DsmApp.getContext().getResources()
                    .getColor(R.color.tab_color_yes));
            imButton.setOnClickListener(this);
        } else {
            imName.setTextColor(DsmApp.getContext().getResources()
                    .getColor(R.color.tab_color_no));
        }
        smsButton = (LinearLayout) layout.findViewById(R.id.commu_sms);
        smsButton.setOnClickListener(this);
        LinearLayout logListLayout = (LinearLayout) layout
                .findViewById(R.id.personal_commu_list);
        // flag goes in as targetNumbers; when no records load, the list container stays empty.
        View view = createLogListView(targetNumber, flag);
        if (view != null) {
            logListLayout.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    public View createFilteredLogView(String addressOrName,
                                      String number, List cList) {
        if (cList == null || cList.isEmpty()) {
            return null;
        }
        instance = this;
        View communicationListView = inflater.inflate(
                R.layout.personal_communication_list, null);
        ListView mListView = (ListView) communicationListView
                .findViewById(R.id.personal_communication_log_list);
        mListView.setScrollbarFadingEnabled(true);
        mListView.setCacheColorHint(0);
        // The adapter gets a sorted copy, so the caller's list keeps its order.
        listAdapter = new ContactCommunicationAdapter(DsmApp.getContext(),
                addressOrName, number, sortRecords(cList));
        mListView.setAdapter(listAdapter);
        return communicationListView;
    }

    public String getCurrentNumber() {
        return currentNumber;
    }

    public List sortRecords(List records) {
        List result = new ArrayList();
        result.addAll(records);
        // Copies first so callers' lists are untouched; Collections.sort is stable, so records
        // with equal times keep their relative order.
        Collections.sort(result, new CommunicationLogComparator(this));
        return result;
    }

    public void dialNumber(String phoneNumber) {
        Log.d("CommunicationLog", "--phoneNumber--" + phoneNumber);

        // Numbers that fail the platform's global-number check are not dialed; the user sees the
        // invite-failed toast instead.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));
            if (AppConfig.currentActivity != null) {
                AppConfig.currentActivity.startActivity(intent);
            } else {
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK, which is why it is set only on this path.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DsmApp.getContext().startActivity(intent);
            }
        } else {
            showInviteFailed();
        }
    }

    public View createView() {
        instance = this;
        listShown = true;
        hasCallLog = false;
        // The list view and its adapter are built once and reused; later calls return the same
        // view with the same adapter.
        if (communicationView == null) {
            communicationView = inflater.inflate(R.layout.communication_list,
                    null);
            ListView mList = (ListView) communicationView
                    .findViewById(R.id.communication_log_list);
            mList.setCacheColorHint(0);
            adapter = new CommunicationAdapter(DsmApp.getContext());
            mList.setAdapter(adapter);
            mList.setOnItemClickListener(adapter);
            mList.setScrollbarFadingEnabled(true);
        }
        return communicationView;
    }

    public void refreshLog() {
        // Only the handle of the latest load is kept; the previous one is cancelled first. adapter
        // is assigned only in createView, so before that call a null adapter goes to the worker.
        TaskManager.cancelHandle(loadHandle);
        loadHandle = TaskManager.getInstance().runTaskB(new TaskWorker(adapter));
    }

    @Override
    public void onClick(View v) {
        // With no current contact, every button shows the invite-failed toast.
        if (TextUtils.isEmpty(currentNumber)) {
            showInviteFailed();
            return;
        }
        switch (v.getId()) {
            case R.id.commu_im:
                // A comma-separated value such as "123,456" opens a chooser listing "123" and
                // "456"; a single number acts at once. IM opens the chat directly, while SMS
                // records a recent contact with the value 1.
                if (currentNumber.contains(",")) {
                    showImDialog(currentNumber.split(","));
                } else {
                    MessageManager.getInstance().openChatById(currentNumber);
                }
                break;
            case R.id.commu_sms:
                if (currentNumber.contains(",")) {
                    showSmsDialog(currentNumber.split(","));
                } else {
                    MessageUtil.addRecentContact(
                            AppHelper.getCurrentUser().resolveContactId(
                                    currentNumber), currentNumber, 1);
                }
                break;
            case R.id.commu_call:
                if (currentNumber.contains(",")) {
                    showCallDialog(currentNumber.split(","));
                } else {
                    dialNumber(currentNumber);
                }
                break;
        }
    }
}
