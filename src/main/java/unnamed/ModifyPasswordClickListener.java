/*
 * Validates the old, new and confirm password fields of the modify password screen. If all checks
 * pass, it asks LoginLogic to change the password for the configured account and reports each
 * outcome with a long toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.settings.ModifyPasswordActivity;

public class ModifyPasswordClickListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    public ModifyPasswordClickListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String oldPass = ModifyPasswordActivity.getOldPasswordView(activity).getText().toString();
        String newPass = ModifyPasswordActivity.getNewPasswordView(activity).getText().toString();
        String confirmPass = ModifyPasswordActivity.getConfirmPasswordView(activity).getText().toString();

        // Checks run in a fixed order, and the first failure shows its message and returns: empty
        // old, old not equal to the activity's stored password, empty new, empty confirm, rule
        // mismatch, then new not equal to confirm.
        if(null == oldPass || "".equals(oldPass)) {
            Toast.makeText(DsmApp.getContext(), R.string.password_err1, Toast.LENGTH_LONG).show();
            return;
        } else if(!ModifyPasswordActivity.getPassword(activity).equals(oldPass)) {
            Toast.makeText(DsmApp.getContext(), R.string.password_err2, Toast.LENGTH_LONG).show();
            return;
        } else if(null == newPass || "".equals(newPass)) {
            Toast.makeText(DsmApp.getContext(), R.string.password_err3, Toast.LENGTH_LONG).show();
            return;
        } else if(null == confirmPass || "".equals(confirmPass)) {
            Toast.makeText(DsmApp.getContext(), R.string.password_err4, Toast.LENGTH_LONG).show();
            return;
        } else if(!newPass.matches("[a-zA-Z0-9\\_]{6,15}")) {
            Toast.makeText(DsmApp.getContext(), R.string.modify_pass_nomatch_rules, Toast.LENGTH_LONG).show();
            return;
        } else if(!newPass.equals(confirmPass)) {
            Toast.makeText(DsmApp.getContext(), R.string.password_err5, Toast.LENGTH_LONG).show();
            return;
        } else {
            // The screen closes after the call whether it succeeds or fails; only the toast text
            // differs.
            if(LoginLogic.getInstance().verifyLogin(AppConfig.account, oldPass, newPass, DsmApp.getContext())) {
                Toast.makeText(DsmApp.getContext(), R.string.password_success, Toast.LENGTH_LONG).show();
                activity.finish();
            } else {
                Toast.makeText(DsmApp.getContext(), R.string.password_fail, Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }
    }
    
}
