/*
 * Task whose onCancel hook logs in a third-party IM account and posts the outcome to a handler;
 * onExecute does nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;

public class ThirdPartyLoginTask extends AbstractTask
{
  private ThirdpartyIMAccount account;
  private Handler handler;
  private boolean simpleLogin;

  public ThirdPartyLoginTask(ThirdpartyIMAccount account, Context context, Handler handler, boolean simpleLogin)
  {
    this.account = account;
    this.handler = handler;
    this.simpleLogin = simpleLogin;
  }

  @Override
  protected void onExecute()
  {
  }

  @Override
  protected void onCancel()
  {
    boolean login = false;
    // simpleLogin chooses login; otherwise loginWithMode is called with mode true.
    if (simpleLogin) {
      login = ThirdPartyImManager.getInstance().login(account);
    } else {
      login = ThirdPartyImManager.getInstance().loginWithMode(account, true);
    }
    sendResult(login);
  }

  private void sendResult(boolean loginOk) {
    if (handler != null) {
      if (simpleLogin) {
        // Simple login posts 1 on success and 0 on failure, moded login posts 3 and 2; a null
        // handler means no report.
        handler.sendMessage(handler.obtainMessage(loginOk ? 1 : 0));
      } else {
        handler.sendMessage(handler.obtainMessage(loginOk ? 3 : 2));
      }
    }
  }
}
