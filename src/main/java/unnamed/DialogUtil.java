/*
 * Static helpers that build AlertDialogs with localized button labels, map a numeric type to a
 * drawable, substitute '#' placeholders, and set an activity's soft-keyboard mode from a setting.
 * Each dialog factory returns a Dialog that has not been shown. Where a dialog has two buttons,
 * one listener receives both, so callers tell them apart by the which argument.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.view.WindowManager;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.SettingsActivity;

public class DialogUtil {

    private static Dialog currentDialog = null;

    /**
     * Any type not listed returns 0, so callers get no drawable id for unknown types.
     */
    public static int getIconResource(int type) {

        int iconR = 0;
        switch (type) {
            case 10:
                iconR = R.drawable.record_tel02;
                break;
            case 20:
                iconR = R.drawable.record_tel01;
                break;
            case 2:
                iconR = R.drawable.tel02;
                break;
            case 4:
                iconR = R.drawable.tel03;
                break;
            case 30:
                iconR = R.drawable.tel13;
                break;
            case 5:
                iconR = R.drawable.friends_dial;
                break;
            case 1:
                iconR = R.drawable.friends_sms;
                break;

        }
        return iconR;
    }

    public static Dialog createMessageDialog(Context context, String title,
                                             String content, OnClickListener listener) {
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(
                        context.getResources().getString(
                                R.string.alert_dialog_confirm), listener)
                .create();
        return dialog;
    }

    public static Dialog createUpdateDialog(Context context, String title,
                                            String content, OnClickListener listener, OnKeyListener listener2,
                                            int type) {
        String confirm;
        String cancle;

        // 1 强制更新
        if (1 == type) {
            // Any type other than 1 uses the ordinary update labels.
            confirm = context.getResources().getString(
                    R.string.force_update_confirm);
            cancle = context.getResources().getString(
                    R.string.force_update_cancle);
        } else {
            confirm = context.getResources().getString(R.string.update_confirm);
            cancle = context.getResources().getString(R.string.update_cancle);
        }
        // Both buttons share listener, so its handler must branch on which (BUTTON_POSITIVE or
        // BUTTON_NEGATIVE). listener2 receives key events, such as Back, while the dialog is
        // showing.
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(content).setPositiveButton(confirm, listener)
                .setNegativeButton(cancle, listener).setOnKeyListener(listener2)
                .create();
        return dialog;
    }

    /**
     * Replaces every '#' in content with value, e.g. "Hi #, # new" with "Bob" gives "Hi Bob, Bob
     * new"; returns null if either argument is null.
     */
    public static String fillPlaceholder(String content, String value) {
        if (null == content || null == value) {
            return null;
        }
        return content.replace("#", value);
    }

    public static void applySoftInputMode(Activity activity) {
        // Both branches resize the window for the keyboard; the setting only decides whether the
        // keyboard is always visible or always hidden.
        if (SettingsActivity.getKeybordSettingInfo(activity)) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public static Dialog createConfirmDialog(Context context, String title,
                                             String content, OnClickListener listener) {
        // The ok and no buttons share one listener, as in createUpdateDialog.
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(
                        context.getResources().getString(
                                R.string.alert_dialog_ok), listener)
                .setNegativeButton(
                        context.getResources().getString(
                                R.string.alert_dialog_no), listener).create();
        return dialog;
    }

}
