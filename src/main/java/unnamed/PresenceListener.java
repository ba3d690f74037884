/*
 * Callback that receives a Smack Presence packet on a presence change.
 */
package unnamed;

import org.jivesoftware.smack.packet.Presence;

public abstract interface PresenceListener
{
  public abstract void onPresenceChanged(Presence presence);
}
