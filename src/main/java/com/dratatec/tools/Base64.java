/*
 * Encodes bytes as one line of standard Base64 text with no line breaks.
 */
package com.dratatec.tools;

/**
 * Base64编码
 */
public class Base64 {

	/**
	 * @return 不换行的Base64文本
	 */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
