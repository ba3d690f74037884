package unnamed;

import android.os.Handler;
import android.view.View;

/**
 * A piece of work that runs on request (run, or a click, or performAction) and is told its result
 * through onResult. A caller may hand in a handler with the message codes for success and failure,
 * which subclasses report to.
 */
public abstract class CallbackTask implements Runnable, ActionClickListener, AvatarCallback {

    protected Handler handler;
    protected int successWhat;
    protected int failWhat;

    public abstract void run();

    /** result is null when the work failed. */
    public abstract void onResult(Object result);

    public void onComplete(Object result) {
        onResult(result);
    }

    public void performAction() {
        run();
    }

    public void performActionWithHandler(Handler handler, int successMsg, int failMsg) {
        this.handler = handler;
        this.successWhat = successMsg;
        this.failWhat = failMsg;
    }

    public void onClick(View v) {
        run();
    }

    public void start() {
        run();
    }

    public void load() {
        run();
    }
}
