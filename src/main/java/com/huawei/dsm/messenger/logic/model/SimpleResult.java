package com.huawei.dsm.messenger.logic.model;

/**
 * Class Name：系统通用结果模型 <p>
 *
 * Class Descriptor：无特殊逻辑，只是作为通用的操作结果返回模型 <p>
 *
 * Function List: none<p>
 * 
 */
public class SimpleResult {
    
    /**
     * Both values start as empty strings, so a getter returns "" rather than null until it is set.
     * A setter stores null if it is given null.
     */
    private String mResultCode = "";
    
    private String mResultDesc = "";
    
    /**
     * Get mResultCode attribute
     * 
     * @return mResultCode attribute
     */
    public String getmResultCode() {
        return mResultCode;
    }
    
    /**
     * Get mResultDesc attribute
     * 
     * @return mResultDesc attribute
     */
    public String getmResultDesc() {
        return mResultDesc;
    }
    
    /**
     * Set Code attribute
     * 
     * @param pResultCode Code attribute
     */
    public void setmResultCode(String pResultCode) {
        mResultCode = pResultCode;
    }
    
    /**
     * Set Desc attribute
     * 
     * @param pResultDesc Desc attribute
     */
    public void setmResultDesc(String pResultDesc) {
        mResultDesc = pResultDesc;
    }
    
}
