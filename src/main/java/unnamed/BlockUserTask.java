package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the server that one number (or DSM id) and/or a list of them left the blacklist. Like
 * the other AbstractTask subclasses it does its work in onCancel, which the queue's run calls.
 */
public class BlockUserTask extends AbstractTask {
    private final List<String> numbers = new ArrayList<String>();

    public BlockUserTask(String dsmOrNumber, List<String> dsmOrNumberList) {
        if (dsmOrNumber != null) {
            numbers.add(dsmOrNumber);
        }
        if (dsmOrNumberList != null) {
            numbers.addAll(dsmOrNumberList);
        }
    }

    @Override
    protected void onExecute() {
    }

    @Override
    protected void onCancel() {
        if (!BlockListApi.unblock(numbers)) {
            Log.e("BlockUserTask", "unblock failed for " + numbers);
        }
    }
}
