/*
 * Stand-in support: reads the passwords that the app sends encrypted (Base64 of the hex AES text that
 * com.huawei.termcloud.uniaccount.crypt.CryptUtil makes with the app's or the secret key string), so the
 * stand-in account server can check them. Text that is not such a cipher text is taken as it is.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class PasswordCipher {

    private static final String[] KEYS = {"AES_APP_KEY_PLACEHOLDER", "AES_SECRET_KEY_PLACEHOLDER"};

    private PasswordCipher() {
    }

    static String decrypt(String text) {
        byte[] cipherBytes;
        try {
            String hex = new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
            if (hex.length() == 0 || hex.length() % 32 != 0 || !hex.matches("[0-9a-f]+")) {
                return text;
            }
            cipherBytes = new byte[hex.length() / 2];
            for (int i = 0; i < cipherBytes.length; i++) {
                cipherBytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (IllegalArgumentException e) {
            return text;
        }
        for (String key : KEYS) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
                return new String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8);
            } catch (GeneralSecurityException e) {
                // not this key
            }
        }
        return text;
    }
}
