/*
 * Worker-thread body that requests a location fix for one attachment and hands the result to
 * LocationFixListener.
 */
package unnamed;

class LocationFetchTask implements Runnable {
    final LocationAttachment attachment;

    LocationFetchTask(LocationAttachment attachment) {
        this.attachment = attachment;
    }

    public void run() {
        LocationHelper fetcher = new LocationHelper();
        fetcher.requestLocation(attachment.context, new LocationFixListener(this, fetcher));
    }
}
