/*
 * Encrypts and decrypts UTF-8 text with AES under a per-session key that the caller passes in as
 * Base64, and carries the ciphertext as Base64 text. Both public methods first decode the key
 * through theSessionKey and return null or blank input untouched. On any caught crypto or encoding
 * failure they return null, after printing the stack trace and broadcasting an exception message
 * under a numeric code for that exception type. decrypt reads what encrypt produced only with the
 * same key, since both request the same plain "AES" transformation.
 */
package com.c35.ptc.as.util;

import android.util.Base64;

import com.c35.ptc.as.global.AsApplication;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * SessionKeyAesUtil
 */
public class SessionKeyAesUtil {

	/**
	 * <strong>
	 * Decrypt text between Android devices and the gate by the SessionKey.
	 * </strong>
	 * @param sessionKeyBase64 Session Key
	 * @param base64 Base64 ciphertext to decrypt
	 * @return The plaintext after parsing; the input itself when it is null or blank; null when an exception is thrown
	 */
	public static String decrypt(String sessionKeyBase64, String base64) {

		// The key must decode to 16, 24 or 32 bytes for AES; for example a 24-character Base64
		// string ending in "==" gives 16 bytes and AES-128, while other lengths fail in
		// cipher.init with InvalidKeyException, code 10069.
		byte[] sessionKey = theSessionKey(sessionKeyBase64);

		String ret = base64;

		// Null or whitespace-only ciphertext skips decryption and is returned as given, so "  "
		// comes back as "  ".
		if (base64 != null && !"".equals(base64.trim()) && sessionKey != null) {

			// From here any caught failure leaves null, which a caller cannot tell apart from a
			// null input.
			ret = null;

			try {

				// Malformed Base64 raises IllegalArgumentException, which none of the catch
				// clauses below handles, so it reaches the caller instead of yielding null.
				byte[] encrypted = Base64.decode(base64, Base64.DEFAULT);

				SecretKeySpec sKeySpec = new SecretKeySpec(sessionKey, "AES");

				// Plain "AES" takes the provider's default mode and padding, which must match the
				// side that encrypted the text.
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
				// Ciphertext whose length is not a whole number of 16-byte blocks fails with
				// IllegalBlockSizeException, and a wrong key typically shows up as
				// BadPaddingException.
				byte[] disencypted = cipher.doFinal(encrypted); // decipher

				ret = new String(disencypted, "utf-8");

			} catch (NoSuchAlgorithmException e) {
				// Each caught type is broadcast under its own code, 10067 to 10072 for decryption,
				// and the method then returns null.
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10067, e.toString());
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10068, e.toString());
			} catch (InvalidKeyException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10069, e.toString());
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10070, e.toString());
			} catch (BadPaddingException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10071, e.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10072, e.toString());
			}

		}

		return ret;

	}
	
	/**
	 * <strong>
	 * Encrypt plaintext between Android devices and the gate by the SessionKey.
	 * </strong>
	 * @param sessionKeyBase64 Session Key
	 * @param srcStr Plaintext Of The Need To Encrypted The Text
	 * @return The Base64 ciphertext; the input itself when it is null or blank; null when an exception is thrown
	 */
	public static String encrypt(String sessionKeyBase64, String srcStr) {
		
		// A key that decodes to zero bytes makes the SecretKeySpec constructor throw
		// IllegalArgumentException, which is not caught.
		byte[] sessionKey = theSessionKey(sessionKeyBase64);

		String ret = srcStr;
		
		if(srcStr!=null && !"".equals(srcStr.trim()) && sessionKey!=null){
			
			ret = null;

			try {  
				
	            SecretKeySpec sKeySpec = new SecretKeySpec(sessionKey, "AES");
	            
	            Cipher cipher = Cipher.getInstance("AES");
	            
	            byte[] plainBytes = srcStr.getBytes("utf-8");
	            
	            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
	            
	            byte[] encypted = cipher.doFinal(plainBytes);

	            // DEFAULT wraps lines every 76 characters and ends the text with a newline, a form
	            // that decrypt's Base64.decode accepts.
	            ret =  android.util.Base64.encodeToString(encypted, android.util.Base64.DEFAULT);
                
	        } catch (NoSuchAlgorithmException e) {
	            // Encryption failures use codes 10061 to 10066, separate from the decryption
	            // codes, so a broadcast shows which direction failed.
	            e.printStackTrace();  
	            GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10061, e.toString());
	        } catch (NoSuchPaddingException e) {
	            e.printStackTrace();  
	            GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10062, e.toString());
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();  
	            GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10063, e.toString());
            } catch (InvalidKeyException e) {
                e.printStackTrace();
                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10064, e.toString());
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();  
                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10065, e.toString());
            } catch (BadPaddingException e) {
                e.printStackTrace(); 
                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10066, e.toString());
            }

		}
		
		return ret;
	}

	/**
	 * Turns the Base64 key text into raw key bytes; the argument is not checked for null here.
	 */
	private static byte[] theSessionKey(String sessionKeyBase64) {

		return Base64.decode(sessionKeyBase64, Base64.DEFAULT);
	}

}
