/*
 * Resets the account password with an SMS code on whatever thread runs it. It encrypts the
 * certificate's code, sends a reset request for the full phone number with the new password, and
 * reports to the activity's handler. Return code "00000000" sends a success message carrying a
 * LoginBean for a login. Any other result, including no response at all, sends the failure code.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.messenger.logic.model.CertificateBean;
import com.huawei.dsm.messenger.logic.model.LoginBean;
import com.huawei.dsm.messenger.service.json.bean.ResetPasswordJsonObject;
import com.huawei.dsm.messenger.ui.login.VerifyPhoneNumberActivity;

public class RegisterRunnable
        implements Runnable
{
    final VerifyPhoneNumberActivity activity;
    CertificateBean certificate;
    private String password;

    public RegisterRunnable(VerifyPhoneNumberActivity activity, CertificateBean bean, String password)
    {
        this.activity = activity;
        certificate = bean;
        this.password = password;
    }

    public void run()
    {
        String codeEncode = AesCipher.encryptWithSecretKey(certificate.getPassword());
        // The account is the country number followed by the phone, so "86" and "1234567" give
        // "861234567"; the second argument is passed as 2.
        ResetPasswordHttpRequest resetPwdRequest = new ResetPasswordHttpRequest(certificate.getCountryNum() + certificate.getPhone(), 2, codeEncode, password);
        ResetPasswordJsonObject resetPassword = (ResetPasswordJsonObject)resetPwdRequest.sendHttpRequest(UrlConstants.resetPwdBySmsUrl);
        if (resetPassword != null)
        {
            String returnCode = resetPassword.returnCode;
            String msg = resetPassword.msg;
            Log.i("AppStoreActivity", "register result: [" + msg + "] " + returnCode);
        }
        if (resetPassword != null && "00000000".equals(resetPassword.returnCode))
        {
            // The LoginBean is built from the certificate so the handler can log in with the same
            // country number, phone and password the certificate holds.
            Message msgloginInfo = new Message();
            msgloginInfo.what = VerifyPhoneNumberActivity.FINISH_RESET_PASSWORD_SUCCESS;
            LoginBean loginBean = new LoginBean();
            loginBean.setCountryNum(certificate.getCountryNum());
            loginBean.setPhone(certificate.getPhone());
            loginBean.setPassword(certificate.getPassword());
            msgloginInfo.obj = loginBean;
            VerifyPhoneNumberActivity.getHandler(activity).sendMessage(msgloginInfo);
        } else
        {
            VerifyPhoneNumberActivity.getHandler(activity).sendEmptyMessage(VerifyPhoneNumberActivity.FINISH_RESET_PASSWORD_FAILED);
        }
    }
}
