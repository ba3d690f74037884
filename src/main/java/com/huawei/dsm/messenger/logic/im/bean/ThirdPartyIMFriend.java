/*
 * Holds one friend from a third-party IM roster: the nickname, the jid kept in userName, a
 * presence string, a gateway domain and a numeric type. All values are set through setters.
 */
package com.huawei.dsm.messenger.logic.im.bean;

/*
 * 好友bean
 * 
 */
public class ThirdPartyIMFriend {

    private String name; // 好友昵称
    private String userName; // 好友JID
    private String showStatus;// 在线状态
    private String gatewayDomain;
    /**
     * Stored as any int; the class defines no allowed values.
     */
    private int type; // 朋友类型

    public String getGatewayDomain() {
        return gatewayDomain;
    }

    public String getName() {
        return name;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public void setGatewayDomain(String gatewayDomain) {
        this.gatewayDomain = gatewayDomain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
