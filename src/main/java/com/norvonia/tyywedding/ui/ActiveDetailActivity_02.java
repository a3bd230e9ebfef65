/*
 * Shows an activity detail page fetched by the "id" Intent extra, with share, call and sign-up
 * actions. onCreate wires the views and calls loadDate, whose response fills the WebView, logo and
 * name through initData. The same response stores the title, image and content for sharing.
 * Sharing works only after that response has supplied a title, since onClick checks the stored
 * shareTitle. MyWebViewClient keeps links inside the WebView and widens images after each load.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ThirdUtil;

import org.json.JSONObject;

public class ActiveDetailActivity_02 extends Activity implements
		View.OnClickListener {
	private View back;
    
	private TextView title;
	private ImageView logo;
	private TextView name;
	private WebView content;

	/**
	 * From the "id" Intent extra; it is used for the detail request, the share URL and sign-up,
	 * and it is null when the extra is absent.
	 */
	private String id;
	private Context context;
	private TextView signup;
	/**
	 * These three stay null until loadDate succeeds, and a null shareTitle keeps the share button
	 * inert.
	 */
	private String shareLogo;
	private String shareTitle;
	private String shareContent;

	// ------------------打分享---------------
	private ImageView topbar_share;
	private RelativeLayout share_full_layout;
	private RelativeLayout share_item_layout;
	private GridView share_gridview;
	private TextView share_cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_detail_activity_02);
		context = this;
		id = getIntent().getStringExtra("id");
		back = findViewById(R.id.back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		// The title bar text is fixed; the item's own title goes to name.
		title.setText("活动详情");

		logo = (ImageView) findViewById(R.id.logo);
		name = (TextView) findViewById(R.id.name);
		content = (WebView) findViewById(R.id.content);
		content.getSettings().setDefaultTextEncodingName("UTF-8");
		content.getSettings().setJavaScriptEnabled(true);
		content.setWebViewClient(new MyWebViewClient());
		// -------------分享-----
		share_full_layout = (RelativeLayout) findViewById(R.id.share_full_layout);
		share_item_layout = (RelativeLayout) findViewById(R.id.share_item_layout);
		share_gridview = (GridView) findViewById(R.id.share_gridview);
		share_cancel = (TextView) findViewById(R.id.share_cancel);
		share_cancel.setOnClickListener(this);
		// Tapping the dimmed full layout closes the share panel, just as the cancel text does.
		share_full_layout.setOnClickListener(this);
		topbar_share = (ImageView) findViewById(R.id.share);
		topbar_share.setOnClickListener(this);

		signup = (TextView) findViewById(R.id.signup);
		TextView seek = (TextView) findViewById(R.id.seek);
		signup.setOnClickListener(this);
		seek.setOnClickListener(this);
		// The request starts at creation, so share does nothing until its response has arrived.
		loadDate();
	}

	/**
	 * Requests the detail JSON only when the application's stored network info shows an available
	 * mobile or Wi-Fi connection; otherwise the page stays empty with no message.
	 */
	private void loadDate() {
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_WIFI)) {

				String url = Constants_server.getActionDetailUrl(id);
				XRFinalHttp.getInstance().get(url,
						new ToothAjaxCallBack("", context, true, url){
							@Override
							public void onSuccess(String retStr) {
								super.onSuccess(retStr);
								try {
									JSONObject js = new JSONObject(retStr.toString());
									// Android's getString turns a numeric 0 or a boolean true into
									// text, so either form of success matches here.
									if(js.getString("status").equals("0") || js.getString("status").equals("true")){
										JSONObject res = js.getJSONObject("res");
										// getString throws when image, title or content is
										// missing; the catch then leaves the page empty and
										// sharing off.
										String img = res.getString("image");
										String title = res.getString("title");
										String content = res.getString("content");
										shareLogo = img;
										shareTitle = title;
										shareContent = content;
										initData(title,img,content);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initData(String title2, String img, String content2) {
		content.loadDataWithBaseURL("about:blank", content2, "text/html",
				"UTF-8", null);
		// Uses ImageLoader's default display options, with no listener.
		ImageLoader.getInstance().displayImage(img, logo);
		name.setText(title2);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share:
			//获取url
			String url = Constants_server.getArticleShareUrl(id);
			// Needs a non-empty title and id; the share text is always passed empty, so the
			// fetched HTML body is not shared.
			if (shareTitle!=null && !TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(id)) {
				showShareLayout(shareTitle,"",shareLogo,url);
			}
			break;
		case R.id.seek:
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri uri = Uri.parse("tel:"+WeddingApplication.getInstance().tel);
			intent.setData(uri);
			startActivity(intent);
			break;
		case R.id.signup:
			if(WeddingApplication.getInstance().getToken() == null){
				Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
			}else{
				// The button is disabled before the request and nothing in this class enables it
				// again, so a screen allows one sign-up attempt.
				signup.setEnabled(false);
				signUp();
			}
			break;
		case R.id.back:
			finish();
			break;    
		case R.id.share_full_layout:
			hideShareLayout();
			break;
		case R.id.share_cancel:
			hideShareLayout();
			break;
		}
	}

	/**
	 * Registers id for the logged-in member's mobile with the token header, but only under the
	 * same network test as loadDate.
	 */
	private void signUp() {
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_WIFI)) {

				String url = Constants_server.getActionRegisterNowUrl(id,
						WeddingApplication.getInstance().getLoginInfo().getMembermobile());
				XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
				
				XRFinalHttp.getInstance().get(url,
						new ToothAjaxCallBack("", context, true) {
							@Override
							public void onSuccess(String retStr) {
								super.onSuccess(retStr);
								try {
									JSONObject jb = new JSONObject(retStr);
									// message is read before status, so a reply without "message"
									// throws and shows no toast even on success.
									String message = jb.getString("message");
									if ("true".equals(jb.getString("status")) || "0".equals(jb.getString("status"))) {
										Toast.makeText(context, "报名成功", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								System.out.println("7777777777777");
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MyWebViewClient extends WebViewClient {

		/**
		 * 拦截 url 跳转,在里边添加点击链接跳转或者操作
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading in the same view keeps clicked links inside this
			// WebView.
			view.loadUrl(url);
			return true;
		}

		/**
		 * 在页面加载结束时执行。
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished load, including pages reached through links.
			imgReset();
		}
	}

	/**
	 * 对图片进行重置大小，宽度就是手机屏幕宽度，高度根据宽度比便自动缩放
	 */
	private void imgReset() {
		// Needs JavaScript enabled in onCreate; it only sets each image's CSS width to fill its
		// container.
		content.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName('img'); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "var img = objs[i];       " + "img.style.width = '100%';   "
				+ "}" + "})()");
	}

	private void showShareLayout(String title,String context ,String pic,String url) {
		// A new ThirdUtil is built for each show with the app name, title, text, logo and URL, and
		// it then fills the share grid.
		ThirdUtil tu = new ThirdUtil(this, share_full_layout, share_item_layout,
				getString(R.string.app_name), title,context, pic, url);
		tu.showShareLayout(share_gridview);
	}

	private void hideShareLayout() {
		// Hiding uses only the two layouts, so the text arguments are blank.
		ThirdUtil tu = new ThirdUtil(this, share_full_layout, share_item_layout,
				"", "","", "", "");
		tu.hideShareLayout();
	}
}
