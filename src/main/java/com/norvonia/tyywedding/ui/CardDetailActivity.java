/*
 * Shows a card in a WebView, chosen by the type of the "showObj" extra: a CardTemplate loads its
 * example URL and hides the share button, and a WeddingCard loads its share URL and can be shared.
 * Any other value leaves the URL empty. A loading dialog shows from onCreate until the page
 * finishes. The share panel is filled from the WeddingCard's share fields through ThirdUtil.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.CardTemplate;
import com.norvonia.tyywedding.model.WeddingCard;
import com.norvonia.tyywedding.model.WeddingCardInfo;
import com.norvonia.tyywedding.util.ThirdUtil;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.widget.LoadingDialog;

import java.io.Serializable;

public class CardDetailActivity extends Activity implements View.OnClickListener {

	private WebView webView;
	private CardTemplate cardTemplate;
	private WeddingCard weddingCard;
	private WeddingCardInfo weddingCardInfo;

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_detail);

		// CardCreateActivity sends either the template from its intent or the first member card
		// returned by setyulan.
		Serializable showOjb = getIntent().getSerializableExtra("showObj");

		ImageView topbar_share = (ImageView) findViewById(R.id.topbar_share);
		topbar_share.setOnClickListener(this);
		share_full_layout=(RelativeLayout) findViewById(R.id.share_full_layout);
		share_full_layout.setOnClickListener(this);
		share_gridview=(GridView) findViewById(R.id.share_gridview);
		share_item_layout=(RelativeLayout) findViewById(R.id.share_item_layout);

		webView = (WebView) findViewById(R.id.webwiew);
		webView.setWebViewClient(new MyAndroidWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		
		loadingDialog=new LoadingDialog(this);
		loadingDialog.show();
		
		String loadUrl = "";
		TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
		if (showOjb instanceof CardTemplate) {
			cardTemplate = (CardTemplate) showOjb;
			loadUrl = cardTemplate.getExampleurl();
			topbar_title.setText(cardTemplate.getName());
			// Templates get no share button because showShareLayout needs a WeddingCard.
			topbar_share.setVisibility(View.GONE);
		} else if (showOjb instanceof WeddingCard) {
			weddingCard = (WeddingCard) showOjb;
			loadUrl = weddingCard.getShareurl();
			topbar_title.setText(weddingCard.getName());
		}
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            if ((url == null) || url.equals("")) {
	                return true;
	            }
	            view.loadUrl(url);
	            return true;
	        }
	        
	        @Override
	        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	          // Any SSL error cancels that load.
	          handler.cancel();
	        }
	        
	        @Override
	        public void onPageFinished(WebView view, String url) {
	            super.onPageFinished(view, url);
	            // Called for each finished page, including pages reached from links; the dialog is
	            // only dismissed.
	            loadingDialog.dismiss();
	            Toast.makeText(CardDetailActivity.this,url,0).show();
	        }
	    });
		webView.loadUrl(loadUrl);
	}

	public void back(View v) {
		// The WebView is destroyed before finishing, both here and on the system back key.
		webView.destroy();
		finish();
	}

	@Override
	public void onBackPressed() {
		webView.destroy();
		super.onBackPressed();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_share:
			showShareLayout();
			break;
		case R.id.share_full_layout:
			hideShareLayout();
			break;
		case R.id.share_cancel:
			hideShareLayout();
			break;
		default:
			break;
		}
	}
	
	
	
	/***************************************************第三方社交分享**********************************************************/
	
	private RelativeLayout share_full_layout; 
	private RelativeLayout share_item_layout;
	private GridView share_gridview;

	private void showShareLayout() {
		// weddingCard is null when a template is shown, and then only a toast appears.
		if (weddingCard != null) {
			ThirdUtil thirdUtil = new ThirdUtil(this, share_full_layout,
					share_item_layout, getString(R.string.app_name),
					weddingCard.getSharetitle(),
					weddingCard.getSharecontent(),
					weddingCard.getSharepic(), weddingCard.getShareurl());
			thirdUtil.showShareLayout(share_gridview);
		} else {
			ToastUtil.showToast("未填写个人信息");
		}
	}

	private void hideShareLayout() {
		// Hiding needs only the layouts, so the text arguments are empty.
		ThirdUtil thirdUtil = new ThirdUtil(this, share_full_layout,
				share_item_layout, "", "", "", "", "");
		thirdUtil.hideShareLayout();
	}

	
	class MyAndroidWebViewClient extends WebViewClient {  
	    @Override  
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {  
	        super.onPageStarted(view, url, favicon); 
	    }  
	    @Override  
	    public void onPageFinished(WebView view, String url) {  
	    	 loadingDialog.dismiss();
	        super.onPageFinished(view, url);  
	    }  
	}  
	
}
