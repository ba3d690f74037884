package unnamed;

/**
 * The loader that TrendsAdapter2.loadLocalRss starts: BlogListLoadThread shows the feed that
 * MicroBlogExporter saved last time, and a cached page with no items (or no readable file) makes
 * TrendsFeedHandler reload the first page from the server.
 */
class PreloadTask extends BlogListLoadThread {

    PreloadTask(TrendsAdapter2 adapter) {
        super(adapter);
    }
}
