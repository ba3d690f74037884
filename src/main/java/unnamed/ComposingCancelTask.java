/*
 * A timer task, run every second by the Timer that ComposingTextWatcher sets up. It clears the
 * composing state once no input has arrived for more than 3000 ms. When the state was set, it
 * calls setRoomNickname with the contact's JID and an empty string, then resets the flag so the
 * next keystroke can send a new notice. It reads and writes the watcher's package-private fields
 * directly.
 */
package unnamed;

import android.util.Log;

import com.huawei.dsm.messenger.ui.im.ChatMessageActivity;

import java.util.TimerTask;

/**
 * 取消正在输入通知的任务
 */
public class ComposingCancelTask extends TimerTask {
    // 最后一次查询的时间
    private long lastCheckTime = 0;
    final ComposingTextWatcher watcher;

    ComposingCancelTask(ComposingTextWatcher w) {
        super();
        watcher = w;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("CancelledNotificationTask Thread");
        lastCheckTime = System.currentTimeMillis();
        // With the last input at 10000 ms and this run at 13500 ms, the gap of 3500 exceeds 3000
        // and the state is cleared; at 13000 the gap of 3000 is not greater, so nothing happens.
        if (lastCheckTime - watcher.lastInputTime > 3000) {
            if (watcher.composing) {
                ChatMessageActivity.getImManager(watcher.activity).setRoomNickname(
                        ChatMessageActivity.getContactInfo(watcher.activity).getJid(), "");
                Log.v(ChatMessageActivity.getLogTag(), "Text Changed Send Cancelled Notification");
                watcher.composing = Boolean.FALSE;
            }
        }
    }
}
