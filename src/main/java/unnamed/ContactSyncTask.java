/*
 * Backs up the local friend contacts to a remote address-book server, or restores them from it,
 * and reports each stage as a Handler message whose what is 1 for start, 3 for progress, 2 for
 * success and 4 for failure. run picks backup or recover from task, and both send their requests
 * through httpRequest, which returns the whole response body or throws. Backup splits contacts
 * into JSON batches, clears the server's lists and contacts, creates a default list, then posts
 * each batch, saving the returned versions in the "pim" shared preferences. Restore posts one
 * request and hands the body to restoreContacts. The timer hooks schedule and cancel a TimerTask
 * around the run.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.login.SettingInfoActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactSyncTask implements Task {

    /**
     * Indexes 0 and 1 are the DELETE targets for lists and contacts, 2 creates the contact list
     * and 3 uploads contacts; recover derives its URL from index 3.
     */
    private static final String[] urlPaths = {
            "/v1/contactlists/me/all?DelMode=0", "/v1/contacts/me/all?DelMode=0",
            "/v1/contactlists/me", "/v1/contacts/me"
    };
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Read by httpRequest after a 200 or 201 response; when true the call throws
     * InterruptedException instead of reading the body.
     */
    private boolean timedOut;
    /**
     * Static, so shared by every instance; recover sets it for its whole run and clears it in
     * finally, while backup does not touch it.
     */
    public static boolean syncing = false;
    private SyncTaskType task;
    /**
     * Milliseconds; used as the delay before the scheduled TimerTask fires and as both the connect
     * and read timeout of every request.
     */
    private int timeout;
    /**
     * Receives every status Message, but only while messagesEnabled is true; otherwise the
     * messages are built and dropped.
     */
    public Handler handler;
    private Activity activity;
    private boolean messagesEnabled;
    private Resources resources;


    @Override
    public void execute() {

    }

    @Override
    public void onProgress(int percentDone) {

    }

    @Override
    public void onSchedule(TimerTask theTimerTask) {
        // Only stores the task; onStart schedules it and onFinish cancels it.
        timerTask = theTimerTask;
    }

    @Override
    public void run() {
        // Without an activity the task logs and returns without sending any status.
        if (activity == null) {
            Log.e("PimTask", "activity is not instanceof MarketActivity");
            return;
        }
        // Status 1 is sent before any work starts; a task value other than the two checked here
        // does nothing.
        if (SyncTaskType.TASK_BACKUP == task) {
            sendStatus(1,  resources.getString(R.string.pim_backup),  resources.getString(R.string.pim_querying), 0);
            backup();

        } else if (SyncTaskType.TASK_RECOVERY == task) {
            sendStatus(1,  resources.getString(R.string.pim_restore),  resources.getString(R.string.pim_connecting), 0);
            recover();
        }
    }


    @Override
    public void onStart() {
        // Nothing is scheduled when no Timer has been set; the TimerTask fires once, timeout
        // milliseconds later.
        if (timer != null) {
            timer.schedule(timerTask, timeout);
        }
    }


    @Override
    public void onFinish() {
        // Cancelling a TimerTask that already ran or was never scheduled has no effect.
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Sends one request and returns the response body with line breaks removed, so a body of "{"
     * newline "}" comes back as "{}". Any status other than 200 or 201 throws IOException carrying
     * the code, and the connection is released in finally on every path.
     */
    private String httpRequest(String urlString, String params, String requestMethod)
            throws IOException, InterruptedException {
        InputStream is = null;
        HttpURLConnection conn = null;
        OutputStream os = null;
        StringBuffer buffer = new StringBuffer();
        try {
            URL url = new URL(urlString);
            Log.i("PimTask", "Connetion url: " + urlString);
            // The proxy host is AppPaths.tempImagePath and the port is parsed from
            // AppPaths.tempVideoPath; a port that is not a number throws NumberFormatException,
            // which callers report through their generic Exception handler.
            if (AppPaths.isInitialized) {
                Proxy tunnel = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                        AppPaths.tempImagePath,
                        Integer.parseInt(AppPaths.tempVideoPath)));
                conn = (HttpURLConnection) url.openConnection(tunnel);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            conn.setRequestMethod(requestMethod);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type",
                    " application/json; charset=UTF-8");
            // The Authorization value is the user token on both sides of a colon.
            conn.setRequestProperty("Authorization", AppConfig.userToken + ':'
                    + AppConfig.userToken);

            // A null or empty body writes nothing, so the DELETE calls from backup and the POST
            // from recover send no content.
            if (!TextUtils.isEmpty(params)) {
                os = conn.getOutputStream();
                os.write(params.getBytes("utf-8"));
                os.flush();
            }
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_CREATED
                    || responseCode == HttpURLConnection.HTTP_OK) {
                // The timeout flag is checked only after a successful response code. A connect or
                // read timeout during the request surfaces as an IOException, which callers report
                // as a network error.
                if (timedOut) {
                    throw new InterruptedException("Connection  time out.");
                }
                is = conn.getInputStream();
            } else {
                throw new IOException("Connection response status not OK:"
                        + responseCode);
            }
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(is));
            String line;
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
        } finally {
            closeConnection(is, os, conn);
        }
        return buffer.toString();
    }

    /**
     * Builds the message even when messages are disabled; a delay of 0 posts immediately, any
     * other value posts after that many milliseconds. A null title or message is stored as a null
     * bundle string.
     */
    private void sendStatus(int status, String title, String msg,
                            int delayMillis) {

        Message m = new Message();
        m.what = status;
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("message", msg);
        m.setData(b);
        if (messagesEnabled) {
            if (delayMillis == 0) {
                handler.sendMessage(m);
            } else {
                handler.sendMessageDelayed(m, delayMillis);
            }
        }
    }

    /**
     * Same as sendStatus but adds a "process" string, which restoreContacts uses for counts such
     * as "3/10".
     */
    private void sendStatusWithProcess(int status, String title, String msg,String process,
                            int delayMillis) {

        Message m = new Message();
        m.what = status;
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("message", msg);
        b.putString("process", process);
        m.setData(b);
        if (messagesEnabled) {
            if (delayMillis == 0) {
                handler.sendMessage(m);
            } else {
                handler.sendMessageDelayed(m, delayMillis);
            }
        }
    }

    private void closeConnection(InputStream is, OutputStream os,
                                 HttpURLConnection connection) {
        // Input is closed before output and the connection is disconnected last; any exception
        // raised here is printed and not passed on, so cleanup cannot replace an exception already
        // thrown by httpRequest.
        try {
            try {
                if (is != null)
                    is.close();

                if (os != null)
                    os.close();

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            throw th;
        }

    }

    /**
     * Parses the response into ContactEntry objects and restores them one by one, then drops from
     * the device id list every id in the restorer's restoredIds. A null parse result throws an
     * Exception whose message is the parser error text, and recover shows that message as the
     * failure status.
     */
    private void restoreContacts(String received) throws Exception {
        ArrayList<ContactEntry> entrys = ContactVcardParser.toContactList(ContactVcardParser.parseRestoreResponse(received));
        if (entrys == null) {
            throw new Exception(resources.getString(R.string.pim_error_parser));
        }
        sendStatus(3, null,   resources.getString(R.string.pim_inserting), 0);
        ContactRestorer restorer = new ContactRestorer(activity);
        int index = 0;
        for (ContactEntry entry : entrys ) {
            restorer.restore(entry);
            // Pre-increment makes the count 1-based: after the third of ten entries the process
            // string is "3/10".
            sendStatusWithProcess(3,   resources.getString(R.string.pim_restore),   resources.getString(R.string.pim_restore_progress), ++index + "/" + entrys.size(), 0);
        }
        // contacts that were not part of the restored data are removed
        ArrayList<Long> ids = ContactUtil.getContactIds(activity);
        // removeAll compares Long values by equals, leaving only device contact ids that were not
        // restored.
        ids.removeAll(restorer.restoredIds);
        for (Long d : ids) {
            ContactUtil.getInstance(activity).getFriendState(d);
        }
        // Success is reported and the session's pim status set to 2 only after every entry and the
        // leftover ids have been handled; an exception in between skips both.
        sendStatus(2,  resources.getString(R.string.pim_restore),   resources.getString(R.string.pim_restore_suc), 0);
        AppHelper.getSessionCache().setPimStatus(2);

    }

    /**
     * Returns true when the body carries an AddrBookVersion, storing it in the "pim" preferences
     * under key. A missing version, read as "-1", or an empty body sends failure status 4 and
     * returns false; a body that is not JSON throws JSONException to the caller.
     */
    private boolean handleBackupResponse(String received, String key) throws JSONException {
        Log.e("PimTask", "Response:" + received);
        if (!TextUtils.isEmpty(received)) {
            JSONObject result = new JSONObject(received);
            String rt = result.optString("AddrBookVersion", "-1");
            if ("-1".equals(rt)) {
                JSONObject res = result.optJSONObject("Result");
                // The server's resultDesc is only logged; the user sees the generic parser error.
                String resultDesc = res != null ? res.optString("resultDesc", "-1") : "-1";
                sendStatus(4, null,   resources.getString(R.string.pim_error_parser), 0);
                Log.e("PimTask", "error:" + resultDesc);
                return false;
            } else {
                SharedPreferences settings = activity.getSharedPreferences("pim",
                        0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(key, rt);
                editor.commit();
                // Contact uploads only save the version; the contact-list response also carries
                // ContactListIDs.
                if (key.equals("contact_version")) {
                    Log.i("PimTask", "Backup success once!");
                } else {
                    JSONArray arrays = result.optJSONArray("ContactListIDs");
                    int index = 0;
                    StringBuilder builder = new StringBuilder();
                    // isNull is true past the end of the array, so the loop stops there or at the
                    // first null entry; ["a","b"] becomes "a;b;" with a trailing separator.
                    while (!arrays.isNull(index)) {
                        builder.append(arrays.optString(index++) + ";");
                    }
                    String result1 = builder.toString();
                    if (!TextUtils.isEmpty(result1)) {
                        editor.putString("list_ids", result1);
                        editor.commit();
                    }
                }
            }
        } else {
            sendStatus(4, null, resources.getString(R.string.pim_error_parser), 0);
            return false;
        }
        return true;
    }

    /**
     * Builds the body that creates one contact list named "default" with an empty note:
     * {"ContactListWithContactIDs":[{"ContactList":{"Name":"default","Note":""}}]}. Returns null
     * on a JSONException, which httpRequest treats as no body.
     */
    private String buildContactListJson(String contactIds) {
        try {
            final String contactListTag = "Name";
            JSONObject contactListInfo = new JSONObject();
            contactListInfo.put(contactListTag, "default");
            contactListInfo.put("Note", "");
            JSONObject contactListObj = new JSONObject();
            contactListObj.put("ContactList", contactListInfo);
            JSONArray contactIdsJsa = new JSONArray();
            contactIdsJsa.put(contactIds);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(contactListObj);
            JSONObject json = new JSONObject();
            json.put("ContactListWithContactIDs", jsonArray);
            Log.e("PimTask", ":" + json.toString());
            return json.toString();
        } catch (final JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requests the whole address book from the contacts endpoint and restores it; each failure
     * kind maps to its own status 4 text.
     */
    public void recover() {

        syncing = true;
        try {
            // replace swaps every "me" in "/v1/contacts/me", giving
            // "/v1/contacts/me/get/all?AddrBookVersion=20100911-00040&RstMode=0" after the server
            // URL.
            String recoverUrl = AppConfig.pimServerUrl + urlPaths[3].replace("me", "me/get") + "/all?AddrBookVersion=20100911-00040&RstMode=0";
            String received = httpRequest(recoverUrl, null, "POST");
            sendStatus(3, null,   resources.getString(R.string.pim_parsering), 0);
            restoreContacts(received);
        } catch (IOException e) {
            sendStatus(4, null,  resources.getString(R.string.pim_network_error), 0);
            e.printStackTrace();
        } catch (InterruptedException e) {
            sendStatus(4, null,  resources.getString(R.string.pim_restore_fail), 0);
            e.printStackTrace();
        } catch (Exception e) {
            // Covers parser failure and runtime errors; the exception message, possibly null,
            // becomes the status text.
            sendStatus(4, null, e.getMessage(), 0);
            e.printStackTrace();
        }finally {
            syncing = false;
        }
    }

    // number of contacts sent per upload request
    private static final int BACKUP_NUM = 80;

    /**
     * Reads all friends, converts them to contact JSON in batches and uploads them after clearing
     * the server. When the activity is a SettingInfoActivity its handler gets 1 when nothing is
     * sent or every upload succeeds, and 6 when an upload is rejected or an exception is caught.
     */
    public void backup() {
        try {
            FriendDataSource friendDataSource = ContactUtil.getInstance(activity);
            ArrayList<StarredContact> friendIdRecords = friendDataSource.getAllFriends();
            if (friendIdRecords == null || friendIdRecords.size() == 0) {
                Log.e("PimTask", ":contacts size is 0");
                sendStatus(4, null,   resources.getString(R.string.pim_error_size), 0);
                if (activity instanceof SettingInfoActivity) {
                    ((SettingInfoActivity) activity).getSettingHandler().sendEmptyMessage(1);
                }
                return;
            }
            int records = friendIdRecords.size();
            // mod counts the full 80-contact batches: 170 contacts give 2 (indexes 0-79 and
            // 80-159) and the last pass adds 160-169 as a third batch; 160 contacts give two
            // batches and an empty remainder that is not added.
            int mod = records / BACKUP_NUM;
            ArrayList<JSONObject> datas = new ArrayList<JSONObject>();

            for (int i = 0; i < mod; i++) {
                JSONArray dataArray = new JSONArray();
                for (int j = i * BACKUP_NUM; j < (i + 1) * BACKUP_NUM; j++) {
                    StarredContact starredContact = friendIdRecords.get(j);
                    ContactDetail detail = friendDataSource.getFriendCard(starredContact.id);
                    // The starred flag is copied into the detail's type before conversion;
                    // contacts whose JSON comes back null are left out of the batch.
                    detail.type = starredContact.starred;
                    JSONObject json = ContactJsonBuilder.toContactJson(
                            detail, "");
                    if (json != null) {
                        dataArray.put(json);
                    }
                }

                // A batch with no convertible contacts is dropped rather than sent empty.
                if (dataArray.length() > 0) {
                    JSONObject contacts = new JSONObject();
                    contacts.put("ContactWithListIDs", dataArray);
                    datas.add(contacts);
                }
                // the last full batch also collects the remaining contacts
                if (i == mod - 1) {
                    JSONArray dataArray1 = new JSONArray();
                    for (int k = (i + 1) * BACKUP_NUM; k < records; k++) {
                        StarredContact starredContact = friendIdRecords.get(k);
                        ContactDetail detail = friendDataSource.getFriendCard(starredContact.id);
                        detail.type = starredContact.starred;
                        JSONObject json = ContactJsonBuilder.toContactJson(
                                detail, "");
                        if (json != null) {
                            dataArray1.put(json);
                        }
                    }
                    if (dataArray1.length() > 0) {
                        JSONObject contacts1 = new JSONObject();
                        contacts1.put("ContactWithListIDs", dataArray1);
                        datas.add(contacts1);
                    }
                }
            }
            // Fewer than 80 contacts skip the loop above entirely, so all of them go into one
            // batch, e.g. 50 contacts make one batch of 50.
            if (mod == 0) {
                JSONArray dataArray = new JSONArray();
                for (StarredContact rd : friendIdRecords) {
                    ContactDetail detail = friendDataSource.getFriendCard(rd.id);
                    detail.type = rd.starred;
                    JSONObject json = ContactJsonBuilder.toContactJson(
                            detail, "");
                    if (json != null) {
                        dataArray.put(json);
                    }
                }

                if (dataArray.length() > 0) {
                    JSONObject contacts = new JSONObject();
                    contacts.put("ContactWithListIDs", dataArray);
                    datas.add(contacts);
                }
            }
            // Every contact failed conversion; in that case nothing is deleted on the server.
            if (datas.size() == 0) {
                Log.e("PimTask", "valid contacts size is 0");
                sendStatus(4, null,   resources.getString(R.string.pim_error_valid), 0);
                if (activity instanceof SettingInfoActivity) {
                    ((SettingInfoActivity) activity).getSettingHandler().sendEmptyMessage(1);
                }
                return;
            }
            Log.i("PimTask", "Connecting server...");
            sendStatus(3, null,   resources.getString(R.string.pim_connecting), 0);
            String result = null;
            // Both DELETE responses are discarded, but a status other than 200 or 201 throws
            // IOException and stops the backup before anything is uploaded.
            httpRequest(AppConfig.pimServerUrl
                    + urlPaths[0], "", "DELETE");
            httpRequest(AppConfig.pimServerUrl
                    + urlPaths[1], "", "DELETE");


            String requestBody2 = buildContactListJson("");
            result = httpRequest(AppConfig.pimServerUrl + urlPaths[2],
                    requestBody2, "POST");

            // Runs after the deletions and before any contact is posted; its response stores
            // group_version and list_ids.
            handleBackupResponse(result, "group_version");

            Log.i("PimTask", "Sending data...");
            sendStatus(3, null,   resources.getString(R.string.pim_sending), 0);
            for (JSONObject data : datas) {
                result = httpRequest(AppConfig.pimServerUrl + urlPaths[3],
                        data.toString(), "POST");

                // On a rejected batch handleBackupResponse has already sent status 4, so only the
                // settings handler is told and the remaining batches are skipped.
                if (!handleBackupResponse(result, "contact_version")) {
                    if (activity instanceof SettingInfoActivity) {
                        ((SettingInfoActivity) activity).getSettingHandler()
                                .sendEmptyMessage(6);
                    }
                    return;
                }
            }

            Log.i("PimTask", "Backup success...");

            if (activity instanceof SettingInfoActivity) {
                ((SettingInfoActivity) activity).getSettingHandler().sendEmptyMessage(1);
            }
            // Session state is updated before the success status is sent.
            AppHelper.getSessionCache().onBackupSucceeded();
            AppHelper.getSessionCache().refreshBackupInfo();
            sendStatus(2,  resources.getString(R.string.pim_backup),  resources.getString(R.string.pim_backup_suc), 0);
        } catch (IOException e) {
            if (activity instanceof SettingInfoActivity) {
                ((SettingInfoActivity) activity).getSettingHandler().sendEmptyMessage(6);
            }
            sendStatus(4, null,   resources.getString(R.string.pim_network_error), 0);
            e.printStackTrace();
        } catch (InterruptedException e) {
            if (activity instanceof SettingInfoActivity) {
                ((SettingInfoActivity) activity).getSettingHandler().sendEmptyMessage(6);
            }
            sendStatus(4, null,   resources.getString(R.string.pim_backup_fail), 0);
            e.printStackTrace();
        } catch (JSONException e) {
            if (activity instanceof SettingInfoActivity) {
                ((SettingInfoActivity) activity).getSettingHandler().sendEmptyMessage(6);
            }
            sendStatus(4, null,   resources.getString(R.string.pim_backup_fail), 0);
            Log.e("PimTask", "JSON parse error !");
            e.printStackTrace();
        } catch (Exception e) {
            if (activity instanceof SettingInfoActivity) {
                ((SettingInfoActivity) activity).getSettingHandler().sendEmptyMessage(6);
            }
            // Any other exception reports its own message, which may be null.
            sendStatus(4, null, e.getMessage(), 0);
            e.printStackTrace();
        }
    }

}
