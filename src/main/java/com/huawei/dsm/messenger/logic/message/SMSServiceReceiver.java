/*
 * Handles the outcome of outgoing SMS. It logs the result code of each sent or delivered status
 * broadcast. A generic send failure also posts empty message 2 to MessageUtil.handler. Codes other
 * than OK and generic failure fall to default and are only logged by the first log line.
 */
package com.huawei.dsm.messenger.logic.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

import com.huawei.dsm.DsmApp;

import unnamed.MessageUtil;

public class SMSServiceReceiver extends BroadcastReceiver {
    private Context appContext = DsmApp.getContext();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The code set by the SMS framework when it fired the status pending intent.
        int code = this.getResultCode();
        Log.e("SMSServiceReceiver", "----sms  code---" + code);
        // Action strings must match, character for character, the actions the status intents were
        // created with; other actions are ignored.
        if (intent.getAction().equals("SMS_SEND_ACTIOIN")) {
            switch (code) {
            case Activity.RESULT_OK:
                try {
                    Log.e("SMSServiceReceiver",
                            "----SMS SENT--->ok---");
                } catch (Exception e) {
                    e.getStackTrace();
                }
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                try {
                    Log.e("SMSServiceReceiver",
                            "--------SMS SENT--->FAILURE------");
                    // Only send failures reach the handler; delivery failures are just logged.
                    MessageUtil.handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                break;
            default:
                break;
            }
        } else if (intent.getAction().equals(
                "SMS_DELIVERED_ACTION")) {
            switch (code) {
            case Activity.RESULT_OK:
                try {
                    Log.e("SMSServiceReceiver",
                            "----SMS DELIVERED----->ok-");
                } catch (Exception e) {
                    e.getStackTrace();
                }
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                try {
                    Log.e("SMSServiceReceiver",
                            "--------SMS DELIVERED----->FAILURE----");
                } catch (Exception e) {
                    e.getStackTrace();
                }
                break;
            default:
                break;
            }
        }
    }
}
