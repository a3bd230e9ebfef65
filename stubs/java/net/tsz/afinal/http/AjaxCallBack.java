// Stand-in for afinal's AjaxCallBack: the result callbacks of a FinalHttp request, called on
// the main thread.
package net.tsz.afinal.http;

/**
 * Has no onLoading or progress(), unlike afinal's.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status for an error answer, 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
