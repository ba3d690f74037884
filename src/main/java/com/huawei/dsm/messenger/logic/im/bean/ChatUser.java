/*
 * Holds one raw, untyped List of contact info for a chat user; nothing in the class fixes the
 * element type.
 */
package com.huawei.dsm.messenger.logic.im.bean;

import java.io.Serializable;
import java.util.List;

public class ChatUser implements Serializable {

    private List contactInfoList;

    public List getContactInfoList() {
        return contactInfoList;
    }

    public void setContactInfoList(List contactInfoList) {
        this.contactInfoList = contactInfoList;
    }
}
