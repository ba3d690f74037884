/*
 * Mutable login record holding id, dsmid, country number, phone, password, device token and update
 * time, reached only through accessors. Fields keep whatever is set, and nothing is checked.
 */
package com.huawei.dsm.messenger.logic.model;

public class LoginBean {
    /**
     * id and updatetime are boxed, so an unset value reads as null rather than 0. Unboxing either
     * one while it is still unset throws NullPointerException.
     */
    private Integer id;
    private String dsmid;
    private String countryNum;
    private String phone;
    private String password;
    private String deviceToken;
    private Long updatetime;

    public LoginBean() {
    }

    /**
     * The six-argument form leaves deviceToken null; only setDeviceToken assigns it.
     */
    public LoginBean(Integer id, String dsmid, String countryNum, String phone, String password, Long updatetime) {
        this.id = id;
        this.dsmid = dsmid;
        this.countryNum = countryNum;
        this.phone = phone;
        this.password = password;
        this.updatetime = updatetime;
    }

    public String getCountryNum() {
        return countryNum;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDsmid() {
        return dsmid;
    }

    public Integer getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

    public void setCountryNum(String countryNum) {
        this.countryNum = countryNum;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDsmid(String dsmid) {
        this.dsmid = dsmid;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

}
