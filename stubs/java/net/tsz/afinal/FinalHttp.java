// Stand-in for afinal's FinalHttp: real HTTP over java.net.HttpURLConnection, run on a thread
// pool, with the AjaxCallBack called on the main thread. GET, POST as a form (multipart when
// AjaxParams holds files, or any HttpEntity with its content type) and download to a file.
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.HttpEntity;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike afinal's FinalHttp, there is no put, no delete, no blocking getSync or postSync, and no
 * configUserAgent or configCookieStore. The callback also never gets onLoading progress, only
 * onStart and then one onSuccess or onFailure, where afinal reports progress once it is turned on.
 */
public class FinalHttp {
	private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalHttp");
			t.setDaemon(true);
			return t;
		}
	});

	/** Headers sent with every later request; adding a name again replaces its value. */
	private final Map<String, String> clientHeaderMap = new HashMap<String, String>();
	private int timeout = 10 * 1000;
	private int retryCount = 5;

	public FinalHttp() {
	}

	public void addHeader(String header, String value) {
		synchronized (clientHeaderMap) {
			clientHeaderMap.put(header, value);
		}
	}

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** How often a request that could not reach the server is tried again (not after a timeout). */
	public void configRequestExecutionRetryCount(int count) {
		this.retryCount = count;
	}

	public HttpHandler<String> get(String url, AjaxCallBack<String> callBack) {
		return send("GET", url, null, null, null, null, callBack);
	}

	public HttpHandler<String> get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		return send("GET", params == null ? url : url + "?" + params, null, null, null, null, callBack);
	}

	public HttpHandler<String> post(String url, AjaxCallBack<String> callBack) {
		return send("POST", url, null, null, null, null, callBack);
	}

	public HttpHandler<String> post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		return send("POST", url, params, null, null, null, callBack);
	}

	/** Posts the entity (none when null) as the body with the given Content-Type. */
	public HttpHandler<String> post(String url, HttpEntity entity, String contentType, AjaxCallBack<String> callBack) {
		return send("POST", url, null, entity, contentType, null, callBack);
	}

	/** Saves the answer to target (replacing it; isResume is not supported) and hands back the file. */
	public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
		return send("GET", url, null, null, null, new File(target), callBack);
	}

	private <T> HttpHandler<T> send(final String method, final String url, final AjaxParams params,
			final HttpEntity entity, final String contentType, final File target, final AjaxCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		final Map<String, String> headers;
		synchronized (clientHeaderMap) {
			headers = new HashMap<String, String>(clientHeaderMap);
		}
		final int timeout = this.timeout;
		final int retries = this.retryCount;
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		return new HttpHandler<T>(executor.submit(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				IOException error = null;
				for (int i = 0;; i++) {
					try {
						result = execute(method, url, params, entity, contentType, target, headers, timeout);
						error = null;
						break;
					} catch (IOException e) {
						error = e;
						if (e instanceof StatusException || e instanceof InterruptedIOException || i >= retries) {
							break;
						}
					}
				}
				final Object r = result;
				final IOException e = error;
				main.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (e == null) {
							callBack.onSuccess((T) r);
						} else {
							int errorNo = e instanceof StatusException ? ((StatusException) e).status : 0;
							callBack.onFailure(e, errorNo, e.getMessage());
						}
					}
				});
			}
		}));
	}

	private static Object execute(String method, String url, AjaxParams params, HttpEntity entity, String contentType, File target,
			Map<String, String> headers, int timeout) throws IOException {
		// Cookies from answers are kept here only if a default java.net.CookieHandler has been
		// installed. afinal's HttpClient keeps cookies in its own store and sends them with later
		// requests of the same FinalHttp.
		HttpURLConnection c = (HttpURLConnection) new URL(ascii(url)).openConnection();
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setRequestMethod(method);
			for (Map.Entry<String, String> h : headers.entrySet()) {
				c.setRequestProperty(h.getKey(), h.getValue() == null ? "" : h.getValue());
			}
			if ("POST".equals(method)) {
				c.setDoOutput(true);
				if (entity != null || contentType != null) {
					c.setRequestProperty("Content-Type", contentType);
					OutputStream out = c.getOutputStream();
					if (entity != null) {
						entity.writeTo(out);
					}
					out.close();
				} else if (params != null && !params.fileParams.isEmpty()) {
					String boundary = "----afinal" + System.currentTimeMillis();
					c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					writeMultipart(c.getOutputStream(), params, boundary);
				} else {
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = c.getOutputStream();
					out.write((params == null ? "" : params.toString()).getBytes("UTF-8"));
					out.close();
				}
			}
			int status = c.getResponseCode();
			if (status >= 300) {
				throw new StatusException(status, c.getResponseMessage());
			}
			InputStream in = c.getInputStream();
			OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target);
			try {
				copy(in, out);
			} finally {
				in.close();
				out.close();
			}
			return target == null ? new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8") : target;
		} finally {
			c.disconnect();
		}
	}

	/** The url as HttpClient sends it: characters outside US-ASCII percent-encoded in UTF-8. */
	private static String ascii(String url) throws IOException {
		try {
			return new java.net.URI(url).toASCIIString();
		} catch (java.net.URISyntaxException e) {
			throw new IOException(e);
		}
	}

	private static void writeMultipart(OutputStream out, AjaxParams params, String boundary) throws IOException {
		for (Map.Entry<String, String> p : params.urlParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> f : params.fileParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
					+ "\"; filename=\"" + f.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(f.getValue());
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	/** An answer with an error status; errorNo of onFailure. */
	private static class StatusException extends IOException {
		private static final long serialVersionUID = 1L;
		final int status;

		StatusException(int status, String message) {
			super(message);
			this.status = status;
		}
	}
}
