/*
 * Result of a verification-code operation: a return code and a message. Both start empty, so
 * getters return non-null values unless a setter is passed null.
 */
package com.huawei.dsm.messenger.logic.model;

/**
 * Class Name：校验码操作结果模型 <p>
 *
 * Class Descriptor：提供操作验证码的结果信息 <p>
 * 
 */
public class VerificationCodeResult {

    private String returnCode = "";
    
    private String msg = "";
    

    public String getMsg() {
        return msg;
    }
    
    public String getReturnCode() {
        return returnCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    public void setReturnCode(String returnCode){
        this.returnCode = returnCode;
    }
    
}
