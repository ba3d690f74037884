/*
 * Runs handOver on the adapter's messageHandler after the parse, whatever its outcome. So
 * TrendsAdapter2.items is replaced only on that handler's thread, even when opening or parsing the
 * file fails. handOver installs the parsed items and page flag and uses uiHandler to show or hide
 * the "get more" footer. It then reports code 0 or 2 to messageHandler.
 */
package unnamed;

import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parses the cached RSS file on this worker thread, then reports the outcome to the adapter's
 * handlers as message codes, from the adapter's handler thread.
 */
class BlogListLoadThread extends Thread {

    final TrendsAdapter2 adapter;

    BlogListLoadThread(TrendsAdapter2 adapter) {
        this.adapter = adapter;
    }

    public void run() {
        super.run();
        File rssFile = new File(TrendsAdapter2.rssFilePath);

        FeedListHandler blogListHandler = new FeedListHandler();
        // try-with-resources closes the stream before any catch or the finally block runs, on
        // success and on failure alike.
        try (FileInputStream inputStream = new FileInputStream(rssFile)) {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // FeedListHandler compares localName, which only a namespace-aware parser fills.
            spf.setNamespaceAware(true);
            SAXParser parser = spf.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            // Do not resolve external entities
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            reader.setContentHandler(blogListHandler);
            InputSource is = new InputSource(inputStream);
            // A failure is only printed; the handler keeps whatever it built before the error, and
            // handOver judges that.
            reader.parse(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // On the adapter's handler thread, after the list builder has set the adapter up.
            adapter.messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    handOver(blogListHandler);
                }
            });
        }
    }

    /**
     * A feed with at least one item counts as success. With 12 items, items is replaced, code 12
     * is sent (plus 7 when loadingMore is set), then code 0. With 4 items, code 13 is sent (plus
     * 8), then code 0. With no items or a null list, only code 2 is sent and the previous items
     * stay.
     */
    void handOver(FeedListHandler blogListHandler) {
        if (null != blogListHandler.getFeed().items &&
                blogListHandler.getFeed().items.size() >= 1) {
            TrendsAdapter2.items = blogListHandler.getFeed().items;
            TrendsAdapter2.setPageFlag(Integer.valueOf(blogListHandler.getFeed().pageFlag).intValue());
            // Footer codes go out only when a uiHandler is set; code 0 is sent either way.
            if (adapter.uiHandler != null) {
                if (TrendsAdapter2.items.size() >= 10) {
                    Message msgFooter = adapter.uiHandler.obtainMessage(12);
                    adapter.uiHandler.sendMessage(msgFooter);
                    if (adapter.loadingMore){
                    	Message loadMOre = adapter.uiHandler.obtainMessage(7);
                        adapter.uiHandler.sendMessage(loadMOre);    	
                    }
                }else{
                	Message msgFooter = adapter.uiHandler.obtainMessage(13);
                    adapter.uiHandler.sendMessage(msgFooter);  
                    if (adapter.loadingMore){
                    	Message loadMOre = adapter.uiHandler.obtainMessage(8);
                        adapter.uiHandler.sendMessage(loadMOre);    	
                    }
                }

            }
            Message msg = new Message();
            msg.what = 0;
            adapter.messageHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 2;
            adapter.messageHandler.sendMessage(msg);
        }
    }
}
