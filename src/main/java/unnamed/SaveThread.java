/*
 * Worker thread that runs the owner's doSave once, off the caller's thread.
 */
package unnamed;

class SaveThread extends Thread {
    private final TrendImageSaver owner;

    SaveThread(TrendImageSaver trendImageSaver) {
        this.owner = trendImageSaver;
    }

    @Override
    public void run() {
        this.owner.doSave();
    }
}
