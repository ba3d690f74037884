/*
 * Static helpers for instant messaging. They build ChatMessage objects for outgoing and incoming
 * messages, map numeric user types to channel names, normalise and classify JIDs, remap sdcard
 * paths and notify the UI. getUserTypeName fills the type of sent messages and also drives
 * isSmsContact, so its switch decides both. isThirdPartyJid and isUnsupportedJid both rest on
 * isReservedDomain. showToast needs the shared AppConfig.currentActivity to be set, and finished
 * messages are handed on by a broadcast that carries the message as an extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatContactInfo;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;

public class ImMessageUtils
{
    public static ChatMessage createSendMessage(Context context, String messageBody, ChatContactInfo sender, String fileType)
    {
        ChatMessage message = null;
        
        // A null context or sender returns null without building anything, so callers must check
        // the result.
        if ((null == context) || null == sender)
        {
            return message;
        }
        
        message = new ChatMessage();
        message.setUserName(context.getResources().getString(R.string.imusername));
        message.setUserNumber(AppConfig.userId);
        
        // 联系人显示姓名：如果联系人名字为空，则显示号码
        String name = sender.getName();
        if (name == null || "".equals(name.trim()))
        {
            message.setFriendName(sender.getJid());
        }
        else
        {
            message.setFriendName(sender.getName());
        }
        
        message.setFriendNumber(sender.getJid());
        message.setMessageType("send");
        // The time is stored as a decimal string of epoch milliseconds, so 1234 becomes "1234".
        message.setMessageTime(System.currentTimeMillis() + "");
        message.setStatus("sending");
        // Types outside 1 to 10 map to null, so the message type can be null.
        message.setType(getUserTypeName(sender.getUserType()));
        message.setFileType(fileType);
        
        // Only "text" keeps the body as message text. Any other file type, null included, treats
        // the body as a file path.
        if ("text".equals(fileType))
        {
            message.setMessage(messageBody);
        }
        else
        {
            message.setFilePath(messageBody);
        }
        
        return message;
    }
    
    public static ChatMessage createReceiveMessage(Context context, String jid, String messageBody, String type, String fileType)
    {
        ChatMessage message = new ChatMessage();
        
        message.setUserName(context.getResources().getString(R.string.imusername));
        // Unlike createSendMessage, the local number here comes from MessageUtil, not from
        // AppConfig.userId.
        message.setUserNumber(MessageUtil.getDsmId());
        
        // The second argument is true for every type except "im", so im senders and other senders
        // are looked up differently.
        message.setFriendName(AppHelper.getCurrentUser().getContactName(jid,!"im".equals(type)));
        message.setFriendNumber(jid);
        
        message.setStatus("delivered");
        if ("text".equals(fileType))
        {
            message.setMessage(messageBody);
        }
        else
        {
            message.setFilePath(messageBody);
        }
        message.setMessageType("receive");
        message.setMessageTime(System.currentTimeMillis() + "");
        message.setType(type);
        message.setFileType(fileType);
        
        return message;
    }
    
    /**
     * Several codes share one name: 1 to 3 give "im", and 4 and 5 give "sms". Any code not listed
     * returns null.
     */
    public static String getUserTypeName(int userType)
    {
        String name = null;
        switch (userType)
        {
            case 1:
            case 2:
            case 3:
                name = "im";
                break;
            case 4:
            case 5:
                name = "sms";
                break;
            case 6:
                name = "msn";
                break;
            case 7:
                name = "gtalk";
                break;
            case 8:
                name = "icq";
                break;
            case 9:
                name = "yahoo";
                break;
            case 10:
                name = "groupchat";
                break;
            default:
                break;
        }
        return name;
    }
    
    public static String toFullJid(String shortJid)
    {
        if (TextUtils.isEmpty(shortJid))
            return null;
        
        String jid = shortJid.trim();
        // The domain is appended when either the '@' or the service domain is missing. So "bob "
        // is trimmed to "bob" and gets the domain, while a value that already holds both is
        // returned trimmed but otherwise unchanged.
        if (jid.indexOf("@") < 0 || jid.indexOf("chat.example") < 0)
            jid = jid + "@chat.example";
        return jid;
    }
    
    public static String toFullJidWithResource(String jid, String resouce)
    {
        // The domain is always appended, even when jid already has one. A null or blank resource
        // returns that result as it is; otherwise "/" and the resource follow.
        jid += "@chat.example";
        if (resouce == null || "".equals(resouce.trim()))
            return jid;
        
        return jid + "/" + resouce;
    }
    
    /** The same JID, or jid with a domain or resource added to base, e.g. "alice@host" for "alice". */
    public static boolean extendsJid(String jid, String base)
    {
        // Checking for "@" and "/" stops a plain prefix from matching, so "alice2" does not extend
        // "alice".
        return jid.equals(base) || jid.startsWith(base + "@") || jid.startsWith(base + "/");
    }
    
    public static void sendImBroadcast(Context context, ChatMessage imMessage)
    {
        if (null != context && null != imMessage)
        {
            Intent notifyIntent = new Intent("com.huawei.android.dsm.notifiy.im");
            notifyIntent.putExtra("imMessage", imMessage);
            context.sendBroadcast(notifyIntent);
        }
    }
    
    public static void showToast(Context context, String text)
    {
        // Without a current activity there is no UI thread to post to, so the toast is dropped
        // silently.
        if(AppConfig.currentActivity == null)
            return;    
        
        AppConfig.currentActivity.runOnUiThread(new ShowToastTask(context, text));
    }
    
    public static boolean isOnlineUserType(ChatContactInfo contact)
    {
        // A null contact counts as not online. So do codes 4, 5 and 10, which getUserTypeName maps
        // to sms and groupchat, and any unknown code.
        boolean isOnlineUserType = Boolean.FALSE;
        if (contact != null)
        {
            switch (contact.getUserType())
            {
                case 1:
                case 2:
                case 3:
                case 6:
                case 7:
                case 8:
                case 9:
                    isOnlineUserType = Boolean.TRUE;
                    break;
                default:
                    break;
            }
        }
        return isOnlineUserType;
    }
    
    public static String toConferenceJid(String shortJid)
    {
        // The domain is added only when the conference domain is absent. Null or empty input is
        // returned unchanged.
        if (!TextUtils.isEmpty(shortJid) && shortJid.indexOf("conference.chat.example") < 0)
        {
            shortJid += "@conference.chat.example";
        }
        return shortJid;
    }
    
    public static boolean isReservedDomain(String jidString)
    {
        // Only exact whole-string matches count, so a JID with a user part before one of these
        // names does not match.
        return "admin".equals(jidString) || "chat.example".equals(jidString)
                || "conference.chat.example".equals(jidString) || "msn.chat.example".equals(jidString)
                || "gtalk.chat.example".equals(jidString) || "icq.chat.example".equals(jidString) || "yahoo.chat.example".equals(jidString);
    }
    
    /**
     * @param jidString 获取到的 存储的jid匹配查询 备注:xmppjid的格式一般为"user-name@domain-name"
     */
    public static boolean isThirdPartyJid(String jidString)
    {
        boolean isThirdPartyJid = false;
        int indexOf = -1;
        String domainString = null;
        
        // Empty input and the reserved names themselves are both classed as third-party.
        if (TextUtils.isEmpty(jidString))
        {
            isThirdPartyJid = true;
        }
        else if (isReservedDomain(jidString))
        {
            isThirdPartyJid = true;
        }
        else
        {
            // lastIndexOf takes the domain after the last '@'. A substring test follows, so any
            // domain that merely contains one of the gateway names is also classed as third-party.
            indexOf = jidString.lastIndexOf("@");
            
            if (-1 == indexOf)
            {
                // 没有域名信息
                isThirdPartyJid = false;
            }
            else
            {
                domainString = jidString.substring(indexOf + 1, jidString.length());
                if (domainString.indexOf("msn.chat.example") > -1 || domainString.indexOf("gtalk.chat.example") > -1
                        || domainString.indexOf("icq.chat.example") > -1 || domainString.indexOf("yahoo.chat.example") > -1
                        || domainString.indexOf("conference.chat.example") > -1)
                {
                    // 第三方域名
                    isThirdPartyJid = true;
                }
                else
                {
                    // 其它属自建域
                    isThirdPartyJid = false;
                }
            }
        }
        
        return isThirdPartyJid;
    }
    
    public static String resolveSdcardPath(String path)
    {
        if (TextUtils.isEmpty(path))
        {
            return null;
        }
        else if (path.startsWith("/sdcard"))
        {
            // The prefix is swapped only when the real external storage root does not itself start
            // with "/sdcard". Otherwise the path is returned as given.
            String sdcardPath = Environment.getExternalStorageDirectory().getPath();
            if (!TextUtils.isEmpty(sdcardPath) && !sdcardPath.startsWith("/sdcard"))
            {
                // For example, "/sdcard/a.jpg" with a root of "/mnt/sdcard" becomes
                // "/mnt/sdcard/a.jpg": the text after the leading "/sdcard" is appended to the
                // real root.
                int sdcardIndex = path.indexOf("/sdcard");
                int i = sdcardIndex + "/sdcard".length();
                return new StringBuilder().append(Environment.getExternalStorageDirectory()).append(
                        path.substring(i, path.length())).toString();
            }
        }
        return path;
    }

    /** A contact reached by SMS (user types 4 and 5). */
    public static boolean isSmsContact(ChatContactInfo contact)
    {
        return contact != null && "sms".equals(getUserTypeName(contact.getUserType()));
    }

    /** An SMS contact's id is a bare phone number, without a domain. */
    public static boolean isSmsJid(String jid)
    {
        return !TextUtils.isEmpty(jid) && jid.indexOf("@") < 0;
    }

    /** Server addresses (admin, the service domains) take no messages. */
    public static boolean isUnsupportedJid(String jid)
    {
        return isReservedDomain(jid);
    }
}
