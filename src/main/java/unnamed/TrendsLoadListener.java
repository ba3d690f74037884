/*
 * Turns trends adapter load callbacks into handler messages for the owning view. Start sends 111,
 * which shows the footer. Progress sends 333 with the position in arg1. Finish sends 222, which
 * hides the footer. The messages are handled on the thread that built the handler, not on the
 * thread that calls these methods.
 */
package unnamed;

import android.os.Message;

class TrendsLoadListener implements TaskListener {
    final TrendsTabView owner;


    TrendsLoadListener(TrendsTabView owner) {
        this.owner = owner;
    }


    @Override
    public void onStart() {
        Message msg = new Message();
        msg.what = 111;
        this.owner.handler.sendMessage(msg);
    }

    @Override
    public void onProgress(int position) {
        Message msg = new Message();
        msg.what = 333;
        msg.arg1 = position;
        this.owner.handler.sendMessage(msg);
    }

    @Override
    public void onFinish() {
        Message msg = new Message();
        msg.what = 222;
        this.owner.handler.sendMessage(msg);
    }
}
