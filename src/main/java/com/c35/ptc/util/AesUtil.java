/*
 * Encrypts and decrypts UTF-8 text with AES under a fixed key derived from the LOCALKEYCODE
 * constant, carrying the ciphertext as Base64 text. Because the key is rebuilt from the constant
 * on every call, no key is passed in, and any call made with the same constant can read values
 * produced by another. Null or blank input comes back unchanged. A caught crypto or encoding
 * failure yields null, after a printed stack trace and an exception broadcast under a numeric
 * code.
 */
package com.c35.ptc.util;

import android.util.Base64;

import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.GlobalTools;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AesUtil
 */
public class AesUtil {

	/**
	 * Used only as seed bytes for the key digest, so any edit here leaves every previously
	 * encrypted value unreadable.
	 */
	public final static String LOCALKEYCODE = "LOCAL_KEY_SEED_PLACEHOLDER";
	
	
	
	/**
	 * 
	 * @param base64 加密文本
	 * @return 処理解析後の平文 
	 */
	public static String decrypt(String base64) {

		String ret = base64;

		// Null or whitespace-only input is returned as given; for example "" returns "" and null
		// returns null.
		if (base64 != null && !"".equals(base64.trim())) {

			// Past this point a failure leaves null, which a caller cannot tell apart from a null
			// input.
			ret = null;

			try {
				// the key is the first 128 bits of the seed's SHA-256, the same on every run
				byte[] enCodeFormat = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(
						LOCALKEYCODE.getBytes("utf-8")), 16);
				SecretKeySpec sKeySpec = new SecretKeySpec(enCodeFormat, "AES");

				// Plain "AES" uses the provider's default mode and padding, and encrypt below
				// requests the same transformation so that its output can be read here.
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE, sKeySpec);

				// Malformed Base64 throws IllegalArgumentException, which no catch clause handles;
				// a wrong key or damaged ciphertext surfaces instead as BadPaddingException or
				// IllegalBlockSizeException.
				byte[] decrypted = cipher.doFinal(Base64.decode(base64, Base64.DEFAULT));
				// decipher
				ret =  new String(decrypted, "utf-8");

			} catch (NoSuchAlgorithmException e) {
				// Decryption failures are broadcast with codes 10083 to 10088, one code per
				// exception type.
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10083, e.toString());
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10084, e.toString());
			} catch (InvalidKeyException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10085, e.toString());
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10086, e.toString());
			} catch (BadPaddingException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10087, e.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10088, e.toString());
			}

		}

		return ret;
	}
	
	
	/**
	 * 
	 * @param s 平文
	 * @return 暗号化後のbase64処理された文
	 */
	public static String encrypt(String s) {

		String ret = s;

		if (s != null && !"".equals(s.trim())) {

			ret = null;

			try {
				// the key is the first 128 bits of the seed's SHA-256, the same on every run
				byte[] enCodeFormat = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(
						LOCALKEYCODE.getBytes("utf-8")), 16);
				SecretKeySpec sKeySpec = new SecretKeySpec(enCodeFormat, "AES");
				Cipher cipher = Cipher.getInstance("AES");

				byte[] bytes = s.getBytes("utf-8");

				cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);

				// A 16-byte ciphertext, one AES block, becomes 24 Base64 characters plus the
				// trailing newline that DEFAULT adds.
				byte[] encypted = cipher.doFinal(bytes);
				// use base64 after encrypt
				ret =  android.util.Base64.encodeToString(encypted, android.util.Base64.DEFAULT);
				

			} catch (NoSuchAlgorithmException e) {
				// Encryption failures use codes 10078 to 10082, except BadPaddingException, which
				// is sent with code 10000 and the exception's message instead of its toString
				// text.
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10078, e.toString());
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10079, e.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10080, e.toString());
			}catch (InvalidKeyException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10081, e.toString());
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10082, e.toString());
			} catch (BadPaddingException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10000, e.getMessage());
			}

		}
		return ret;
	}

}
