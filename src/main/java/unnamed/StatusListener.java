/*
 * Callback for a status change, given an int code and attached data.
 */
package unnamed;

public abstract interface StatusListener
{
  public abstract void onStatusChanged(int status, Object data);
}
