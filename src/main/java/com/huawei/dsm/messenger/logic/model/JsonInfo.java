package com.huawei.dsm.messenger.logic.model;

/**
 * <p/>
 * 系统中json交互的消息体父类
 * 
 */
public class JsonInfo implements java.io.Serializable {

}
