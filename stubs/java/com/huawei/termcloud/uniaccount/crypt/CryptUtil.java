/*
 * Stand-in for the maker's private com.huawei.termcloud.uniaccount.crypt.CryptUtil, which cannot
 * be had. Written from its callers (AesCipher, SyncMLWriter, ThirdPartyImManager) with the JDK:
 * encryptToAESStr gives the hex text of AES/ECB/PKCS5Padding over the UTF-8 bytes, keyed with the
 * first 16 bytes of SHA-256(key); encodeToBase64 gives the Base64 text of the UTF-8 bytes.
 * A server stand-in reverses it with the same key string.
 */
package com.huawei.termcloud.uniaccount.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptUtil {
	private CryptUtil() {
	}

	public static String encodeToBase64(String text) {
		if (text == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String encryptToAESStr(String text, String key) {
		if (text == null || key == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
			byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(out.length * 2);
			for (byte b : out) {
				hex.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
