/*
 * Plain holder for an authorization reply's code, description and result, filled from JSON by
 * SinaAouthJson.
 */
package com.huawei.dsm.messenger.ui.settings;

public class SinaAouthJsonObject {
    public String resultCode;
    public String resultDesc;
    public String result;
    
    @Override
    public String toString() {
        return resultCode + " " + resultDesc + "  " + result;
    }
}
