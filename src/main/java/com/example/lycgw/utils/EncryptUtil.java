package com.example.lycgw.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * 密码加密: AES, 密钥取服务端临时 key 的 MD5, 结果 Base64. 服务端用同一 key 解密.
 */
public class EncryptUtil {

	private final SecretKeySpec key;

	private EncryptUtil(String accessKey) throws Exception {
		// MD5 yields 16 bytes, so the key is always AES-128, whatever the length of accessKey.
		key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(accessKey.getBytes("UTF-8")), "AES");
	}

	/** text 为待加密文本 (由 encrypt 传入其字节), key 为临时 key */
	public static EncryptUtil getInstance(String text, String key) throws Exception {
		return new EncryptUtil(key);
	}

	public String encrypt(byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, key);
		// NO_WRAP gives one Base64 line with no trailing newline.
		return Base64.encodeToString(c.doFinal(data), Base64.NO_WRAP);
	}
}
