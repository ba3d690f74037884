/*
 * Models one chat message as a Serializable bean used for received, sent and draft messages.
 * String constants give its direction, channel, delivery status, attachment kind and download
 * state. Most setters store values as given, but setMessage, setType and setFileType work
 * together. When a non-SMS message's text matches the location pattern, setMessage forces the file
 * type to location and locks it, and later setFileType calls are ignored. Only setType with SMS
 * resets the file type to text and unlocks it, so the order of setType and setMessage decides the
 * final file type. Identity in equals and hashCode rests on the friend number and id.
 */
package com.huawei.dsm.messenger.logic.im.bean;

import android.content.Context;
import android.text.SpannableString;
import android.text.format.DateUtils;

import com.huawei.dsm.messenger.logic.im.service.LocationListener;

import java.io.Serializable;

/**
 * 
 * 消息bean
 * 
 */
public class ChatMessage implements Serializable {

    public static final String MESSAGE_TYPE_RECEIVE = "receive";
    public static final String MESSAGE_TYPE_SEND = "send";
    public static final String MESSAGE_TYPE_DRAFT = "draft";

    public static final String MESSAGE_TYPE_IM = "im";
    public static final String MESSAGE_TYPE_SMS = "sms";
    public static final String MESSAGE_TYPE_GROUPCHAT = "groupchat";
    public static final String MESSAGE_TYPE_MSN = "msn";
    public static final String MESSAGE_TYPE_GTALK = "gtalk";
    public static final String MESSAGE_TYPE_ICQ = "icq";
    public static final String MESSAGE_TYPE_YAHOO = "yahoo";

    public static final String MESSAGE_STATUS_SENDING = "sending";// 消息发送中
    public static final String MESSAGE_STATUS_SENDED = "sended";// 消息发送完成
    public static final String MESSAGE_STATUS_DELIVERED = "delivered";// 消息成功投递
    public static final String MESSAGE_STATUS_DISPLAYED = "displayed";// 消息为已读
    public static final String MESSAGE_STATUS_SENDFAIL = "sendfail";// 消息发送失败

    public static final String MESSAGE_FILETYPE_TEXT = "text";// 文字消息
    public static final String MESSAGE_FILETYPE_IMAGE = "image"; // 图片附件消息
    public static final String MESSAGE_FILETYPE_AUDIO = "audio"; // 音频附件消息
    public static final String MESSAGE_FILETYPE_VIDEO = "video"; // 视频附件消息
    public static final String MESSAGE_FILETYPE_FILE = "file"; // 普通文件附件消息
    public static final String MESSAGE_FILETYPE_APK = "apk"; // APK文件附件消息
    public static final String MESSAGE_FILETYPE_LOCATION = "location"; // 位置文件附件消息

    public static final String ATTACH_DOWNLOAD_STATUS_OK = "ok";
    public static final String ATTACH_DOWNLOAD_STATUS_NEEDDOWNLOAD = "needdownload";
    public static final String ATTACH_DOWNLOAD_STATUS_DOWNLOADING = "downloading";
    public static final String ATTACH_DOWNLOAD_STATUS_DOWNLOAD_FAILED = "downloadfailed";

    private long id; // 主键id

    private String userName; // 主账号用户名
    private String userNumber; // 主账号号码

    private String friendNumber; // 聊天的朋友号码
    private String friendName; // 聊天的友名

    private String message;// 消息内容
    private String messageType;// receive 接收到 send 发送的 ; draft 草稿
    private String messageTime;// 消息时间，精确到毫秒
    private String status;// 消息状态，是否成功送达
    private String type;// 消息类型 im sms groupchat
    private String fileType;// 消息内容是文件时，此值标示是的那种类型文件
    private String packetId;
    private String filePath;

    /**
     * These are the cached display date and time, filled once by initMessageTimeAndData while
     * dayString is still null.
     */
    public String dayString;
    public String time;

    private String fileName;
    private String fileSize;

    /**
     * Starts as empty, not null. The getter maps only null to the OK status, so an empty value is
     * returned as is.
     */
    private String attachmentDownload = "";
    /**
     * Only setMessage sets this flag, and only setType with SMS clears it.
     */
    private boolean fileTypeLocked; // 附件类型是否被锁定

    private double progress;// 文件传输进度

    public String locationInfo;
    public SpannableString span;
    public LocationListener mLocationCallback;
    private String downloadUrl;// 文件下载url

    public ChatMessage() {
        super();
    }

