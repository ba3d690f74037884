/*
 * Holds one third-party IM account bound to a main account: login name, password, nickname,
 * avatar, status, auto-login flag, gateway domain and a time value. It is Serializable, so every
 * field is part of its serialized form. Each getter returns the field as stored and each setter
 * replaces it without checks, so status and the auto-login flag accept any int.
 */
package com.huawei.dsm.messenger.logic.im.bean;

import java.io.Serializable;

/*
 * 第三方账户bean
 * 
 */
public class ThirdpartyIMAccount implements Serializable {

    private long id; // 主键id
    private String name; // 账号ID
    private String userName; // 主账号用户名
    private String password; // 帐户密码
    private String nickName; // 昵称
    private int status; // 帐户状态
    /**
     * Kept as an int rather than a boolean; the class fixes no meaning for its values.
     */
    private int isAutoLogin; // 是否自动登录
    private String image; // 用户头像
    private String loginUser; // 主账户
    /**
     * A long set through setTime; the class gives it no unit or meaning.
     */
    private long time;
    private String gatewayDomain; // 域名

    public String getGatewayDomain() {
        return gatewayDomain;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsAutoLogin() {
        return isAutoLogin;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public void setGatewayDomain(String gatewayDomain) {
        this.gatewayDomain = gatewayDomain;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsAutoLogin(int isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
