/*
 * Carries one delivery receipt: a sender, a packet ID, a status string and a numeric type, all set
 * by the constructor.
 */
package com.huawei.dsm.messenger.logic.im.bean;

/**
 * 
 * 消息回执bean
 * 
 */
public class MessageStatus {

    private String from;
    private String packetID;
    private String status;
    private int type;

    /**
     * Takes the type first, then the sender, packet ID and status. Each value is stored unchecked
     * and can be replaced by setters.
     */
    public MessageStatus(int type, String from, String packetID, String status) {
        super();
        this.type = type;
        this.from = from;
        this.packetID = packetID;
        this.status = status;
    }

    public String getFrom() {
        return from;
    }

    public String getPacketID() {
        return packetID;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
