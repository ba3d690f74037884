/*
 * Carries one notification event: its ID, a count and a raw list of event parameters, all set
 * through setters.
 */
package com.huawei.dsm.messenger.logic.im.bean;

import java.util.List;

public class DSMNotification {

    private String eventID;
    private int eventCount;
    private List eventParamList;

    public int getEventCount() {
        return eventCount;
    }

    public String getEventID() {
        return eventID;
    }

    public List getEventParamList() {
        return eventParamList;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public void setEventParamList(List eventParamList) {
        this.eventParamList = eventParamList;
    }

    @Override
    public String toString() {
        // Prints only the event ID and count and leaves out the parameter list.
        return "Notification [ eventID = " + this.eventID + " ,eventCount=" + this.eventCount + " ]";
    }

}
