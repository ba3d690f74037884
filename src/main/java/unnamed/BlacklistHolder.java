/*
 * Serializable wrapper for the entry list returned by loadBlacklist; setItems may replace the list
 * with null.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlacklistHolder implements Serializable
{
  private List items = new ArrayList();

  public List getItems()
  {
    return items;
  }

  public void setItems(List items)
  {
    this.items = items;
  }
}
