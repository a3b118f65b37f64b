/*
 * Hashes a string (platform-default charset) or byte array with MD5, returning 32 uppercase hex
 * characters, or null if MD5 is unavailable.
 */
package com.talnolin.cloud.vsmandroidsdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	private static final char[] HEXDIGITS = "0123456789ABCDEF".toCharArray();

	public static String md5(String string) {
		return md5(string.getBytes());
	}

	public static String md5(byte[] data) {
		byte hash[];
		try {
			hash = MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		char[] buf = new char[hash.length * 2];
		for (int i = 0; i < hash.length; i++) {
			int b = hash[i] & 0xFF;// 这一步方法是将有符号的数据转为无符号数据
			// For byte 0xA7 (167), the high nibble 10 picks 'A' and the low nibble 7 picks '7'.
			buf[i * 2] = HEXDIGITS[(b & 0xF0) >> 4];// 取高位
			buf[i * 2 + 1] = HEXDIGITS[b & 0x0F];// 取低位
		}
		return new String(buf);
	}
}
