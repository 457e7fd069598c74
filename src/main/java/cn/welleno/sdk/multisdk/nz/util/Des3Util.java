/*
 * Encrypts text with Triple DES under a text key and returns Base64, or null if the cipher or
 * encoding fails.
 */
package cn.welleno.sdk.multisdk.nz.util;

import android.util.Base64;

import cn.welleno.sdk.gosdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES(DESede/ECB/PKCS5Padding)加密，密钥取 UTF-8 的前 24 字节（不足补 0），结果为 Base64
 */
public class Des3Util {
	private static final String TAG = "Des3Util";

	public static String encrypt(String data, String key) {
		try {
			// Arrays.copyOf both cuts and pads, so a 16-byte key becomes 24 bytes whose last 8 are
			// zero.
			byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 24);
			// ECB uses no IV, so the same data and key always give the same output. PKCS5 padding
			// turns 10 bytes of data into 16, which NO_WRAP Base64 writes as 24 characters with no
			// line breaks.
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes)));
			return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			Utils.showLog(Utils.ERROE, TAG, "encrypt fail: " + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			Utils.showLog(Utils.ERROE, TAG, "encrypt fail: " + e.getMessage());
		}
		// A null key or null data throws NullPointerException from getBytes, which is not caught
		// here.
		return null;
	}
}
