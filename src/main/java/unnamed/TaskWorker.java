/*
 * Task whose execute step does nothing; cancelling it makes the CommunicationAdapter reload its
 * records.
 */
package unnamed;

public class TaskWorker extends AbstractTask {
    private CommunicationAdapter task;

    public TaskWorker(CommunicationAdapter task0) {
        task = task0;
    }

    @Override
    protected void onExecute() {
    }

    @Override
    protected void onCancel() {
        task.loadRecords();
    }
}
