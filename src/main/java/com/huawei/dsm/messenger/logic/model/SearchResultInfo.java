package com.huawei.dsm.messenger.logic.model;

/**
 * One person found by the people search: the ranking row's fields plus city, profession, fans and
 * online status. Every field stays null until its setter runs.
 */
public class SearchResultInfo extends SearchTopInfo {

    private String city;

    private String profession;

    private String fansAmount;

    private String status;

    public String getCity() {
        return city;
    }

    public String getFansAmount() {
        return fansAmount;
    }

    public String getProfession() {
        return profession;
    }

    public String getStatus() {
        return status;
    }

    public void setCity(String c) {
        city = c;
    }

    public void setFansAmount(String f) {
        fansAmount = f;
    }

    public void setProfession(String p) {
        profession = p;
    }

    public void setStatus(String s) {
        status = s;
    }
}
