/*
 * Encrypts text with AES under one of two fixed keys through CryptUtil and returns the result
 * Base64-encoded; the two methods differ only in the key they pass.
 */
package unnamed;

import com.huawei.termcloud.uniaccount.crypt.CryptUtil;

public class AesCipher
{
  public static String encryptWithAppKey(String plainText)
  {
    return CryptUtil.encodeToBase64(CryptUtil.encryptToAESStr(plainText, "AES_APP_KEY_PLACEHOLDER"));
  }
  
  public static String encryptWithSecretKey(String plainText)
  {
    return CryptUtil.encodeToBase64(CryptUtil.encryptToAESStr(plainText, "AES_SECRET_KEY_PLACEHOLDER"));
  }
}
