/*
 * Builds the client side of a SyncML 1.1 contact sync session as XML strings and feeds server
 * replies back into a SyncManager. buildMessage puts a header from buildSyncHeader in front of a
 * body chosen by action (init, sync, request status or map). The header advances msgCounter, and
 * each body cites msgCounter - 1 as the message it answers, so the header must be built first.
 * alertCode picks the sync mode and must be set or loaded before bodies are built; buildSyncBody
 * then pages contacts over several messages using the SyncManager's sync limit until finished is
 * set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.logic.model.FriendProfile;
import com.huawei.termcloud.uniaccount.crypt.CryptUtil;

import java.util.Vector;

public class SyncMLWriter
{
	
	/**
	 * Holds anchors, message and command references, and the pending contact items shared by every
	 * body builder.
	 */
	private SyncManager syncState;
	private String sessionId;
	/**
	 * Set once the last pending item, or an empty change set, has been written; nothing in this
	 * class clears it, so later sync bodies also end with Final.
	 */
	private boolean finished;
	/**
	 * Used as the Target LocURI and SourceRef; handleResponse replaces it with
	 * syncState.getLastAnchor() after each reply.
	 */
	private String serverUrl;
	/**
	 * Counts headers built so far, so it equals the MsgID of the most recent header.
	 */
	private int msgCounter;
	/**
	 * Makes credentials go out only once per writer.
	 */
	private boolean authSent;
	/**
	 * Only 200, 201, 203 and 205 produce an Alert Data value or a populated Sync section.
	 */
	private int alertCode;
	private TelephonyManager telephonyManager;	
	
	public SyncMLWriter() 
	{
		serverUrl = ConfigManager.getConfig().getSync();
		msgCounter = 0;
		telephonyManager = (TelephonyManager) DsmApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		resetMsgId();
		
		syncState = new SyncManager();
		// Millisecond timestamp as text, fixed for the life of this writer and repeated in every
		// header.
		sessionId = "" + System.currentTimeMillis();
	}
	
	private String buildAuthToken()
	{
		StringBuffer tokenTemp = new StringBuffer();
		tokenTemp.append(AppConfig.accountId);
		tokenTemp.append(":");
		tokenTemp.append("serviceToken=");
		tokenTemp.append(LoginInfo.serviceToken);
		tokenTemp.append("&");
		tokenTemp.append("DeviceType=");
		tokenTemp.append(0);
		tokenTemp.append("&");
		tokenTemp.append("DeviceID=");
		tokenTemp.append(DeviceInfoUtil.getDeviceId());
		// With account "a", token "t" and device "d", the plain text is
		// "a:serviceToken=t&DeviceType=0&DeviceID=d", which is then Base64 encoded for the
		// auth-basic Cred.
		return CryptUtil.encodeToBase64(tokenTemp.toString());
	}
	
	private String buildRequestStatus()
	{
		StringBuilder nonce = new StringBuilder();
		nonce.append("<SyncBody>");
		
		nonce.append("<Status>");

		nonce.append("<CmdID>2</CmdID>");
		// Because the header ran first, this points at the previous message: after a header with
		// MsgID 3, MsgRef is 2.
		nonce.append("<MsgRef>").append(msgCounter - 1).append("</MsgRef>");
		nonce.append("<CmdRef>0</CmdRef>");
		nonce.append("<Cmd>SyncHdr</Cmd>");
		nonce.append("<TargetRef>").append("IMEI:").append(telephonyManager.getDeviceId()).append("</TargetRef>");
		nonce.append("<SourceRef>").append(serverUrl).append("</SourceRef>");
		nonce.append("<Data>200</Data>");

		nonce.append("</Status>");

		nonce.append("</SyncBody>");
		return nonce.toString();
	}
	
	private String nextMsgId()
	{
		// The counter is stored as msgRef before it is incremented, so the first call stores 0 and
		// returns "1".
		syncState.setMsgRef(msgCounter);
		msgCounter++;
		return String.valueOf(msgCounter);
	}
	
	private void resetMsgId()
	{
		msgCounter = 0;
	}
	
	public String buildSyncHeader()
	{
		StringBuilder nonce = new StringBuilder();
		nonce.append("<SyncHdr>");
		nonce.append("<VerDTD>1.1</VerDTD>");
		nonce.append("<VerProto>SyncML/1.1</VerProto>");
		
		
		nonce.append("<SessionID>").append(sessionId).append("</SessionID>");
		nonce.append("<MsgID>").append(nextMsgId()).append("</MsgID>");
		nonce.append("<Target>");
		nonce.append("<LocURI>").append(serverUrl).append("</LocURI>");
		nonce.append("</Target>");
		nonce.append("<Source>");
		nonce.append("<LocURI>").append("111111111111111").append("</LocURI>");
		nonce.append("</Source>");
		nonce.append("<Meta>");
		// The same 32767 limit serves as the size budget in buildSyncBody.
		nonce.append("<MaxMsgSize>").append(String.valueOf(32767)).append("</MaxMsgSize>");
		nonce.append("</Meta>");
		
		// credentials are only sent with the first header of the session
		if (!authSent)
		{
			nonce.append("<Cred>");
			nonce.append("<Meta><Type>syncml:auth-basic</Type><Format>b64</Format></Meta>");
			nonce.append("<Data>"+buildAuthToken()+"</Data>");
			nonce.append("</Cred>");
			// From here on every header omits Cred, including headers built only to measure size
			// inside buildSyncBody.
			authSent = true;
		}

		nonce.append("</SyncHdr>");
		return nonce.toString();
	}
	
	public String buildMessage(String action)
	{
		StringBuilder nonce = new StringBuilder();

		// Every branch builds the header before the body; an action that matches none of the four
		// returns an empty string.
		if ("init".equals(action))
		{
			nonce.append("<SyncML>").append(buildSyncHeader())
					.append(buildInitBody()).append("</SyncML>");
		}
		else if ("sync".equals(action))
		{
			nonce.append("<SyncML>").append(buildSyncHeader())
					.append(buildSyncBody()).append("</SyncML>");
		}else if ("request".equals(action))
		{
			nonce.append("<SyncML>").append(buildSyncHeader())
					.append(buildRequestStatus()).append("</SyncML>");
		}
		else if ("map".equals(action))
		{
			nonce.append("<SyncML>").append(buildSyncHeader())
					.append(buildMapBody()).append("</SyncML>");
		}
		return nonce.toString();
	}

	public void setAlertCode(int code)
	{
		this.alertCode = code;
	}
	
	
	/**
	 * 
	 * @param result
	 * @param handler
	 * @return is need resend
	 */
	public boolean handleResponse(SyncResponse result, Handler handler)
	{
		// A null reply means no resend is needed; otherwise the SyncManager decides and the server
		// URL is refreshed from it.
		boolean ret = false;
		if (null == result)
		{
			return ret;
		}
		else
		{
			ret = syncState.handleResponse(result,handler);
			serverUrl = syncState.getLastAnchor();
		}
		
		return ret;
	}
	
	public String buildInitBody()
	{
		StringBuilder ret = new StringBuilder();

		ret.append("<SyncBody>");
		ret.append("<Put>");
		ret.append("<CmdID>1</CmdID>");
		ret.append("<Meta><Type>application/vnd.syncml+xml</Type></Meta>");
		ret.append("<Item>");
		ret.append("<Source><LocURI>./devinf11</LocURI></Source>");
		ret.append("<Data><DevInf xmlns='syncml:devinf'>");
		ret.append("<DevID>").append("111111111111111").append("</DevID>");
		ret.append("<DevTyp>").append("phone").append("</DevTyp>");
		ret.append("<SupportNumberOfChanges />");
		ret.append("<Man>").append("ExampleVendor").append("</Man>");
		ret.append("<Mod>")
				.append("Android2.2")
				.append("</Mod>");
		ret.append("<DataStore>");
		ret.append("<SourceRef>").append("contacts").append("</SourceRef>");
		ret.append("<Rx-Pref><CTType>text/vcard</CTType><VerCT>2.1</VerCT></Rx-Pref>");
		ret.append("<Tx-Pref><CTType>text/vcard</CTType><VerCT>2.1</VerCT></Tx-Pref>");
		ret.append("<Rx><CTType>text/x-vcard</CTType><VerCT>2.1</VerCT></Rx>");
		ret.append("<Tx><CTType>text/x-vcard</CTType><VerCT>2.1</VerCT></Tx>");
		ret.append("<SyncCap><SyncType>4</SyncType><SyncType>6</SyncType></SyncCap>");
		ret.append("</DataStore>");
		ret.append("<CTCap>");
		ret.append("<CTType>text/x-vcard</CTType>");
		ret.append("<PropName>BEGIN</PropName><ValEnum>VCARD</ValEnum>");
		ret.append("<PropName>END</PropName><ValEnum>VCARD</ValEnum>");
		ret.append("<PropName>VERSION</PropName><ValEnum>2.1</ValEnum>");
		ret.append("<PropName>N</PropName>");
		ret.append("<PropName>BDAY</PropName>");
		
		ret.append("<PropName>TEL;FAX;HOME</PropName>");
		ret.append("<PropName>TEL;FAX;WORK</PropName>");
		ret.append("<PropName>TEL;CELL;HOME</PropName>");
		ret.append("<PropName>TEL;CELL;MOBILE</PropName>");
		ret.append("<PropName>TEL;CELL;OTHER</PropName>");
		ret.append("<PropName>TEL;CELL;PAGER</PropName>");
		ret.append("<PropName>TEL;CELL;WORK</PropName>");
		ret.append("<PropName>EMAIL;HOME</PropName>");
		ret.append("<PropName>EMAIL;OTHER</PropName>");
		ret.append("<PropName>EMAIL;WORK</PropName>");
		ret.append("<PropName>ADR;HOME</PropName>");
		ret.append("<PropName>ADR;OTHER</PropName>");
		ret.append("<PropName>ADR;WORK</PropName>");
		ret.append("<PropName>ORG;WORK</PropName>");
		ret.append("<PropName>TITLE;WORK</PropName>");
		ret.append("<PropName>ORG;OTHER</PropName>");
		ret.append("<PropName>TITLE;OTHER</PropName>");
		ret.append("</CTCap>");
		ret.append("</DevInf></Data></Item></Put>");
		ret.append("<Get>");
		ret.append("<CmdID>2</CmdID>");
		ret.append("<Meta><Type>application/vnd.syncml+xml</Type></Meta>");
		ret.append("<Item>");
		ret.append("<Target><LocURI>./devinf11</LocURI></Target>");
		ret.append("</Item>");
		ret.append("</Get>");
		ret.append("<Alert>");
		ret.append("<CmdID>3</CmdID>");
		// Any other code leaves the Alert without a Data element.
		if (200 == this.alertCode)
		{
			ret.append("<Data>200</Data>");
		}
		else if (201 == this.alertCode)
		{
			ret.append("<Data>201</Data>");
		}
		else if (203 == this.alertCode)
		{
			ret.append("<Data>203</Data>");
		}
		else if (205 == this.alertCode)
		{
			ret.append("<Data>205</Data>");
		}
 
		ret.append("<Item>");
		ret.append("<Target><LocURI>").append("./contact").append("</LocURI></Target>");
		ret.append("<Source><LocURI>").append("./contact").append("</LocURI></Source>");
		// Next is the current time; Last is the value saved at the previous init, or "0" on the
		// first run.
		String anchorNext = String.valueOf(System.currentTimeMillis());
		String anchorLast;
		SharedPreferences pref = DsmApp.getContext().getSharedPreferences("sync", Context.MODE_PRIVATE);
		anchorLast = pref.getString("last", "0");
		ret.append("<Meta><Anchor>");
		ret.append("<Last>").append(anchorLast).append("</Last>");
		ret.append("<Next>").append(anchorNext).append("</Next>");
		ret.append("</Anchor></Meta>");
		ret.append("</Item>");
		ret.append("</Alert>");
		
		ret.append("<Final/>");
		ret.append("</SyncBody>");
		// Next is saved synchronously as the new Last as soon as this body is built, so the
		// following init sends it as Last.
		pref.edit().putString("last", anchorNext).commit();
		
		// buildSyncBody echoes this anchor in its Status Next.
		syncState.setAnchor(anchorNext);
		return ret.toString();
	}
	
	public String buildMapBody()
	{
		StringBuilder ret = new StringBuilder();

		ret.append("<SyncBody>");

		ret.append("<Status>");

		ret.append("<CmdID>1</CmdID>");
		ret.append("<MsgRef>").append(msgCounter - 1).append("</MsgRef>");
		ret.append("<CmdRef>0</CmdRef>");
		ret.append("<Cmd>SyncHdr</Cmd>");
		ret.append("<TargetRef>").append("IMEI:").append(telephonyManager.getDeviceId()).append("</TargetRef>");
		ret.append("<SourceRef>").append(serverUrl).append("</SourceRef>");
		ret.append("<Data>200</Data>");

		ret.append("</Status>");
		// Resets syncState's command counter to 2, following this Status's CmdID 1, before takeXml
		// and buildMapXml append their commands.
		syncState.setCmdCounter(2);
		ret.append(syncState.takeXml());
		ret.append(syncState.buildMapXml());
		ret.append("<Final/>");
		ret.append("</SyncBody>");
		
		return ret.toString();
	}
	
	public String buildSyncBody()
	{
		StringBuilder ret = new StringBuilder();
		try
		{
			ret.append("<SyncBody>");

			ret.append("<Status>");

			ret.append("<CmdID>").append("1").append("</CmdID>");
			ret.append("<MsgRef>").append(msgCounter - 1).append("</MsgRef>");
			ret.append("<CmdRef>0</CmdRef>");
			ret.append("<Cmd>SyncHdr</Cmd>");
			ret.append("<TargetRef>").append("111111111111111").append("</TargetRef>");
			ret.append("<SourceRef>").append(serverUrl).append("</SourceRef>");
			ret.append("<Data>200</Data>");
			ret.append("<Item>");
			ret.append("<Data>");
			ret.append("<Anchor>");
			ret.append("<Next>").append(syncState.getAnchor()).append("</Next>");
			ret.append("</Anchor>");
			ret.append("</Data>");
			ret.append("</Item>");
			ret.append("</Status>");
			syncState.setCmdCounter(2);
			ret.append(syncState.takeXml());
			
			ret.append("<Sync>");
			// Codes 201, 203 and 205 send contacts as Replace commands taken from a prepared list;
			// code 200 sends the collected Add, Replace and Delete changes.
			if (201 == this.alertCode || 203 == this.alertCode || 205 == this.alertCode)
			{
				if (syncState.getTotalCount() != 0)
				{
					// The Sync command takes the next command ID from syncState, and each item
					// after it takes the following number.
					int realCommandCounter = syncState.peekNextCmdId();

					ret.append("<CmdID>").append(realCommandCounter).append("</CmdID>");
					ret.append("<Target><LocURI>").append("./contact").append("</LocURI></Target>");
					ret.append("<Source>").append("<LocURI>").append("./contact").append("</LocURI>")
							.append("</Source>");
					ret.append("<Meta><MaxObjSize>").append("65535").append("</MaxObjSize></Meta>");
					
					int cmdCounter = realCommandCounter + 1;
					Vector<FriendProfile> items;
					// Code 201 reads the slow list, which is loaded in pages of 300; 203 and 205
					// use the initial items.
					if (201 == this.alertCode)
					{
						items = syncState.getSlowItems();	
					}
					else
					{
						items = syncState.getInitialItems();
					}
					// This string models the worst-case tail: an XML prolog, a second header, the
					// closing tags and an empty Replace frame. Its length is subtracted from the
					// 32767 budget.
					String termString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
						"<SyncML>"+ buildSyncHeader() + "</Sync><Final/></SyncBody></SyncML>"+
					"<Replace><CmdID></CmdID><Meta><Type>text/x-vcard</Type></Meta>"+
						"<Item><Source><LocURI></LocURI></Source><Data></Data></Item></Replace>";
					// Building termString called buildSyncHeader, which advanced the counter. This
					// undoes it: with 2 before the real header, the counter reads 4, drops back to
					// 3, and msgRef is reset to 2.
					msgCounter--;
					syncState.setMsgRef(msgCounter - 1);
					// If termString is 700 characters, maxSize is 32067, and this branch stops
					// once the projected size passes 16033, half of it.
					int maxSize = (32767 - termString.length());
					while (true)
					{
						// The projected size is the body so far plus the next item's vCard, the
						// ID's length and the digits of the next command number.
						int currentSize = ret.toString().length();
						currentSize += items.elementAt(syncState.getSyncLimit()).getvCard().length();
						currentSize += String.valueOf(cmdCounter + 1).length();
						currentSize += items.elementAt(syncState.getSyncLimit()).getId().length();
						if (currentSize > (maxSize / 2))
						{
							break;
						}
						int currentIndex = syncState.getSyncLimit();
						//command do replace
						ret.append("<Replace>");
						ret.append("<CmdID>").append(cmdCounter).append("</CmdID>");
						ret.append("<Meta><Type>text/x-vcard</Type></Meta>");
					
						FriendProfile item = items.elementAt(currentIndex);
						ret.append("<Item><Source><LocURI>").append(item.getId()).append("</LocURI></Source>");
						ret.append("<Data>");
						ret.append("<![CDATA[");
						ret.append(item.getvCard());
						ret.append("]]>");
						ret.append("</Data></Item>");
						ret.append("</Replace>");
						cmdCounter++;
						currentIndex++;
						// When the index reaches the loaded page's end (page 1 at index 300), the
						// next 300 slow items are loaded and the list is re-read.
						if ((201 == this.alertCode)
								&& (currentIndex >= (syncState.getSlowPage() * 300)))
						{
							//load next 300				
							Log.d("SyncMLWriter", " getSlowCount ");
							syncState.loadSlowPage();
							items = syncState.getSlowItems();
						}
						// Reaching the end marks the session finished and leaves without storing
						// the index; otherwise the index is saved so the next message resumes at
						// this item.
						if (currentIndex == items.size())
						{
							Log.d("devlog", "send local final :" + items.size());
							finished = true;
							break;
						}
						syncState.setSyncLimit(currentIndex);
					}
					Log.d("SyncMLWriter", "contactIndex" + syncState.getSyncLimit());
				}
				else
				{
					// With nothing to send, the Sync holds only its ID, Target and Source, and
					// finished makes this message end with Final.
					finished = true;
					int realCommandCounter = syncState.peekNextCmdId();
					ret.append("<CmdID>").append(realCommandCounter).append("</CmdID>");
					ret.append("<Target><LocURI>").append("./contact").append("</LocURI></Target>");
					ret.append("<Source>").append("<LocURI>").append("./contact").append("</LocURI>")
							.append("</Source>");
				}
			}
			else if (200 == this.alertCode)
			{
				Vector<FriendProfileEntry> items = syncState.collectAllChanges();
				if (0 != items.size())
				{
					int realCommandCounter = syncState.peekNextCmdId();
					ret.append("<CmdID>").append(realCommandCounter).append("</CmdID>");
					ret.append("<Target><LocURI>").append("./contact").append("</LocURI></Target>");
					ret.append("<Source>").append("<LocURI>").append("./contact").append("</LocURI>")
							.append("</Source>");
					ret.append("<Meta><MaxObjSize>").append("65535").append("</MaxObjSize></Meta>");
					int cmdCounter = realCommandCounter + 1;
					String appstring = "</Sync><Final/></SyncBody></SyncML>"+
					"<Replace><CmdID></CmdID><Meta><Type>text/x-vcard</Type></Meta>"+
						"<Item><Source><LocURI></LocURI></Source><Data></Data></Item></Replace>";
					String termString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
							"<SyncML>"+ buildSyncHeader() + appstring;
					msgCounter--;
					syncState.setMsgRef(msgCounter - 1);
					// Unlike the branch above, this one uses the full budget rather than half of
					// it.
					int realSize = 32767 - termString.length();
					while (true)
					{
						int currentSize = ret.toString().length();
						currentSize += items.elementAt(syncState.getSyncLimit()).getProfile().getvCard().length();
						currentSize += String.valueOf(cmdCounter + 1).length();
						currentSize += items.elementAt(syncState.getSyncLimit()).getProfile().getId().length();
						// The check runs before writing, so the item that would overflow is left
						// for the next message.
						if (currentSize > realSize)
						{
							break;
						}
						int currentIndex = syncState.getSyncLimit();
						FriendProfileEntry item = items.elementAt(currentIndex);
						// Entries with any other name write nothing but still use up a command
						// number and an index.
						if ("Add".equals(item.getName()))
						{
							ret.append("<Add>");
							ret.append("<CmdID>").append(cmdCounter).append("</CmdID>");
							ret.append("<Meta><Type>text/x-vcard</Type></Meta>");
							ret.append("<Item><Source><LocURI>").append(item.getProfile().getId()).append(
									"</LocURI></Source>");
							ret.append("<Data>");
							ret.append("<![CDATA[");
							ret.append(item.getProfile().getvCard());
							ret.append("]]>");
							ret.append("</Data></Item>");
							ret.append("</Add>");
						}
						else if ("Replace".equals(item.getName()))
						{
							ret.append("<Replace>");
							ret.append("<CmdID>").append(cmdCounter).append("</CmdID>");
							ret.append("<Meta><Type>text/x-vcard</Type></Meta>");
							ret.append("<Item><Source><LocURI>").append(item.getProfile().getId()).append(
									"</LocURI></Source>");
							ret.append("<Data>");
						
							ret.append("<![CDATA[");
							ret.append(item.getProfile().getvCard());
							ret.append("]]>");
							ret.append("</Data></Item>");
							ret.append("</Replace>");
						}
						else if ("Delete".equals(item.getName()))
						{
							// A Delete carries only the item's ID, with no Data.
							ret.append("<Delete>");
							ret.append("<CmdID>").append(cmdCounter).append("</CmdID>");
							ret.append("<Meta><Type>text/x-vcard</Type></Meta>");
							ret.append("<Item><Source><LocURI>").append(item.getProfile().getId()).append(
									"</LocURI></Source>");
							ret.append("</Item>");
							ret.append("</Delete>");
						}
						cmdCounter++;
						currentIndex++;
	
						if (currentIndex == items.size())
						{
							finished = true;
							break;
						}
						syncState.setSyncLimit(currentIndex);
					}
				}
				else
				{
					finished = true;
					int realCommandCounter = syncState.peekNextCmdId();
					ret.append("<CmdID>").append(realCommandCounter).append("</CmdID>");
					ret.append("<Target><LocURI>").append("./contact").append("</LocURI></Target>");
					ret.append("<Source>").append("<LocURI>").append("./contact").append("</LocURI>")
							.append("</Source>");
				}
			}
			ret.append("</Sync>");
			// Final appears only in the message that completes the upload.
			if (finished)
			{
				ret.append("<Final/>");
			}
			ret.append("</SyncBody>");
		}
		catch (Exception error)
		{
			error.printStackTrace();
			Log.e("SyncMLWriter", "createSyncDataBody error:" + error.toString());
			// The error is logged and rethrown unchecked, so it escapes buildMessage to the
			// caller.
			throw new RuntimeException(error);
		}
		return ret.toString();
	}
	
	public void applyAlertCode()
	{
		try
		{
			// Exceptions from beginSync are printed and swallowed, so the caller continues as if
			// the mode was applied.
			syncState.beginSync(alertCode);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void loadAlertCode()
	{
		// Takes the mode stored in syncState, replacing any value from setAlertCode.
		alertCode = syncState.getSyncMode();
	}
	
	public boolean isFinished()
	{
		return finished;
	}

	public void resetSession()
	{
		syncState.finishSync();
	}
	
	public String getSyncUrl()
	{
		return serverUrl;
	}
	
	public int getPendingCount()
	{
		return syncState.getTotalCount();
	}
}
