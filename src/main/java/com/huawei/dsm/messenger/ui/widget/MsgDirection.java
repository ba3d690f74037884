package com.huawei.dsm.messenger.ui.widget;

/**
 * Which side a message sits on; RIGHT picks the outgoing background.
 */
public enum MsgDirection {
    LEFT, RIGHT
}
