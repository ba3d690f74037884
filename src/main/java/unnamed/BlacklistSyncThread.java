/*
 * Runs BlockListApi.sendBlockList on the given entries on its own thread, so the caller does not
 * wait for it.
 */
package unnamed;

import java.util.List;

final class BlacklistSyncThread extends Thread {
  final List items;

  BlacklistSyncThread(List items) {
    this.items = items;
  }

  @Override
  public void run() {
    BlockListApi.sendBlockList(items);
  }
}
