/*
 * Applies one incoming XMPP presence. onCancel maps the presence mode or type to a numeric status
 * and stores it, with the status text, in the current user's settings under the sender. It then
 * compares the new status with the old stored one. A change into or out of offline adds a reload
 * request, and a contact outside the app's domain coming online is also put into the friend cache.
 * All handlers share one static DelayedRefreshTask, which is created under refreshLock and
 * collects requests until it runs.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.im.bean.ThirdPartyIMFriend;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

class PresenceHandler extends AbstractTask{
	
	static DelayedRefreshTask refreshTask;
	static Object refreshLock=new Object();
	private Presence presence;
	
	PresenceHandler(Presence presence){
		this.presence=presence;
	}
	
	private void ensureFriendCached(String from){
		if(!AppHelper.getSessionCache().getFriendCache().containsFriend(from)){
			ThirdPartyIMFriend friend = ThirdPartyImManager.getInstance().getFriend(from);
			if(friend!=null){
				AppHelper.getSessionCache().getFriendCache().addFriendIfAbsent(friend);
			}
		}
	}
	
	@Override
	protected void onExecute() {
	}

	@Override
	protected void onCancel() {
		if(presence!=null){
			String from=presence.getFrom();
			String domain=StringUtils.parseServer(from);
			if(domain.equalsIgnoreCase(AppConstants.IM_DOMAIN)){
				// For senders in the app's own domain only the part before '@' is kept, so
				// "user1@<domain>/res" becomes "user1"; senders in other domains keep the full
				// address.
				from=from.substring(0,from.indexOf('@'));
			}
			int status;
			// The mode is used when present; otherwise the type is used, so an unavailable
			// presence gives the code "unavailable" and status 1.
			String code=presence.getMode()==null ? presence.getType().toString() :presence.getMode().toString();

			// 0 available, 1 unavailable, 2 away, 3 chat, 4 dnd, 5 xa
			if("available".equals(code)){
				status=0;
			}else if("unavailable".equals(code)){
				status=1;
			}else if("away".equals(code)){
				status=2;
			}else if("chat".equals(code)){
				status=3;
			}else if("dnd".equals(code)){
				status=4;
			}else if("xa".equals(code)){
				status=5;
			}else{
				// Any other code, such as a subscription type, is treated as offline (1).
				status=1;
			}
			
			SettingsStore properties=AppHelper.getCurrentUser();
			int oldStatus=properties.getIntValue(from);
			properties.putInt(from,status);
			properties.putString(from, presence.getStatus());
			boolean satusLoginToLogout = false;
			boolean satusLogoutToLogin = false;
			// The first flag is set when the old status was offline (1) and the new one is not;
			// the second is set when a status that was not offline becomes offline.
			if(oldStatus==1&&status!=oldStatus){//如果原来是离线，并且不是离线
				satusLoginToLogout=true;
			}else if(oldStatus!=1&&status==1){//如果原来不是离线，现在是离线了
				satusLogoutToLogin=true;
			}
			if(!domain.equalsIgnoreCase(AppConstants.IM_DOMAIN)){
				if(satusLoginToLogout==true){//如果从离线变成上线
					ensureFriendCached(from);
					new ClearCacheTask(from).run();
				}
			}
			
			synchronized(refreshLock){
				if(refreshTask==null){
					refreshTask=new DelayedRefreshTask(this);
					TaskManager.getInstance().runTaskB(refreshTask);
				}
				refreshTask.requestRefresh();
				if(satusLoginToLogout==true||satusLogoutToLogin==true){
					refreshTask.requestReload();
				}
			}
		}
	}

}
