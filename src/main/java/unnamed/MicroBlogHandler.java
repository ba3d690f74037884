/*
 * Builds a FeedList of MicroBlog entries from a SAX stream, together with the feed's sid and
 * count. startElement creates the object for an mblog, pic or rtpic element. endElement copies the
 * trimmed inherited text into the matching field of the open object. When an mblog, pic or rtpic
 * element closes, endElement adds the object to its parent list and clears the reference. reset()
 * is called after every closing tag, and tag names are matched case-sensitively.
 */
package unnamed;

import org.xml.sax.Attributes;

/**
 * <li>Description: MicroBlogHandler</li>
 */
public class MicroBlogHandler extends TextXmlHandler
{
    /**
     * The single result returned by getResult and getSearchResult; it is never replaced.
     */
    private FeedList result = new FeedList();

    private MicroBlog currentBlog;

    private AddressInfo currentPic;

    private AddressInfo currentRtPic;

    @Override
    public Object getResult()
    {
        return getSearchResult();
    }

    public FeedList getSearchResult()
    {
        return result;
    }

    public void endElement(String uri, String localName, String qName)
    {
        if ("sid".equals(localName))
        {
            result.sid = text.trim();
        }
        else if ("count".equals(localName))
        {
            result.count = text.trim();
        }
        else if ("mblog".equals(localName))
        {
            // A closing mblog with no open entry adds nothing.
            if (currentBlog != null)
            {
                result.items.add(currentBlog);
            }
            currentBlog = null;
        }
        else if ("uid".equals(localName))
        {
            // Entry fields are written to currentBlog without a null check, so these tags must sit
            // inside an mblog element.
            currentBlog.uid = text.trim();
        }
        else if ("mblogid".equals(localName))
        {
            currentBlog.mblogId = text.trim();
        }
        else if ("nick".equals(localName))
        {
            currentBlog.nick = text.trim();
        }
        else if ("portrait".equals(localName))
        {
            currentBlog.portrait = text.trim();
        }
        else if ("feedType".equals(localName))
        {
            currentBlog.feedType = text.trim();
        }
        else if ("smallportrait".equals(localName))
        {
            currentBlog.smallPortrait = text.trim();
        }
        else if ("source".equals(localName))
        {
            currentBlog.source = text.trim();
        }
        else if ("time".equals(localName))
        {
            currentBlog.time = text.trim();
        }
        else if ("rtnum".equals(localName))
        {
            currentBlog.rtNum = text.trim();
        }
        else if ("commentnum".equals(localName))
        {
            currentBlog.commentNum = text.trim();
        }
        else if ("content".equals(localName))
        {
            currentBlog.content = text.trim();
        }
        else if ("rtrootid".equals(localName))
        {
            currentBlog.rtRootId = text.trim();
        }
        else if ("rtrootnick".equals(localName))
        {
            currentBlog.rtRootNick = text.trim();
        }
        else if ("rtcontent".equals(localName))
        {
            currentBlog.rtContent = text.trim();
        }
        else if ("pictitle".equals(localName))
        {
            // Picture data is stored in AddressInfo: the title in city, the URL in country, the
            // small URL in province and the description in district. The rt picture tags use the
            // same mapping on currentRtPic.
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
            if (currentPic != null)
            {
                // The finished picture joins the open entry's pics list, so a pic element must
                // also sit inside an mblog.
                currentBlog.pics.add(currentPic);
            }
            currentPic = null;
        }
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
            if (currentRtPic != null)
            {
                // Retweeted pictures go to rtPics instead of pics.
                currentBlog.rtPics.add(currentRtPic);
            }
            currentRtPic = null;
        }
        reset();
    }

    public void startElement(String uri, String localName, String qName,
            Attributes attributes)
    {
        if ("mblog".equals(localName))
        {
            // A new entry replaces any unfinished one. Only the tags checked here need an object
            // ready before their children arrive.
            currentBlog = new MicroBlog();
        }
        else if ("pic".equals(localName))
        {
            currentPic = new AddressInfo();
        }
        else if ("rtpic".equals(localName))
        {
            currentRtPic = new AddressInfo();
        }
    }
}
