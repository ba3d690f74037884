/*
 * Result of a data-sync timestamp call: return code, message and timestamp, each starting empty
 * rather than null. The timestamp is written only through setimestamp.
 */
package com.huawei.dsm.messenger.logic.model;

/**
 * Class Name：同步数据timestamp操作结果模型 <p>
 *
 * Class Descriptor：提供同步数据操作结果信息 <p>
 * 
 */
public class TimestampResult {

    private String returnCode = "";
    
    private String msg = "";
    
    /**
     * Kept as text; no format is parsed or checked.
     */
    private String timestamp = "";

    public String getMsg() {
        return msg;
    }
    
    public String getReturnCode() {
        return returnCode;
    }
    
    public String getTimestamp() {
        return timestamp;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    public void setReturnCode(String returnCode){
        this.returnCode = returnCode;
    }
    
    public void setimestamp(String timestamp){
        this.timestamp = timestamp;
    }
}
