/*
 * Holds one blacklist row as a Serializable bean: the database id, the display name, the number as
 * entered (oldNumber) and the matching form (number). BlacklistDbHelper fills id, name and
 * oldNumber from rows, and BlacklistManager reads name and oldNumber when writing rows.
 */
package unnamed;

import java.io.Serializable;

public class BlacklistEntry implements Serializable
{
    private long id;
    private String name;
    private String oldNumber;
    private String number;

    public long getId()
    {
        return this.id;
    }

  public void setId(long id)
  {
    this.id = id;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void setOldNumber(String oldNumber)
  {
    this.oldNumber = oldNumber;
  }

  public String getOldNumber()
  {
    return oldNumber;
  }

  public void setNumber(String number)
  {
    this.number = number;
  }

  public String getNumber()
  {
    return number;
  }
}
