package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the SMS conversation table: on a change it reloads the conversations and tells the
 * listener registered with MessageLogic.registerFlush2.
 */
class SmsChangeObserver extends ContentObserver {
    final MessageLogic logic;

    SmsChangeObserver(MessageLogic logic, Handler handler) {
        super(handler);
        this.logic = logic;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        ListCallback listener = logic.flushListener;
        if (listener != null) {
            listener.onRefresh(logic.loadConversations());
        }
    }
}
