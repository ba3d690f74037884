package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One micro-blog (trend) as the feed and detail responses carry it: the mblog element's children,
 * its pictures and, for a forward, the original post's author, text and pictures. Pictures are
 * AddressInfo (title in city, url in country, small url in province, description in district).
 * Serializable so that a trend can travel in an Intent extra.
 */
public class MicroBlog implements Serializable {

    /** Author's DSM id. */
    public String uid;

    public String mblogId;

    /** Author's nickname. */
    public String nick;

    /** Author's avatar URL. */
    public String portrait;

    public String smallPortrait;

    /** "2" for a feed that can't be forwarded unless it is itself a forward. */
    public String feedType;

    public String source;

    /** Publish time, yyyy-MM-dd HH:mm:ss UTC. */
    public String time;

    /** Number of forwards. */
    public String rtNum;

    public String commentNum;

    public String content;

    /** Id of the original post's author; set only on a forward. */
    public String rtRootId;

    public String rtRootNick;

    public String rtContent;

    public ArrayList pics = new ArrayList();

    public ArrayList rtPics = new ArrayList();

    /** Comments of the detail response, oldest first; null until a commentlist arrives. */
    public List comments;
}
