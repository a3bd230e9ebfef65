/*
 * Opens an HTTP GET stream with 10-second connect and read timeouts.
 */
package com.norvonia.tyywedding.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络读取
 */
public class NetWork {

	/** 打开网址的输入流，失败时返回null */
	public static InputStream getInputStream(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200, or any exception, yields null; the caller owns and closes
			// the returned stream.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : null;
		} catch (Exception e) {
			return null;
		}
	}
}
