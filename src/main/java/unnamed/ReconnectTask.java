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
      instance.setAvailable("msn.im.example", forceReconnect);
      instance.setAvailable("icq.im.example", forceReconnect);
      instance.setAvailable("yahoo.im.example", forceReconnect);
      instance.setAvailable("gtalk.im.example", forceReconnect);
    }
  }
}
