/*
 * Describes one multi-user chat room with a jid, a room name, a timestamp string and whether the
 * room was created or joined.
 */
package com.huawei.dsm.messenger.logic.im.bean;

public class MUCRoom {

    private long id; // 主键id
    private String jid;
    private String roomName;
    private String timeStamp;
    private MUCType mucType;

    /**
     * Leaves every field null or 0 for the setters to fill.
     */
    public MUCRoom() {
    }

    /**
     * mucName becomes the jid and from becomes the room name; id stays 0 until setId is called.
     */
    public MUCRoom(String mucName, String from, MUCType mucType, String timeStamp) {
        this.jid = mucName;
        this.roomName = from;
        this.mucType = mucType;
        this.timeStamp = timeStamp;
    }

    public long getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public MUCType getMucType() {
        return mucType;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMucType(MUCType mucType) {
        this.mucType = mucType;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
