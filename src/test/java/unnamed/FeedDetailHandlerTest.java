/*
 * Checks how FeedDetailHandler turns the XML detail answer of one trend into BlogData. parse feeds
 * the UTF-8 bytes of a string through XmlParserHelper.parse with the handler and returns
 * handler.getResult(). The first test covers a full answer with a picture, a reposted picture and
 * two comments. The second shows that a missing comment list leaves comments null while pics is an
 * empty list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/** The detail answer of a trend (friendDynamicDetailInfoXml) as the detail screen receives it. */
public class FeedDetailHandlerTest {

    /**
     * The helper drives the handler, and the result is read only after parsing ends.
     */
    private static BlogData parse(String xml) throws Exception {
        FeedDetailHandler handler = new FeedDetailHandler();
        XmlParserHelper.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
        return (BlogData) handler.getResult();
    }

    @Test
    public void detailCarriesTrendPicturesForwardAndComments() throws Exception {
        // Each mblog child fills a MicroBlog field, the rt-prefixed tags fill the reposted-trend
        // fields, and each comment element adds one Comment.
        BlogData data = parse("<r><resultCode>00000000</resultCode><resultMsg>ok</resultMsg>"
                + "<mblog><uid>1001</uid><mblogid>7</mblogid><nick>Ann</nick><portrait>http://h/a.png</portrait>"
                + "<time>2026-01-02 03:04:05</time><rtnum>2</rtnum><commentnum>2</commentnum><content>hi #cats#</content>"
                + "<pic><pictitle>T</pictitle><picurl>http://h/img/big.png</picurl><smallpicurl>http://h/img/s.png</smallpicurl>"
                + "<picdescription>D</picdescription></pic>"
                + "<rtrootid>1002</rtrootid><rtrootnick>Bob</rtrootnick><rtcontent>orig</rtcontent>"
                + "<rtpic><rtpictitle/><rtpicurl>http://h/img/rt.png</rtpicurl><rtsmallpicurl/><rtpicdescription/></rtpic>"
                + "<commentlist><comment><cmuid>1003</cmuid><cmnick>Cy</cmnick><cmportrait/><cmcontent>first</cmcontent>"
                + "<cmtime>2026-01-02 04:00:00</cmtime></comment>"
                + "<comment><cmuid>1004</cmuid><cmnick>Di</cmnick><cmportrait/><cmcontent>second</cmcontent><cmtime/></comment>"
                + "</commentlist></mblog></r>");

        // The resultCode text is stored in label.
        assertEquals("00000000", data.label);
        MicroBlog blog = (MicroBlog) data.trend;
        assertEquals("1001", blog.uid);
        assertEquals("7", blog.mblogId);
        assertEquals("Ann", blog.nick);
        assertEquals("hi #cats#", blog.content);
        // rtnum is kept as the string "2".
        assertEquals("2", blog.rtNum);
        // A picture keeps title, url, small url and description in city, country, province, district.
        AddressInfo pic = (AddressInfo) blog.pics.get(0);
        assertEquals("T", pic.city);
        assertEquals("http://h/img/big.png", pic.country);
        assertEquals("http://h/img/s.png", pic.province);
        assertEquals("D", pic.district);
        assertEquals("1002", blog.rtRootId);
        assertEquals("Bob", blog.rtRootNick);
        // Only rtpicurl is filled, yet the empty rt elements still yield one picture, whose
        // country holds its URL.
        assertEquals("http://h/img/rt.png", ((AddressInfo) blog.rtPics.get(0)).country);
        assertEquals(2, blog.comments.size());
        // Comments keep document order, so "first" comes before "second".
        assertEquals("first", ((Comment) blog.comments.get(0)).content);
        // The second comment has an empty cmportrait and cmtime, and its nick is still read.
        assertEquals("Di", ((Comment) blog.comments.get(1)).nick);
    }

    @Test
    public void trendWithoutCommentListHasNoComments() throws Exception {
        // label takes the resultCode text whatever its value.
        BlogData data = parse("<r><resultCode>28303016</resultCode><mblog><uid>1</uid><content>x</content></mblog></r>");
        assertEquals("28303016", data.label);
        // Code that reads comments needs a null check, since an answer without a commentlist
        // leaves it null.
        assertNull(((MicroBlog) data.trend).comments);
        assertEquals(0, ((MicroBlog) data.trend).pics.size());
    }
}
