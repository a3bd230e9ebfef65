/*
 * Wraps an afinal AjaxCallBack<String> with an optional loading dialog and failure toasts. onStart
 * builds a LoadingDialog with the given text when mNeedDialog is set. It shows that dialog only
 * when the context is an Activity that is not finishing. onSuccess and onFailure both end by
 * calling onFinish, which cancels the dialog under the same checks. A subclass that overrides
 * either of them without calling super skips onFinish, so its dialog stays open.
 */
package com.norvonia.tyywedding.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvonia.tyywedding.util.AppUtils;
import com.norvonia.tyywedding.widget.LoadingDialog;

import net.tsz.afinal.http.AjaxCallBack;

public abstract class ToothAjaxCallBack extends AjaxCallBack<String> {
    private Context mContext;
    private boolean mNeedDialog;
    private String mText;
    private boolean mNetErrorIsTIp;
    /**
     * Made anew on each onStart that needs a dialog; onFinish cancels the latest one.
     */
    LoadingDialog loadingDialog;
    private String url;

    /**
     * Delegates with netErrorIsTIp true, so failures are toasted.
     */
    public ToothAjaxCallBack(String text, Context mContext, boolean mNeedDialog) {
        this(text, mContext, mNeedDialog, true);
    }

    /**
     * Also keeps url, which only the failure log line prints; the other constructors leave it
     * null.
     */
    public ToothAjaxCallBack(String text, Context mContext, boolean mNeedDialog, String url) {
        this(text, mContext, mNeedDialog, true);

        this.url = url;
    }

    /**
     * @param text
     * @param mContext
     * @param mNeedDialog
     * @param netErrorIsTIp 是否提示错误信息，默认一直提示
     */
    public ToothAjaxCallBack(String text, Context mContext, boolean mNeedDialog, boolean netErrorIsTIp) {
        this.mText = text;
        this.mContext = mContext;
        this.mNeedDialog = mNeedDialog;
        this.mNetErrorIsTIp = netErrorIsTIp;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        String localUrl = url;
        System.out.println("errorNo:" + errorNo + "  strMsg:" + strMsg + " url:" + localUrl);
        // The connection check picks the message: a working connection blames the server, a
        // missing one blames the network.
        if (mNetErrorIsTIp) {
            if (AppUtils.isConnected(mContext)) {
                Toast.makeText(mContext, "服务器异常！", 1000).show();
            } else {
                Toast.makeText(mContext, "网络异常！", 1000).show();
            }
        }
        onFinish();
    }

    protected void onToast(){

    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mNeedDialog) {
            loadingDialog = new LoadingDialog(mContext);
            // A null or empty text becomes "" on the dialog.
            loadingDialog.setText(TextUtils.isEmpty(mText) ? "" : mText);
            // A dialog is built for any context but shown only for a live Activity; with any other
            // context it is never shown.
            if (mContext != null && loadingDialog != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                loadingDialog.show();
            }
        }
    }

    public void onFinish() {
        // Repeats onStart's checks, so cancel runs only when the dialog could have been shown;
        // since this is public, callers may also close it directly.
        if (mNeedDialog && mContext != null && loadingDialog != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            loadingDialog.cancel();
        }
    }

}
