/*
 * Holds three public string fields and joins them as returnCode, one space, msg, two spaces,
 * resultUrl; null fields print as "null".
 */
package com.huawei.dsm.messenger.ui.settings;

public class KaixinAouthJsonObject
{

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append(returnCode).append(" ").append(msg).append("  ").append(resultUrl);
    return sb.toString();
  }

  public String returnCode;
  public String msg;
  public String resultUrl;
}
