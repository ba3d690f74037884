package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the feed that MicroBlogExporter saved last time: parses the RSS file with FeedListHandler
 * and hands the result to the adapter's callback as the first page, on the adapter's handler
 * thread. An unreadable file falls back to a reload from the server.
 */
class PreloadTask extends Thread {
    final TrendsAdapter2 adapter;

    PreloadTask(TrendsAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        Object feed = null;
        InputStream in = null;
        try {
            in = new FileInputStream(TrendsAdapter2.rssFilePath);
            feed = HttpConnections.parseStream(in, new FeedListHandler());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (feed != null) {
            // On the adapter's handler thread, after the list builder has set the adapter up.
            final Object page = feed;
            adapter.messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    new TrendsCallback(adapter).onSuccess(page);
                }
            });
        } else {
            // Message 2 makes TrendsHandler3 reload the first page.
            adapter.messageHandler.sendEmptyMessage(2);
        }
    }
}
