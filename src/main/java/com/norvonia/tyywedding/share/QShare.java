/*
 * Shares a title, summary, cover image URL and target URL through the Tencent SDK, either as a
 * plain QQ share or with a cflag set for Qzone, and toasts success or failure from one listener.
 * The Tencent instance is static and created only by the first QShare built, so later instances
 * reuse it whatever context they pass. Both share methods cast the context to Activity, so it has
 * to be one.
 */
package com.norvonia.tyywedding.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.util.CommonUtils;

public class QShare {
    private Context context;
    private String fileUrl;

    /**
     * shareToQZone ORs 1 into this field and passes the result, so the bit stays set on this
     * instance after the first Qzone share.
     */
    private int mExtarFlag = 0;

    public static Tencent mTencent;

    public QShare(Context context) {
        this.context = context;
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }

        fileUrl = WeddingApplication.photo_path + "app_icon.png";
    }

    public void shareToQ(String title, String imgUrl, String shareContent, String url) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        params.putString("summary", shareContent);// 摘要
        params.putString("imageUrl", imgUrl);// 封面图片
        params.putString("targetUrl", url);// 内容地址

        mTencent.shareToQQ((Activity) context, params, qqShareListener);
    }

    public void shareToQZone(String title, String imgUrl, String shareContent, String url) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", shareContent);
        params.putString("imageUrl", imgUrl);
        params.putString("targetUrl", url);
        params.putInt("cflag", mExtarFlag |= 1);

        mTencent.shareToQQ((Activity) context, params, qqShareListener);
    }

    //QQ分享的回调监听器
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }
        @Override
        public void onComplete(Object response) {

            CommonUtils.getUtilInstance().showToast(context, context.getString(R.string.share_success));
        }
        @Override
        public void onError(UiError e) {
            CommonUtils.getUtilInstance().showToast(context, context.getString(R.string.share_failure));
        }
    };

}
