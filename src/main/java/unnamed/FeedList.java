package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One micro-blog list response as FeedListHandler and MicroBlogHandler read it: the header
 * fields and the MicroBlog items in document order.
 */
public class FeedList {
    public String sid;

    /** Total count from the count tag. */
    public String count;

    /** No tag sets it; "0" as TrendsCallback uses for an empty page flag. */
    public String pageFlag = "0";

    public List items = new ArrayList();
}
