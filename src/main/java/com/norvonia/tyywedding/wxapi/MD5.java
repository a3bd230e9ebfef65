package com.norvonia.tyywedding.wxapi;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 32 位小写 MD5（UTF-8）
	 */
	public static String encryption(String plain) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
