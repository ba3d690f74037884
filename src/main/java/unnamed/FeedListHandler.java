/*
 * Parses a micro-blog list XML response into a FeedList with SAX callbacks. Three cursor fields
 * hold the blog, picture and forwarded picture being built. startElement creates them on mblog,
 * pic and rtpic. endElement fills them from the trimmed inherited text, and on the matching end
 * tag appends the finished object to feed.items, currentMblog.pics or currentMblog.rtPics and
 * clears the cursor. Field tags must sit inside their container tag, because a cleared cursor
 * makes them throw NullPointerException.
 */
package unnamed;

import org.xml.sax.Attributes;

/**
 * SAX handler of micro-blog list response.
 */
public class FeedListHandler extends TextXmlHandler
{
    /**
     * The single result object, filled over the whole parse and returned by getResult.
     */
    private FeedList feed = new FeedList();
    private MicroBlog currentMblog;
    private AddressInfo currentPic;
    private AddressInfo currentRtPic;
    
    @Override
    public Object getResult()
    {
        return getFeed();
    }

    /**
     * Getter method for feed.
     *
     * @return the feed
     */
    public FeedList getFeed()
    {
        return feed;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // sid and count are tested in their own chain, so they are stored at whatever nesting
        // depth they appear.
        if ("sid".equals(localName))
        {
            feed.sid = text.trim();
        }
        else if ("count".equals(localName))
        {
            feed.count = text.trim();
        }

        // process the info of micro blog
        if ("mblog".equals(localName))
        {
            // Finished blogs join feed.items in document order. The null check skips an mblog end
            // tag when no blog is pending.
            if (null != currentMblog)
            {
                feed.items.add(currentMblog);
            }
            currentMblog = null;
        }
        else if ("uid".equals(localName))
        {
            currentMblog.uid = text.trim();
        }
        else if ("mblogid".equals(localName))
        {
            currentMblog.mblogId = text.trim();
        }
        else if ("nick".equals(localName))
        {
            currentMblog.nick = text.trim();
        }
        else if ("portrait".equals(localName))
        {
            currentMblog.portrait = text.trim();
        }
        else if ("feedType".equals(localName))
        {
            currentMblog.feedType = text.trim();
        }
        else if ("smallportrait".equals(localName))
        {
            currentMblog.smallPortrait = text.trim();
        }
        else if ("source".equals(localName))
        {
            currentMblog.source = text.trim();
        }
        else if ("time".equals(localName))
        {
            currentMblog.time = text.trim();
        }
        else if ("rtnum".equals(localName))
        {
            currentMblog.rtNum = text.trim();
        }
        else if ("commentnum".equals(localName))
        {
            currentMblog.commentNum = text.trim();
        }
        else if ("content".equals(localName))
        {
            currentMblog.content = text.trim();
        }
        else if ("rtrootid".equals(localName))
        {
            currentMblog.rtRootId = text.trim();
        }
        else if ("rtrootnick".equals(localName))
        {
            currentMblog.rtRootNick = text.trim();
        }
        else if ("rtcontent".equals(localName))
        {
            currentMblog.rtContent = text.trim();
        }
        // Picture info part
        else if ("pictitle".equals(localName))
        {
            currentPic.city = text.trim();
        }
        else if ("picurl".equals(localName))
        {
            currentPic.country = text.trim();
        }
        else if ("smallpicurl".equals(localName))
        {
            currentPic.province = text.trim();
        }
        else if ("picdescription".equals(localName))
        {
            currentPic.district = text.trim();
        }
        else if ("pic".equals(localName))
        {
            // A picture is attached to the enclosing blog, so a pic must close before its mblog
            // does.
            if (null != currentPic)
            {
                currentMblog.pics.add(currentPic);
            }
            currentPic = null;
        }
        // Forward picture part
        else if ("rtpictitle".equals(localName))
        {
            currentRtPic.city = text.trim();
        }
        else if ("rtpicurl".equals(localName))
        {
            currentRtPic.country = text.trim();
        }
        else if ("rtsmallpicurl".equals(localName))
        {
            currentRtPic.province = text.trim();
        }
        else if ("rtpicdescription".equals(localName))
        {
            currentRtPic.district = text.trim();
        }
        else if ("rtpic".equals(localName))
        {
            // Forwarded pictures go to the enclosing blog's rtPics list, and the cursor is then
            // cleared.
            if (null != currentRtPic)
            {
                currentMblog.rtPics.add(currentRtPic);
            }
            currentRtPic = null;
        }
        // The inherited reset() runs after every end tag.
        reset();
    }
    
    @Override
    public void startElement(String uri, String localname, String qName, Attributes attrs)
    {
        if ("mblog".equals(localname))
        {
            currentMblog = new MicroBlog();
        }
        // Picture part
        else if ("pic".equals(localname))
        {
            currentPic = new AddressInfo();
        }
        // Forward picture part
        else if ("rtpic".equals(localname))
        {
            currentRtPic = new AddressInfo();
        }
    }
}
