package unnamed;

import java.util.List;

/**
 * Told when MessageLogic has refreshed a list (the SMS conversations); the list may be ignored.
 */
public interface ListCallback {

    void onRefresh(List list);
}
