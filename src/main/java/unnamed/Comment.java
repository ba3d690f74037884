package unnamed;

import java.io.Serializable;

/**
 * One comment of a trend's detail response (the comment element's cm* children).
 */
public class Comment implements Serializable {

    /** Commenter's DSM id. */
    public String uid;

    public String nick;

    /** Commenter's avatar URL. */
    public String portrait;

    public String content;

    /** yyyy-MM-dd HH:mm:ss UTC. */
    public String time;
}
