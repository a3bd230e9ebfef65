/*
 * Shows the detail page for one item handed over in the launching Intent, with the "type" extra
 * choosing which kind it is. The kinds are a notice, a banner ad, a message, an article fetched by
 * id, or by default an ActivityInfo article. onCreate fills the image, keyword, title and date
 * views and renders the item's HTML in the WebView. For type "5" the views stay empty until
 * getActiveDetail's response calls showMessageInfo. onClick reads the model field that onCreate
 * set for the current type to build the share payload, and sign-up sends the id field with the
 * login mobile and token.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.ActNotice;
import com.norvonia.tyywedding.model.ActivityInfo;
import com.norvonia.tyywedding.model.BannerAdInfo;
import com.norvonia.tyywedding.model.MessageInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.ThirdUtil;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class ActiveDetailActivity extends Activity implements View.OnClickListener{

	private WebView content;
	private ImageView image;
	private TextView createdate;
	private TextView title,seoKeywords;
	private ActivityInfo article;
	public Context context;
	public FinalHttp finalHttp;
	private FinalBitmap finalBitmap;
	public WeddingApplication wApplication;
	/**
	 * Item id used for the share URL and the sign-up request; set by onCreate from the model of
	 * the current type (or from activieId for type "5") and recomputed in the share branch of
	 * onClick.
	 */
	private String id;
	/**
	 * Only the model matching type is ever assigned; the others stay null, which the share branch
	 * of onClick checks before reading them.
	 */
	private ActNotice actNotice;
	private BannerAdInfo bannerAdInfo;
	private MessageInfo messageInfo;
	/**
	 * Selects the branch in both onCreate and onClick: "notice", "1" to "5", or any other value
	 * including null for the article case.
	 */
	private String type;
	private String activieId;

	// ------------------分享---------------
	private ImageView topbar_share;
	private RelativeLayout share_full_layout;
	private RelativeLayout share_item_layout;
	private GridView share_gridview;
	private TextView share_cancel,signup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_detail);
		// Above API 9 the thread policy permits everything, so a main-thread network or disk call
		// raises no StrictMode penalty here.
		if(Build.VERSION.SDK_INT>9){
			StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);  
		} 
		context = this;
		// Network state is stored in the application's static fields; getActiveDetail and signUp
		// test these fields rather than querying the connection again.
		WeddingApplication.connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity
				.getActiveNetworkInfo();
		signup=(TextView) findViewById(R.id.signup);
		TextView seek=(TextView) findViewById(R.id.seek);
		signup.setOnClickListener(this);
		// Sign-up and call buttons get listeners but are hidden, and nothing in this class makes
		// them visible again.
		signup.setVisibility(View.GONE);
		seek.setOnClickListener(this);
		seek.setVisibility(View.GONE);
		
		//-------------分享-----
		share_full_layout=(RelativeLayout)findViewById(R.id.share_full_layout);
		share_item_layout=(RelativeLayout)findViewById(R.id.share_item_layout);
		share_gridview=(GridView) findViewById(R.id.share_gridview);
		share_cancel=(TextView) findViewById(R.id.share_cancel);
		share_cancel.setOnClickListener(this);
		topbar_share=(ImageView) findViewById(R.id.share);
		topbar_share.setOnClickListener(this);
		
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		finalBitmap=FinalBitmap.create(this);
		wApplication = (WeddingApplication) getApplication();
		type = getIntent().getStringExtra("type");
		activieId = getIntent().getStringExtra("activieId");
		image=(ImageView) findViewById(R.id.image);
		seoKeywords = (TextView) findViewById(R.id.seoKeywords);
		title=(TextView) findViewById(R.id.title);
		createdate=(TextView) findViewById(R.id.createdate);
		content=(WebView) findViewById(R.id.content);
		content.getSettings().setDefaultTextEncodingName("UTF-8");
		// JavaScript must be on for imgReset, which injects a script after each page load.
		content.getSettings().setJavaScriptEnabled(true);

		content.setWebViewClient(new MyWebViewClient());

		// Each branch reads its own Serializable extra and calls getId on it directly, so the
		// extra for the matching type must be present.
		if(type!=null && type.equals("notice")){
			TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
			topbar_title.setText("公告详情");
			actNotice = (ActNotice) getIntent().getSerializableExtra("actNotice");
			id = actNotice.getId();
			ImageLoader.getInstance().displayImage(actNotice.getImage(), image, 
					ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
			seoKeywords.setText(actNotice.getSeoKeywords());
			title.setText(actNotice.getTitle());
			createdate.setText(actNotice.getCreatedate());
			content.loadDataWithBaseURL("about:blank", actNotice.getContent(), "text/html", "UTF-8", null);
		} else if(type!=null && type.equals("1")){
			TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
			topbar_title.setText("广告详情");
			bannerAdInfo = (BannerAdInfo) getIntent().getSerializableExtra("adInfo");
			id = bannerAdInfo.getId();
			ImageLoader.getInstance().displayImage(bannerAdInfo.getImg(), image, 
					ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
			seoKeywords.setVisibility(View.GONE);
			title.setText(bannerAdInfo.getTitle());
			createdate.setVisibility(View.GONE);
			content.loadDataWithBaseURL("about:blank", bannerAdInfo.getContent(), "text/html", "UTF-8", null);
		}else if(type!=null && type.equals("2")){
			TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
			topbar_title.setText("商家活动");
			bannerAdInfo = (BannerAdInfo) getIntent().getSerializableExtra("adInfo");
			id = bannerAdInfo.getId();
			ImageLoader.getInstance().displayImage(bannerAdInfo.getImg(), image, 
					ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
			seoKeywords.setVisibility(View.GONE);
			title.setText(bannerAdInfo.getTitle());
			createdate.setVisibility(View.GONE);
			content.loadDataWithBaseURL("about:blank", bannerAdInfo.getContent(), "text/html", "UTF-8", null);
		}else if(type!=null && type.equals("3")){
			TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
			topbar_title.setText("消息详情");
			messageInfo = (MessageInfo) getIntent().getSerializableExtra("messageInfo");
			id = messageInfo.getId();
			ImageLoader.getInstance().displayImage(messageInfo.getIconName(), image, 
					ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
			seoKeywords.setVisibility(View.GONE);
			title.setText(messageInfo.getTitle());
			createdate.setVisibility(View.GONE);
			content.loadDataWithBaseURL("about:blank", messageInfo.getMsgContent(), "text/html", "UTF-8", null);
		}else if(type!=null && type.equals("4")){
			TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
			topbar_title.setText("通知详情");
			messageInfo = (MessageInfo) getIntent().getSerializableExtra("messageInfo");
			id = messageInfo.getId();
			ImageLoader.getInstance().displayImage(messageInfo.getIconName(), image, 
					ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
			seoKeywords.setVisibility(View.GONE);
			title.setText(messageInfo.getTitle());
			createdate.setVisibility(View.GONE);
			content.loadDataWithBaseURL("about:blank", messageInfo.getMsgContent(), "text/html", "UTF-8", null);
		}else if(type!=null && type.equals("5")){
			TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
			topbar_title.setText("商家活动");
			id = activieId;
			getActiveDetail(activieId);
		} else {
			article = (ActivityInfo) getIntent().getSerializableExtra("article");
			id = article.getId();
			if(null != image && null != article.getImage() && !"".equals(article.getImage())){
				ImageLoader.getInstance().displayImage(article.getImage(), image, 
						ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
			}
			
			seoKeywords.setText(article.getSeoKeywords());
			title.setText(article.getTitle());
			createdate.setText(article.getShowcreatedt());
			content.loadDataWithBaseURL("about:blank", article.getContent(), "text/html", "UTF-8", null);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Swaps the default exit animation for a slide-out to the right of the finishing activity.
		overridePendingTransition(0, R.anim.push_right_out);
	}

	/**
	 * Public with a View parameter so it can serve as a click handler; it finishes without the
	 * custom animation onBackPressed uses.
	 */
	public void backfinish(View v) {
		finish();
	}
	
	/**
	 * Fetches an article from the detail action by id. Nothing is requested when the stored
	 * network info is null, unavailable, or neither mobile nor Wi-Fi, and in that case the page
	 * stays blank with no message.
	 */
	private void getActiveDetail(String activieId){
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_WIFI)) {

				String url = Constants_server.serverpath + "/app/article/detail.action"
					+ "?id=" + activieId;
				XRFinalHttp.getInstance().get(url,
						new ToothAjaxCallBack("", context, true) {

							@Override
							public void onSuccess(String retStr) {
								super.onSuccess(retStr);
								try {
									JSONObject js = new JSONObject(
											retStr.toString());
									// get returns an Object, so this matches only when status is
									// the string "0"; any other form skips rendering silently.
									if (js.get("status").equals("0")) {
										JSONObject retObj = js
												.getJSONObject("res");
										// Stored in article, though the type "5" share branch
										// reads only activieId.
										article = JSON.parseObject(retObj
														.toString(),
												ActivityInfo.class);
										showMessageInfo(article);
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
	
	/**
	 * Fills the views from a fetched ActivityInfo the same way the fallback branch of onCreate
	 * does.
	 */
	private void showMessageInfo(ActivityInfo article){
		if(null != image && null != article.getImage() && !"".equals(article.getImage())){
			ImageLoader.getInstance().displayImage(article.getImage(), image, 
					ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
		}
		seoKeywords.setText(article.getSeoKeywords());
		title.setText(article.getTitle());
		createdate.setText(article.getShowcreatedt());
		content.loadDataWithBaseURL("about:blank", article.getContent(), "text/html", "UTF-8", null);
	}

	private class MyWebViewClient extends WebViewClient {

		/**
		 * 拦截 url 跳转,在里边添加点击链接跳转或者操作
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps every clicked link inside
			// this WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		/**
		 * 在页面加载结束时执行。
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Fires after every page load, including pages reached through links, so images are
			// widened each time.
			imgReset();
		}

	}

	/**
	 * 对图片进行重置大小，宽度就是手机屏幕宽度，高度根据宽度比便自动缩放
	 */
	private void imgReset() {
		// Runs as a javascript: URL inside the current page and only sets each image's CSS width
		// to its container's full width.
		content.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName('img'); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "var img = objs[i];       " + "img.style.width = '100%';   "
				+ "}" + "})()");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share:
			if(type!=null){
				// The id is cleared and rebuilt from the current type's model, so a null model
				// gives an empty id and empty share fields.
				id="";
				String title="";
				// This local string shadows the context field and carries the item's HTML body as
				// the share text.
				String context="";
				String pic="";
				if(type.equals("notice")){
					if(actNotice!=null){
						id =actNotice.getId();
						title=actNotice.getTitle();
						context=actNotice.getContent();
						pic=actNotice.getImage();
					}
				}else if(type.equals("1") || type.equals("2")){
					if(bannerAdInfo!=null){
						id = bannerAdInfo.getId();
						title = bannerAdInfo.getTitle();
						context = bannerAdInfo.getContent();
						pic = bannerAdInfo.getImg();
					}
				}else if(type.equals("3") || type.equals("4")){
					if(messageInfo!=null){
						id = messageInfo.getId();
						title = messageInfo.getTitle();
						context = messageInfo.getMsgContent();
						pic = messageInfo.getIconName();
					}
				}else if(type.equals("5")){
					if(activieId!=null){
						id = activieId;
					}
				}else{
					if(article!=null){
						id = article.getId();
						title=article.getTitle();
						context = article.getContent();
						pic = article.getImage();
					}
				}
				//获取url
				String url = Constants_server.getArticleShareUrl(id);
				showShareLayout(title,context, pic,url);
			}
			break;
		case R.id.seek:
			// ACTION_DIAL opens the dialler with the application's tel number filled in; the user
			// still places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL);  
			Uri uri = Uri.parse("tel:"+WeddingApplication.getInstance().tel);  
			intent.setData(uri);  
			startActivity(intent);
			break;
		case R.id.signup:
			// Sign-up needs a login token; without one only a toast asking the user to log in is
			// shown.
			if(wApplication.getToken()==null){
				Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
			}else{
				signUp();
			}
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
	 * Registers the current id for the logged-in member's mobile, sending the token as a header,
	 * under the same network test as getActiveDetail.
	 */
	private void signUp() {
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_WIFI)) {

				String url = Constants_server.getActionRegisterNowUrl(id,wApplication.getLoginInfo().getMembermobile())
					;
				XRFinalHttp.getInstance().addHeader(
						"token",
						WeddingApplication.getInstance().getToken());
				
				XRFinalHttp.getInstance().get(url,
						new ToothAjaxCallBack("", context, true) {

							@Override
							public void onSuccess(String retStr) {
								super.onSuccess(retStr);
								try {
									JSONObject jb = new JSONObject(retStr);
									// message is read before status, so a response without a
									// "message" key throws, is caught, and shows no toast even
									// when the sign-up worked.
									String message = jb.getString("message");
									// Either the string "true" or "0" counts as success; any other
									// status shows the server's message.
									if ("true".equals(jb.getString("status"))  || "0".equals(jb.getString("status"))) {
										Toast.makeText(context, "报名成功",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, message,
												Toast.LENGTH_SHORT).show();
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


	private void showShareLayout(String title,String context ,String pic,String url) {
		// A new ThirdUtil is built for each show, carrying both layouts, the app name, the item's
		// title, text, picture and the share URL, and it then fills the grid.
		ThirdUtil tu = new ThirdUtil(this, share_full_layout, share_item_layout,
				getString(R.string.app_name), title,context, pic, url);
		tu.showShareLayout(share_gridview);
	}

	private void hideShareLayout() {
		// Hiding needs only the two layouts, so the text arguments are left blank.
		ThirdUtil tu = new ThirdUtil(this, share_full_layout, share_item_layout,
				"", "","", "", "");
		tu.hideShareLayout();
	}
}
