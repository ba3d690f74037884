/*
 * Runnable that calls the owner's captureImage, so startCapture can run it on a new thread.
 */
package unnamed;

class CaptureImageRunnable implements Runnable {

    final MyProfileHeadUtil owner;

    CaptureImageRunnable(MyProfileHeadUtil owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.captureImage();
    }
}
