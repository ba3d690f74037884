/*
 * Contract for storing third-party IM accounts: listing, saving, updating, deleting and checking
 * them, lookup by number, removal by auth id, and Handler registration.
 */
package unnamed;

import android.os.Handler;

import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;

import java.util.List;

public abstract interface ThirdPartyAccountStore
{
  public abstract List getAccounts();
  
  public abstract boolean hasAccounts();
  
  public abstract void saveAccount(ThirdpartyIMAccount account);
  
  public abstract boolean updateAccount(ThirdpartyIMAccount account);
  
  public abstract boolean deleteAccount(ThirdpartyIMAccount account);
  
  public abstract boolean checkAccount(ThirdpartyIMAccount account);
  
  public abstract ThirdpartyIMAccount getAccount(String number);
  
  /**
   * This removes by auth id, while deleteAccount takes the whole account object.
   */
  public abstract boolean removeAccountById(String auth_Id);
  
  public abstract void addHandler(Handler handler);
  
  public abstract void removeHandler(Handler handler);
}
