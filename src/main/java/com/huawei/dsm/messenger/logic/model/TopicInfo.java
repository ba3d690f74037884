/*
 * Topic number and name, public and also reachable through accessors.
 */
package com.huawei.dsm.messenger.logic.model;

public class TopicInfo {
    /**
     * Stored as text, so a number like 3 is kept as "3".
     */
    public String topicnum;
    public String topicname;

    public String getTopicName() {
        return topicname;
    }
    
    public String getTopicNum() {
        return topicnum;
    }
    
    public void setTopicName(String name) {
        topicname = name;
    }
    
    public void setTopicNum(String num) {
        topicnum = num;
    }
    
    @Override
    public String toString() {
        // The name comes first: name News with number 3 prints topicname=News,topicnum=3. Parts
        // that were never set print as null.
        StringBuffer sb = new StringBuffer();
        sb.append("topicname=");
        sb.append(topicname);
        sb.append(",");
        sb.append("topicnum=");
        sb.append(topicnum);
        return sb.toString();
    }
}
