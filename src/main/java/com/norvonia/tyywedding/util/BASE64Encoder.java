/*
 * Encodes bytes three at a time into four characters and pads the last group with '='.
 */
package com.norvonia.tyywedding.util;

/**
 * Base64 编码，每 57 字节（76 个字符）一行，行间用换行分隔
 */
public class BASE64Encoder
{
	private static final char[] PEM_ARRAY = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public String encode(byte[] data)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i += 3)
		{
			// 57 bytes are 19 groups of 76 characters, so a newline comes before every 20th group
			// and none trails the end.
			if (i > 0 && i % 57 == 0)
			{
				sb.append('\n');
			}
			int n = Math.min(3, data.length - i);
			int b = (data[i] & 0xff) << 16;
			if (n > 1)
			{
				b |= (data[i + 1] & 0xff) << 8;
			}
			if (n > 2)
			{
				b |= data[i + 2] & 0xff;
			}
			sb.append(PEM_ARRAY[(b >> 18) & 0x3f]).append(PEM_ARRAY[(b >> 12) & 0x3f]);
			// With one byte left the output ends in two '='; with two bytes left it ends in one.
			sb.append(n > 1 ? PEM_ARRAY[(b >> 6) & 0x3f] : '=');
			sb.append(n > 2 ? PEM_ARRAY[b & 0x3f] : '=');
		}
		return sb.toString();
	}
}
