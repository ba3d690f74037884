/*
 * Task whose onCancel hook, when a session is logged in, re-applies availability to four
 * third-party IM gateway domains; onExecute does nothing.
 */
package unnamed;

import android.util.Log;

public class ReconnectTask extends AbstractTask
{
  private boolean forceReconnect;

  public ReconnectTask(boolean forceReconnect)
  {
    this.forceReconnect = forceReconnect;
  }

  @Override
  protected void onExecute()
  {
  }

  @Override
  protected void onCancel()
  {
    Log.e("ThirdPartyIMReconnectionTask", "Begin reconnect thirdpartyim.....");
    ThirdPartyIMService instance = ThirdPartyImManager.getInstance();
    if (instance.isLoggedIn()) {
      // Each domain is a gateway prefix plus "." plus AppConstants.IM_DOMAIN, and each call passes
      // the force flag given to the constructor.
      instance.setAvailable("msn." + AppConstants.IM_DOMAIN, forceReconnect);
      instance.setAvailable("icq." + AppConstants.IM_DOMAIN, forceReconnect);
      instance.setAvailable("yahoo." + AppConstants.IM_DOMAIN, forceReconnect);
      instance.setAvailable("gtalk." + AppConstants.IM_DOMAIN, forceReconnect);
    }
  }
}
