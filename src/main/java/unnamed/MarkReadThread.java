/*
 * A background thread that marks one message read and zeroes its unread count, then sends an empty
 * message 0 to the adapter's updateHandler.
 */
package unnamed;

class MarkReadThread extends Thread{

    final MessageTabAdapter adapter;
    final BaseMsgData message;
    
    MarkReadThread(MessageTabAdapter outer, BaseMsgData byebye) {
        adapter = outer;
        message = byebye;
    }
    
    @Override
    public void run() {
        message.setRead(true);
        message.setCount(0);
        adapter.updateHandler.sendEmptyMessage(0);
    }
}
