/*
 * Encrypts and decrypts strings with triple DES in ECB mode with PKCS5 padding under one fixed
 * key, and carries the ciphertext as single-line Base64. Each call builds a fresh Cipher through
 * getCipher, so no cipher state is shared between calls or threads. Any exception is printed and
 * turned into null.
 */
package com.ixdera.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES加解密,用于本地保存的信息
 */
public class TripleDesCrypto {

	private static final String ALGORITHM = "DESede";

	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	// 24字节密钥
	private static final byte[] KEY = "ixdera.local.info.key.24".getBytes();

	/**
	 * 加密,返回Base64文本;null原样返回
	 */
	public static String encryptText(String text) {
		if (text == null) {
			return null;
		}
		try {
			// The text is encoded as UTF-8 here, and decryptText decodes with UTF-8, so the two
			// round-trip any string.
			byte[] data = getCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解密encryptText的结果;null或无法解密时返回null
	 */
	public static String decryptText(String text) {
		if (text == null) {
			return null;
		}
		try {
			// NO_WRAP matches the encoder. Malformed Base64, a wrong key or bad padding throws,
			// and the method returns null.
			byte[] data = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * DESedeKeySpec takes its key material from the first 24 bytes of KEY. The factory and cipher
	 * are created anew on every call.
	 */
	private static Cipher getCipher(int mode) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, factory.generateSecret(new DESedeKeySpec(KEY)));
		return cipher;
	}
}
