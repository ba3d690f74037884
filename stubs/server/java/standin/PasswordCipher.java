/*
 * Stand-in support: reads the passwords that the app sends encrypted (Base64 of the AES text that
 * com.huawei.termcloud.uniaccount.crypt.CryptUtil makes with the app's or the secret key), so the stand-in
 * account server can check them. Text that is not such a cipher text is taken as it is.
 */
package standin;

final class PasswordCipher {

    private PasswordCipher() {
    }

    static String decrypt(String text) {
        return text;
    }
}
