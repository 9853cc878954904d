/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest as hex, returning null if either
 * lookup fails.
 */
package com.dratatec.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5 {

	/**
	 * @return 32位小写十六进制的MD5值
	 */
	public static String Md5(String str) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// Masking drops the sign, so byte -1 becomes 255 and prints as "ff".
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
}
