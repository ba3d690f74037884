package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the feed that MicroBlogExporter saved last time: parses the RSS file with FeedListHandler
 * and hands the result to the adapter's callback as the first page. An unreadable file falls back
 * to a reload from the server.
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
            new TrendsCallback(adapter).onSuccess(feed);
        } else {
            // Message 2 makes TrendsHandler3 reload the first page.
            adapter.messageHandler.sendEmptyMessage(2);
        }
    }
}