    private static boolean isLocationMessage(String sMessage) {

        if (null == sMessage) {
            return false;
        }
        // Accepts "loc:", then two comma-separated decimals, each with an optional minus and a
        // required dot, then an optional "|" with any text. "loc:12.5,-3.25|Park" matches, but
        // "loc:12,3" does not.
        return sMessage.matches("^loc:-?\\d*\\.\\d*,-?\\d*\\.\\d*(\\|.*)?$");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        ChatMessage other = (ChatMessage) obj;
        // When the friend numbers are null, two messages are equal whatever their ids or packet
        // ids.
        if (friendNumber == null) {
            if (other.friendNumber != null) {
                return false;
            }
        } else {
            if (!friendNumber.equals(other.friendNumber)) {
                return false;
            }
            // The packet id is compared only when this message has one, so a null packet id here
            // matches any packet id on the other side.
            if (packetId != null && !packetId.equals(other.packetId)) {
                return false;
            }
            if (id != other.id) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        if (friendNumber == null) {
            return 0;
        }
        // Combines the friend number's hash with the id folded to 32 bits; for id 5 the fold gives
        // 5 ^ 0 = 5. Messages that are equal under equals share the friend number and id, so their
        // hashes match.
        return 31 * friendNumber.hashCode() + (int) (id ^ (id >>> 32));
    }

    public String getAttachmentDownload() {

        return attachmentDownload == null ? ATTACH_DOWNLOAD_STATUS_OK : attachmentDownload;
    }

    public String getDownloadUrl() {

        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getFriendNumber() {
        return friendNumber;
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getMessageType() {

        return messageType;
    }

    public String getPacketId() {
        return packetId;
    }

    /**
     * Returns the stored value times 100, so a stored 0.25 reads as 25.0. setProgress stores the
     * value without scaling.
     */
    public double getProgress() {
        return progress * 100;
    }

    /**
     * @return 状态
     */
    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {

        return userNumber;
    }

    public void initMessageTimeAndData(Context context) {

        // The body runs only once per object, so later calls keep the first formatted strings even
        // if messageTime changes.
        if (this.dayString == null) {
            // messageTime must hold epoch milliseconds as decimal text; null or non-numeric text
            // throws NumberFormatException.
            long time = Long.parseLong(this.messageTime);
            // dayString gets the date with the year and time gets the clock time, both formatted
            // through the given context.
            this.dayString = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_YEAR);
            this.time = DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);
        }
    }

    public void setAttachmentDownload(String attachmentDownload) {
        this.attachmentDownload = attachmentDownload;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(String fileType) {

        // While a location message has locked the type, this call is ignored, so callers cannot
        // overwrite the type.
        if (!fileTypeLocked) {
            this.fileType = fileType;
        }
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setFriendNumber(String friendNumber) {
        this.friendNumber = friendNumber;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage(String message) {

        // SMS text is never treated as a location. A null or other type lets the pattern check
        // run.
        if (!MESSAGE_TYPE_SMS.equals(this.type)) {
            if (ChatMessage.isLocationMessage(message)) {
                this.fileType = ChatMessage.MESSAGE_FILETYPE_LOCATION;
                // The lock stays set after later non-location messages; only setType with SMS
                // clears it.
                this.fileTypeLocked = true;
            }
        }

        this.message = message;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public void setMessageType(String messageType) {

        this.messageType = messageType;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {

        // 短信类型时重置文件类型及其锁定状态
        if (MESSAGE_TYPE_SMS.equals(type)) {
            // Resets the type to text even if a location message set it earlier, so a message
            // switched to SMS shows as text.
            this.fileType = ChatMessage.MESSAGE_FILETYPE_TEXT;
            this.fileTypeLocked = false;

        }
        this.type = type;

    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNumber(String userNumber) {

        this.userNumber = userNumber;
    }

    @Override
    public String toString() {
        // Leaves out the attachment fields: file name, size, download state, progress and download
        // URL.
        return "ChatMessage [ id = " + this.id + " ,userName=" + this.userName + " ,userNumber=" + this.userNumber
                + ", friendName=" + this.friendName + ", friendNumber=" + this.friendNumber + ", message="
                + this.message + ", messageType=" + this.messageType + ", messageTime=" + this.messageTime
                + ", status=" + this.status + ", type=" + this.type + ", fileType=" + this.fileType + ", packetId="
                + this.packetId + ", filePath=" + this.filePath + " ]";
    }
}
