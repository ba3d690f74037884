/*
 * Follows a sync from start through progress and per-item notices to its end, and reports through
 * isCancelled whether the sync should stop.
 */
package unnamed;

public abstract interface SyncListener
{
  public abstract void onSyncStart();

  public abstract void onSyncProgress(long progress);

  public abstract void onSyncEnd();

  public abstract void onSyncItem(long itemId);

  public abstract boolean isCancelled();
}
