// Stand-in for afinal's HttpHandler: the running request FinalHttp hands back.
package net.tsz.afinal.http;

import java.util.concurrent.Future;

/**
 * No stop(), unlike afinal's.
 */
public class HttpHandler<T> {
	final Future<?> future;

	public HttpHandler(Future<?> future) {
		this.future = future;
	}
}
