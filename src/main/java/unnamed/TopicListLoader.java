/*
 * Fetches a topic list over HTTP and returns null when the request gives no response.
 */
package unnamed;

import java.util.List;

public class TopicListLoader
{
  private String buildUrl(String baseUrl)
  {
    // The base URL must already end ready for a parameter, so "base?" becomes
    // "base?uid=7&viewerID=7".
    return baseUrl + "uid=" + AppConfig.userId + "&viewerID=" + AppConfig.userId;
  }

  public List fetchTopics(String url)
  {
    FriendSuggestParser parser = new FriendSuggestParser(this);
    if (parser.sendHttpRequest(buildUrl(url)) == null)
      return null;
    return parser.getResults();
  }
}
