/*
 * Sends a blocking form POST and returns the response body as a UTF-8 string, so it must run off
 * the main thread.
 */
package com.norvonia.tyywedding.tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步的HTTP请求（在后台线程中调用）
 */
public class HttpUtils {

	/** 以表单方式POST，返回响应内容 */
	public static String doPost(String url, Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		// Each key and value is URL-encoded and pairs are joined with '&'. For example {a=1, b="x
		// y"} becomes a=1&b=x+y. A null value is sent as an empty value.
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// For an error HTTP status, getInputStream throws, so the caller sees an exception instead
		// of a body.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// read returns -1 at end of stream, which ends the loop.
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		in.close();
		conn.disconnect();
		return buf.toString("UTF-8");
	}
}
