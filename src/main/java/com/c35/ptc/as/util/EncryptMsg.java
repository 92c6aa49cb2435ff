/*
 * Encrypts strings with DES and carries the ciphertext as Base64 text. The constructor derives the
 * key and initialises two static ciphers, so encode and decode work only after some instance
 * exists. Every caller uses the key of the most recently constructed instance.
 */
package com.c35.ptc.as.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptMsg {
	private static Cipher encryptCipher = null;
	private static Cipher decryptCipher = null;

	public EncryptMsg(String key) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {

		Key desKey = getKey(key.getBytes());
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, desKey);//使用DES进行加密
		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, desKey);//使用DES进行解密
	}

	/**
	 * Base64.decode throws IllegalArgumentException on malformed input before decryption runs.
	 */
	public static String decode(String src) throws UnsupportedEncodingException,
			BadPaddingException, IllegalBlockSizeException {

		// 先BASE64解码，再利用DES解密
		byte[] encrypted = Base64.decode(src, Base64.DEFAULT);
		String decoded = new String(decrypt(encrypted), "UTF-8");

		return decoded;
	}

	private static byte[] decrypt(byte[] src) throws BadPaddingException,
			IllegalBlockSizeException {
		return decryptCipher.doFinal(src);
	}

	public static String encode(String src) throws UnsupportedEncodingException,
			BadPaddingException, IllegalBlockSizeException {
		byte[] plain = src.getBytes("UTF-8");
		return Base64.encodeToString(encrypt(plain), Base64.DEFAULT);
	}

	private static byte[] encrypt(byte[] src) throws BadPaddingException,
			IllegalBlockSizeException {
		return encryptCipher.doFinal(src);
	}

	/**
	 * Takes the first 8 bytes of the key in the platform default charset, padding shorter keys
	 * with zero bytes. For example, "abc" gives its 3 bytes followed by five zeros, and longer
	 * keys are cut at 8 bytes.
	 */
	private Key getKey(byte[] arrBTmp) {
		byte[] arrB = new byte[8];

		for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
			arrB[i] = arrBTmp[i];
		}

		Key key = new SecretKeySpec(arrB, "DES");
		return key;
	}

}
