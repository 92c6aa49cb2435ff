/*
 * Generates a 1024-bit RSA key pair as Base64 text and provides static helpers that encrypt or
 * decrypt UTF-8 strings with such Base64 keys. The private key is kept in PKCS#8 form and the
 * public key in X.509 form, the same forms the helpers decode, so the getters' output can be
 * passed straight to them. Data encrypted with one key of a pair is decrypted with the other:
 * encryptByPriKey pairs with decryptByPubKey, and encryptByPubKey with decryptByPriKey. Each
 * helper broadcasts its failures with its own code and returns null.
 */
package com.c35.ptc.as.util;

import android.util.Base64;

import com.c35.ptc.as.global.AsApplication;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 *   非对称密钥对生成工具类
 */
@SuppressWarnings("all")
public class KeyPairUtil {
	
	public final static String SEED = "www.push.example/seed"; 
	private String privateKey;
	private String publicKey;
	
	/**
	 * If RSA is unavailable, the error is broadcast and both key fields stay null.
	 */
	public KeyPairUtil(){

		try {
			KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA"); //非对称加密  RSA 密钥对生成器
			SecureRandom secureRandom = new SecureRandom();   //使用系统提供的随机数
			keyPairGen.initialize(1024, secureRandom);
			KeyPair keyPair = keyPairGen.genKeyPair();
			
			privateKey = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.DEFAULT);
			publicKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.DEFAULT);
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10055, e.toString());
		}
		
	}
	
	/**
	 * 使用密钥生成器对指定数据进行私钥加密
	 * 
	 * @param privateKey 私钥
	 * @param data 需要加密的数据
	 * @return 加密后的字符串
	 */
	public static String encryptByPriKey(String privateKey, String data){
		// Null or blank input is returned as is, so "  " comes back unencrypted; a null result
		// otherwise signals failure.
		if(data == null || "".equals(data.trim())){  //源数据 传入为空
			return data;
		}
		String encryptData = null;
		try {
			 PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			 KeyFactory keyf = KeyFactory.getInstance("RSA");  //密钥工厂类
			 PrivateKey key = keyf.generatePrivate(pkcs8KeySpec);  //生成私钥
			 
			 Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");  //密码生成器类 
			 cipher.init(Cipher.ENCRYPT_MODE, key);
			 // With a 1024-bit key, PKCS#1 padding allows at most 128 - 11 = 117 input bytes.
			 // Longer UTF-8 data makes doFinal throw, and the method returns null.
			 byte[] result = cipher.doFinal(data.getBytes("utf-8"));
			 encryptData = Base64.encodeToString(result, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10056, e.toString());
		}
		return encryptData;
	}
	
	/**
	 * 使用密钥生成器对指定数据进行公钥加密
	 * 
	 * @param publicKey 公钥
	 * @param data 需要加密的数据
	 * @return 加密后的字符串
	 */
	public static String encryptByPubKey(String publicKey, String data){
		if(data == null || "".equals(data.trim())){  //源数据 传入为空
			return data;
		}
		String encryptData = null;
		try {
			// Mirrors encryptByPriKey but builds an X.509 public key, so only the matching private
			// key can decrypt the result. The same 117-byte limit applies.
			X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey key = keyFactory.generatePublic(x509EncodedKeySpec);
			
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] result = cipher.doFinal(data.getBytes("utf-8"));
			encryptData = Base64.encodeToString(result, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10058, e.toString());
		}
		return encryptData;
	}
	
	/**
	 * 使用密钥生成器对指定数据进行私钥解密
	 * 
	 * @param privateKey  私钥
	 * @param encryptData  需要解密的数据
	 * @return 原始数据
	 */
	public static String decryptByPriKey(String privateKey, String encryptData){
		if(encryptData == null || "".equals(encryptData.trim())){   //解密数据 传入为空
			return encryptData;
		}
		String decryptData = null;
		try {
		    PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
		    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		    PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);
		    
		    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		    cipher.init(Cipher.DECRYPT_MODE, key);
		    // Blank ciphertext is returned unchanged. Otherwise the text is Base64-decoded, which
		    // with a 1024-bit key yields one 128-byte block, and the plaintext is read as UTF-8.
		    byte[] result = cipher.doFinal(Base64.decode(encryptData, Base64.DEFAULT));
		    decryptData = new String(result, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10059, e.toString());
		} 
		return decryptData;
	}
	

	/**
	 * 使用密钥生成器对指定数据进行公钥解密
	 * 
	 * @param publicKey  公钥
	 * @param encryptData   需要解密的数据
	 * @return  原始数据
	 */
	public static String decryptByPubKey(String publicKey, String encryptData){
		if(encryptData == null || "".equals(encryptData.trim())){
			return encryptData;
		}
		String decryptData = null;
		try {
			X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec (Base64.decode(publicKey, Base64.DEFAULT));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey key = keyFactory.generatePublic(x509EncodedKeySpec);
			 
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");  //密码生成器 
			cipher.init(Cipher.DECRYPT_MODE, key);
			// A wrong key or corrupted text makes doFinal fail on the padding check, which is
			// broadcast and yields null.
			byte[] result = cipher.doFinal(Base64.decode(encryptData, Base64.DEFAULT)); 
			decryptData = new String(result, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10057, e.toString());
		}
		return decryptData;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}	

}
