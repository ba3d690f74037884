/*
 * Process-wide holder of the trends adapter most recently created for a bottom or top panel.
 * dismissPanel and refreshPanel act on that adapter until releasePanel clears it.
 */
package unnamed;

import android.app.Activity;

public class TrendsAdapterManager
{
  private static TrendsAdapterManager instance;
  private TrendsAdapter current;

  private TrendsAdapterManager()
  {
  }

  /**
   * Synchronized so that concurrent first calls create only one manager.
   */
  public static synchronized TrendsAdapterManager getInstance()
  {
    if (instance == null)
      instance = new TrendsAdapterManager();
    return instance;
  }

  public TrendsAdapter createBottomPanel(Activity activity, ListListener listListener, TaskListener taskListener)
  {
    TrendsAdapter adapter = null;
    // A null activity returns null and keeps any previous adapter as current.
    if (activity != null)
    {
      // The value 5 here and 4 in createTopPanel are the only difference between the two. Each
      // call replaces the previous current adapter without dismissing it.
      this.current = new TrendsAdapter(activity.getLayoutInflater(), 5, AppConfig.userId, listListener, taskListener);
      adapter = this.current;
    }
    return adapter;
  }

  public TrendsAdapter createTopPanel(Activity activity, ListListener listListener, TaskListener taskListener)
  {
    TrendsAdapter adapter = null;
    if (activity != null)
    {
      this.current = new TrendsAdapter(activity.getLayoutInflater(), 4, AppConfig.userId, listListener, taskListener);
      adapter = this.current;
    }
    return adapter;
  }

  public void dismissPanel()
  {
    if (this.current != null)
      this.current.dismiss();
  }

  public void refreshPanel()
  {
    if (this.current != null)
      this.current.refresh();
  }

  public void releasePanel()
  {
    this.current = null;
  }
}
