/*
 * Shows a share panel and sends one fixed message to the platform the user picks. showShareLayout
 * fills the grid with PLATFORMS, wires the grid and the cancel button, and makes both layouts
 * visible. A grid tap hides the panel and calls share with the tapped position, which builds the
 * request for that platform from the title, content, pic and url given to the constructor.
 */
package com.norvonia.tyywedding.util;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.share.QShare;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * 分享面板：share_full_layout 是全屏遮罩，share_item_layout 是底部的分享栏（宫格和取消按钮）。
 * 点击宫格中的平台即分享 title、content、pic、url，并关闭面板。
 */
public class ThirdUtil {
	/**
	 * Grid positions follow this order and share switches on them, so both must change together.
	 */
	private static final String[] PLATFORMS = { "微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博" };

	private Activity activity;
	private RelativeLayout share_full_layout, share_item_layout;
	private String appName, title, content, pic, url;

	public ThirdUtil(Activity activity, RelativeLayout share_full_layout, RelativeLayout share_item_layout,
			String appName, String title, String content, String pic, String url) {
		this.activity = activity;
		this.share_full_layout = share_full_layout;
		this.share_item_layout = share_item_layout;
		this.appName = appName;
		this.title = title;
		this.content = content;
		this.pic = pic;
		this.url = url;
	}

	public void showShareLayout(GridView gridView) {
		gridView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, PLATFORMS));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hiding comes before sharing, so the panel is already closed when the other app
				// opens.
				hideShareLayout();
				share(position);
			}
		});
		// The cancel button is looked up in the activity and is optional.
		View cancel = activity.findViewById(R.id.share_cancel);
		if (cancel != null) {
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideShareLayout();
				}
			});
		}
		share_full_layout.setVisibility(View.VISIBLE);
		share_item_layout.setVisibility(View.VISIBLE);
	}

	public void hideShareLayout() {
		share_item_layout.setVisibility(View.GONE);
		share_full_layout.setVisibility(View.GONE);
	}

	private void share(int position) {
		switch (position) {
		case 0:
		case 1:
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = content;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Position 0 sends to a chat session and position 1 to the timeline.
			req.scene = position == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			((WeddingApplication) activity.getApplication()).api.sendReq(req);
			break;
		case 2:
			// QQ and Qzone sharing are handed to QShare with the same four values.
			new QShare(activity).shareToQ(title, pic, content, url);
			break;
		case 3:
			new QShare(activity).shareToQZone(title, pic, content, url);
			break;
		// Position 4, and any other position, goes to Weibo as plain text.
		default:
			IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
			weiboShareAPI.registerApp();
			TextObject textObject = new TextObject();
			// For example, appName "A" and title "T" give "【A】T ", followed by content and url
			// separated by spaces; pic is not used.
			textObject.text = "【" + appName + "】" + title + " " + content + " " + url;
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			weiboMessage.textObject = textObject;
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			weiboShareAPI.sendRequest(activity, request);
			break;
		}
	}
}
