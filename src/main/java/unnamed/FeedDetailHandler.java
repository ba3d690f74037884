/*
 * Builds a single BlogData from a micro-blog detail XML response using SAX callbacks. startElement
 * creates the objects that nested tags fill: response.trend on mblog, a new AddressInfo on pic and
 * on rtpic, an empty comment list on commentlist, and a Comment on comment. endElement copies the
 * trimmed inherited text into the matching field. On the closing pic, rtpic or comment tag, it
 * appends the pending object to the trend's list and clears it. getResult returns this same
 * BlogData.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * SAX handler of micro-blog detail response.
 */
public class FeedDetailHandler extends TextXmlHandler
{
    /**
     * The response object.
     */
    private BlogData response = new BlogData();

    @Override
    public Object getResult()
    {
        return getResponse();
    }

    /**
     * Getter method for response.
     *
     * @return the response
     */
    public BlogData getResponse()
    {
        return response;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // The result code is stored in label and the result message in summary. This chain is
        // separate from the one below, so these two tags are also tested there without a match.
        if ("resultCode".equals(localName))
        {
            response.label = text.trim();
        }
        else if ("resultMsg".equals(localName))
        {
            response.summary = text.trim();
        }

        // Trend tags write into whatever MicroBlog response.trend holds, which startElement
        // replaces on each mblog start tag.
        if ("uid".equals(localName))
        {
            response.trend.uid = text.trim();
        }
        else if ("mblogid".equals(localName))
        {
            response.trend.mblogId = text.trim();
        }
        else if ("nick".equals(localName))
        {
            response.trend.nick = text.trim();
        }
        else if ("portrait".equals(localName))
        {
            response.trend.portrait = text.trim();
        }
        else if ("feedType".equals(localName))
        {
            response.trend.feedType = text.trim();
        }
        else if ("smallportrait".equals(localName))
        {
            response.trend.smallPortrait = text.trim();
        }
        else if ("source".equals(localName))
        {
            response.trend.source = text.trim();
        }
        else if ("time".equals(localName))
        {
            response.trend.time = text.trim();
        }
        else if ("rtnum".equals(localName))
        {
            response.trend.rtNum = text.trim();
        }
        else if ("commentnum".equals(localName))
        {
            response.trend.commentNum = text.trim();
        }
        else if ("content".equals(localName))
        {
            response.trend.content = text.trim();
        }
        else if ("rtrootid".equals(localName))
        {
            response.trend.rtRootId = text.trim();
        }
        else if ("rtrootnick".equals(localName))
        {
            response.trend.rtRootNick = text.trim();
        }
        else if ("rtcontent".equals(localName))
        {
            response.trend.rtContent = text.trim();
        }
        // Picture info part
        else if ("pictitle".equals(localName))
        {
            response.media.city = text.trim();
        }
        else if ("picurl".equals(localName))
        {
            response.media.country = text.trim();
        }
        else if ("smallpicurl".equals(localName))
        {
            response.media.province = text.trim();
        }
        else if ("picdescription".equals(localName))
        {
            response.media.district = text.trim();
        }
        else if ("pic".equals(localName))
        {
            // A closed pic adds its AddressInfo to trend.pics. Clearing media means the next
            // picture gets a new object only from its own pic start tag. The null check skips
            // adding when nothing is pending.
            if (null != response.media)
            {
                response.trend.pics.add(response.media);
            }
            response.media = null;
        }
        // Forward picture part
        else if ("rtpictitle".equals(localName))
        {
            response.links.city = text.trim();
        }
        else if ("rtpicurl".equals(localName))
        {
            response.links.country = text.trim();
        }
        else if ("rtsmallpicurl".equals(localName))
        {
            response.links.province = text.trim();
        }
        else if ("rtpicdescription".equals(localName))
        {
            response.links.district = text.trim();
        }
        else if ("rtpic".equals(localName))
        {
            if (null != response.links)
            {
                response.trend.rtPics.add(response.links);
            }
            response.links = null;
        }
        else if ("cmuid".equals(localName))
        {
            response.comment.uid = text.trim();
        }
        else if ("cmnick".equals(localName))
        {
            response.comment.nick = text.trim();
        }
        else if ("cmportrait".equals(localName))
        {
            response.comment.portrait = text.trim();
        }
        else if ("cmcontent".equals(localName))
        {
            response.comment.content = text.trim();
        }
        else if ("cmtime".equals(localName))
        {
            response.comment.time = text.trim();
        }
        else if ("comment".equals(localName))
        {
            if (null != response.comment)
            {
                response.trend.comments.add(response.comment);
            }
            response.comment = null;
        }
        // The inherited reset() runs after every end tag, whether or not a branch matched.
        reset();
    }

    @Override
    public void startElement(String uri, String localname, String qName, Attributes attrs)
    {
        // This test is independent of the chain below, so mblog always gets a new MicroBlog
        // whatever else the tag matches.
        if ("mblog".equals(localname))
        {
            response.trend = new MicroBlog();
        }

        if ("pic".equals(localname))
        {
            response.media = new AddressInfo();
        }
        else if ("commentlist".equals(localname))
        {
            // A commentlist tag gives the current trend an empty comment list, dropping any
            // comments added to it before.
            response.trend.comments = new ArrayList<Comment>();
        }
        else if ("comment".equals(localname))
        {
            response.comment = new Comment();
        }
        else if ("rtpic".equals(localname))
        {
            response.links = new AddressInfo();
        }
    }
}
