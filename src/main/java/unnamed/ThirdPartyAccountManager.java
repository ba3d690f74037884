/*
 * Holds the third-party IM accounts of one login user in memory, loaded from
 * ThirdPartyImAccountDao when the instance is built. getInstance builds a new instance when the
 * cache key changes, compared ignoring case. hasAccounts clears the list and drops the instance,
 * so the next getInstance reloads from the DAO. Every account method is synchronized on the
 * current instance, while the context and the cache key are static and shared across rebuilds.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThirdPartyAccountManager implements ThirdPartyAccountStore{
	private static ThirdPartyAccountStore instance;
	
	private static Context context;

	private static String cachedKey;

	private  List accounts;

	private ThirdPartyAccountManager(Context context, String cachedKey){
		this.context = context;
		this.cachedKey = cachedKey;
		this.accounts = ThirdPartyImAccountDao.getAccountsByLoginUser(this.context, this.cachedKey);
	}

	public static synchronized ThirdPartyAccountStore getInstance(Context context, String cachedKey){
		// The null check runs first, so the static key is compared only after a first build.
		if(instance==null||!ThirdPartyAccountManager.cachedKey.equalsIgnoreCase(cachedKey)){
			instance=new ThirdPartyAccountManager(context, cachedKey);
		}
		return instance;
	}
	
	/**
	 * Find the account by gateway domain.
	 */
	@Override
	public synchronized ThirdpartyIMAccount getAccount(String account){	
		ThirdpartyIMAccount accountObj = null;
		// Matches on the gateway domain, not the user name. The first match in list order wins,
		// and an empty argument or no match returns null.
		if(TextUtils.isEmpty(account)){
			return accountObj;
		}
		if(accounts!=null&&!accounts.isEmpty()){
			for(ThirdpartyIMAccount target:(List<ThirdpartyIMAccount>)accounts){
				if(account.equals(target.getGatewayDomain())){
					accountObj=target;
					break;
				}
			}
		}
		return accountObj;
	}

	/**
	 * Get accounts.
	 * 
	 * @return List Accounts
	 */
	@Override
	public synchronized List getAccounts(){
		return(List)accounts;
	}

	/**
	 * Start all registration thread
	 */
	@Override
	public synchronized void addHandler(Handler handler){
		if(accounts==null||accounts.isEmpty()){
			Log.e("ThirdPartyIMAccountManagerImpl","mThirdpartyIMAccountsList is null...");
			return;
		}

		if(context==null){
			Log.e("ThirdPartyIMAccountManagerImpl","mContext is null...");
			return;
		}
		Log.e("ThirdPartyIMAccountManagerImpl","startAllRegistration.................fuck you ..............");
		Iterator it=accounts.iterator();
		while(it.hasNext()){
			ThirdpartyIMAccount account=(ThirdpartyIMAccount)it.next();
			if(2==account.getStatus()&&1==account.getIsAutoLogin()){
			}
			// Each account whose status is not 2 gets a ThirdPartyLoginTask with true, run through
			// TaskManager. Accounts with status 2 are left alone.
			if(2!=account.getStatus()){
				ThirdPartyLoginTask task=new ThirdPartyLoginTask(account,context,handler,true);
				TaskManager.getInstance().runAsync(task);
			}
		}
	}

	/**
	 * Update accounts at accountsList.
	 * 
	 * @param tpiAccount ThirdpartyIMAccount
	 */
	@Override
	public synchronized void saveAccount(ThirdpartyIMAccount tpiAccount){
		if(tpiAccount==null||accounts==null){
			return;
		}
		Iterator it=accounts.iterator();
		while(it.hasNext()){
			ThirdpartyIMAccount targetAccount=(ThirdpartyIMAccount)it.next();
			// Matching is by id, and every account with that id is updated: image, auto-login
			// flag, name, password, status and user name are copied, and the nickname is set from
			// the name.
			if(targetAccount.getId()==tpiAccount.getId()){
				targetAccount.setImage(tpiAccount.getImage());
				targetAccount.setIsAutoLogin(tpiAccount.getIsAutoLogin());
				targetAccount.setName(tpiAccount.getName());
				targetAccount.setNickName(tpiAccount.getName());
				targetAccount.setPassword(tpiAccount.getPassword());
				targetAccount.setStatus(tpiAccount.getStatus());
				targetAccount.setUserName(tpiAccount.getUserName());
			}
		}
	}

	@Override
	public synchronized void removeHandler(Handler handler){
		if(accounts==null||accounts.isEmpty()){
			return;
		}
		if(context==null){
			Log.e("ThirdPartyIMAccountManagerImpl","mContext is null...");
			return;
		}
		Iterator it=accounts.iterator();
		while(it.hasNext()){
			ThirdpartyIMAccount account=(ThirdpartyIMAccount)it.next();
			// The reverse of addHandler: only accounts with status 2 get a ThirdPartyLoginTask,
			// with false.
			if(2==account.getStatus()){
				ThirdPartyLoginTask task=new ThirdPartyLoginTask(account,context,handler,false);
				TaskManager.getInstance().runAsync(task);
			}
		}
	}

	/**
	 * Clear the account list and drop the instance.
	 */
	@Override
	public synchronized boolean hasAccounts(){
		if(accounts!=null&&!accounts.isEmpty()){
			accounts.clear();
		}
		// With the singleton dropped, the next getInstance reads the accounts again from the DAO.
		// The method always returns true.
		instance = null;
		return true;
	}
	
	@Override
	public synchronized boolean removeAccountById(String userName) {
        if (accounts == null || accounts.isEmpty()) {
            return false;
        }
        
        Iterator it = accounts.iterator();
        while (it.hasNext()) {
            ThirdpartyIMAccount account = (ThirdpartyIMAccount) it.next();
            // Returns true only when an account has this gateway domain and status 2; nothing is
            // removed.
            if (account.getGatewayDomain().equals(userName) && account.getStatus() == 2) {
                return true;
            }
        }
        return false;
    }


	/**
	 * Add the account to the end of the list.
	 */
	@Override
	public synchronized boolean deleteAccount(ThirdpartyIMAccount account){
		if(accounts==null){
			accounts=new ArrayList();
		}
		// An account already in the list by List.contains, and so by the account's equals, is
		// refused with false. A null account also returns false.
		if(account!=null&&accounts!=null&&!accounts.contains(account)){
			return accounts.add(account);
		}
		return false;
	}

	/**
	 * Add the account at the head of the list.
	 */
	@Override
	public synchronized boolean updateAccount(ThirdpartyIMAccount account){
		if(accounts==null){
			accounts=new ArrayList();
		}
		// Inserts at index 0.
		if(account!=null&&accounts!=null&&!accounts.contains(account)){
			// Same checks as deleteAccount, but the new account goes to index 0.
			accounts.add(0,account);
			return true;
		}
		return false;
	}

	@Override
	public synchronized boolean checkAccount(ThirdpartyIMAccount account){
		// Removes the account only if the list contains it, and returns List.remove's result.
		if(account!=null&&accounts!=null&&accounts.contains(account)){
			return accounts.remove(account);
		}
		return false;
	}

}
