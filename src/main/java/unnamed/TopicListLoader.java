package unnamed;

import java.util.List;

public class TopicListLoader
{
  private String buildUrl(String paramString)
  {
    // The base must already end with "?" or "&" because the query is appended directly, e.g.
    // "base?" becomes "base?uid=7&viewerID=7".
    return paramString + "uid=" + AppConfig.userId + "&viewerID=" + AppConfig.userId;
  }

  public List fetchTopics(String paramString)
  {
    FriendSuggestParser localFriendSuggestParser = new FriendSuggestParser(this);
    // Returns null when the request gives no response, so callers must handle null as well as an
    // empty list.
    if (localFriendSuggestParser.sendHttpRequest(buildUrl(paramString)) == null)
      return null;
    return localFriendSuggestParser.getResults();
  }
}
