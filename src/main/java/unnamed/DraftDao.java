/*
 * Draft storage keyed by user account and friend: save, read the text, list drafts for other
 * friends, delete, and read date and type.
 */
package unnamed;

import java.util.HashMap;

public abstract interface DraftDao
{
  public abstract long saveDraft(String user, String friend, String text, String type);
  
  public abstract String getDraftText(String user, String friend);
  
  public abstract HashMap getDraftsExcluding(String user, String excludedFriends);
  
  public abstract void deleteDraft(String user, String friend);
  
  public abstract HashMap getDraftMap(String user, String friend);
}
