/*
 * Tells whether a chat room was created or joined.
 */
package com.huawei.dsm.messenger.logic.im.bean;

public enum MUCType {
    CREATE, JOIN
}
