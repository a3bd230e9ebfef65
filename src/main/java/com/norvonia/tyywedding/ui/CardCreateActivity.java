/*
 * Shows the pages of a card product in a swipeable pager and, from there, opens page photo
 * editing, wedding info editing, preview, page deletion and sharing. onCreate reads the
 * "productid", "template" and "isEdit" extras and requests the page data; when "isEdit" is set it
 * also requests the couple's info. After the page data loads, productid holds the card's own id,
 * so later requests and photo-edit intents use it. Child activities report back by result code: 1
 * reloads the pages and 2 reloads the info. Info editing, deletion and sharing wait for
 * cardProduct to load, and previewing a personal card and sending need weddingCardInfo.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.CardProduct;
import com.norvonia.tyywedding.model.CardProductPage;
import com.norvonia.tyywedding.model.CardTemplate;
import com.norvonia.tyywedding.model.WeddingCard;
import com.norvonia.tyywedding.model.WeddingCardInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.ThirdUtil;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.widget.LoadingDialog;

import java.util.List;

import org.json.JSONObject;

public class CardCreateActivity extends Activity implements View.OnClickListener{
	private final static Logger logger = new Logger(CardCreateActivity.class);
	public Context context;
	public WeddingApplication wApplication;

	private String productid;
	private CardTemplate template;
	
	private CardProduct cardProduct;
	private WeddingCard weddingCard;
	private List<CardProductPage> cardProductPageList;

	private LoadingDialog loadingDialog;

	private WeddingCardInfo weddingCardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_card_create);
		
		wApplication = (WeddingApplication) getApplication();
		// Starts as the id passed in the intent; getCardPageData replaces it once the server
		// answers.
		productid=getIntent().getStringExtra("productid");
		template=(CardTemplate) getIntent().getSerializableExtra("template");
		// Only decides whether the info is fetched at start; otherwise weddingCardInfo stays null
		// until a result code 2 triggers getWeddingCardInfo.
		boolean isEdit=getIntent().getBooleanExtra("isEdit", false);
		
		LinearLayout preview=(LinearLayout) findViewById(R.id.preview);
		preview.setOnClickListener(this);
		LinearLayout info_edit=(LinearLayout) findViewById(R.id.info_edit);
		info_edit.setOnClickListener(this);
		TextView send=(TextView) findViewById(R.id.send);
		send.setOnClickListener(this);
		TextView delete=(TextView) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		
		// These three views are passed to ThirdUtil on every show and hide of the share panel.
		share_full_layout=(RelativeLayout) findViewById(R.id.share_full_layout);
		share_full_layout.setOnClickListener(this);
		share_gridview=(GridView) findViewById(R.id.share_gridview);
		share_item_layout=(RelativeLayout) findViewById(R.id.share_item_layout);
		
		//加载范例中的页面数据
		card_iamge_viewpage=(ViewPager) findViewById(R.id.card_iamge_viewpage);
		getCardPageData();
		 
		if(isEdit){
			getWeddingCardInfo();
		}
	}

	/**
	 * 加载该范例的页面缩略图数据
	 * */
	private void getCardPageData() {
		// A new dialog is made on each call, including reloads after result code 1; onSuccess
		// dismisses it before parsing, so a bad response does not leave it showing.
		loadingDialog=new LoadingDialog(context);
		loadingDialog.show();
		String url=new StringBuilder()
		.append(Constants_server.serverpath)
		.append("/app/carduser/doeditcard.action?productid=")
		.append(productid)
		.toString();
		// The token header is set on the shared XRFinalHttp instance before every request in this
		// class.
		XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack(
				"",context, false) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						loadingDialog.dismiss();
						try {
							JSONObject js=new JSONObject(result.toString());
							// Only a status equal to the string "0" or "true" counts as success;
							// any other response, or a parse exception, leaves cardProduct and the
							// page list as they were.
							if(js.get("status").equals("0") || js.get("status").equals("true")){
								cardProduct=JSON.parseObject(js.getString("res"), CardProduct.class);
								cardProductPageList=cardProduct.getPagelist();
								// From a template's 使用 on, the new card's own id: the photos, details and reloads are the card's.
								productid=cardProduct.getId();
								showCardPageData();
							}						
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						logger.debug("strMsg:" + strMsg);
						loadingDialog.dismiss();
					}
				});
	}
	
	private ViewPager card_iamge_viewpage;
	private ImageView[] mImageViews;
	private void showCardPageData() {
		// Clears the pager's views from an earlier load before the new pages are added.
		card_iamge_viewpage.removeAllViews();
		// One ImageView per page, so mImageViews[i] always shows cardProductPageList.get(i); the
		// adapter and its click handler rely on that index match.
		mImageViews=new ImageView[cardProductPageList.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView=new ImageView(this);
			LinearLayout.LayoutParams  imgvLp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(imgvLp2);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);	
			ImageLoader.getInstance().displayImage(cardProductPageList.get(i).getPagefacepic(), 
					imageView,
					ImageLoadUtil.getSimpleOption(),
					WeddingApplication.getInstance().getDisplayImageListener());
			mImageViews[i]=imageView;
		}
		card_iamge_viewpage.setAdapter(new MyAdapter());
		card_iamge_viewpage.setCurrentItem(0);
		loadingDialog.dismiss();
	}
	
	
	/**
	 * Pager that appears to scroll without end when there are at least 3 pages. getCount is then
	 * Integer.MAX_VALUE, and every position is mapped back onto mImageViews with a modulo.
	 */
	public class MyAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			// For example, 2 pages gives a count of 2 and no wrapping, while 5 pages gives
			// Integer.MAX_VALUE, and position 7 shows page 7 % 5 = 2.
			return mImageViews.length < 3 ? mImageViews.length : Integer.MAX_VALUE;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(mImageViews[position % mImageViews.length]);
		}
		@Override
		public Object instantiateItem(View container, final int position) {
			// The index is worked out once and captured by the click listener, so a tap opens the
			// page that is shown.
			final int index=position % mImageViews.length;
			((ViewPager)container).addView(mImageViews[index], 0);
			ImageView imagev=mImageViews[index];
			imagev.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CardCreateActivity.this, CardPhotoEditActivity.class);
					// After loading, productid is the card's own id; request code 0, and a result
					// code 1 from the editor reloads the pages.
					intent.putExtra("productid", productid);
					intent.putExtra("pagenumber", cardProductPageList.get(index).getPagenumber());
					intent.putExtra("pagebuildpic", cardProductPageList.get(index).getPagebuildpic());
					startActivityForResult(intent, 0);
				}
			});
			return mImageViews[position % mImageViews.length];
		}
	}

	
	 
	
	
	/**
	 * 网络请求当前婚礼相关信息------是否已经填写新婚夫妇的个人信息
	 * */
	private void getWeddingCardInfo() {
		// Uses whatever productid holds at the time of the call as cardproductid; a successful
		// answer fills weddingCardInfo, and that enables the personal preview and sending.
		String url=new StringBuilder()
		.append(Constants_server.serverpath)
		.append("/app/carduser/getcarduser.action?cardproductid=")
		.append(productid)
		.toString();
		XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack(
				"",context, true) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject js=new JSONObject(result.toString());
							if(js.get("status").equals("0") || js.get("status").equals("true")){
								weddingCardInfo=JSON.parseObject(js.getString("res"), WeddingCardInfo.class);
							}						
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						logger.debug("strMsg:" + strMsg);
					}
				});
	}

	public void back(View v){
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preview:
			Intent intent = new Intent(context, CardDetailActivity.class);
			// With info, the preview first fetches the member card in setyulan, which starts the
			// detail screen from its callback; without info, the template from the intent is
			// shown.
			if(weddingCardInfo!=null){//个人模板
				setyulan(intent);
			}else{//公共模板
				intent.putExtra("showObj", template);
				context.startActivity(intent);
			}
			
			break;
		case R.id.info_edit:
			// Does nothing until the page data has loaded; weddingCardInfo may still be null here.
			if(cardProduct==null) break;
			intent = new Intent(this, WeddingInfoEditActivity.class);
			 intent.putExtra("productId", cardProduct.getId());
			intent.putExtra("weddingCardInfo", weddingCardInfo);
			startActivityForResult(intent, 0);
			break;
		case R.id.send:
			if(weddingCardInfo!=null)
			showShareLayout();	
			else{
				ToastUtil.showToast("未填写个人信息");
			}
			break;
		case R.id.delete:
			if(cardProduct==null) break;
			intent = new Intent(context, CardDeleteActivity.class);
			intent.putExtra("cardProduct", cardProduct);
			// CardDeleteActivity always returns result code 1, so the pages are reloaded on
			// return.
			startActivityForResult(intent, 1);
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


	/**
	 * Fetches the member card list for cardProduct's id and starts CardDetailActivity with the
	 * first card as "showObj". Nothing happens if cardProduct is null, if the status fails, or if
	 * the list is empty, because get(0) then throws into the catch.
	 */
	public void setyulan(final Intent intent) {
		if(cardProduct==null) return;
		String url=new StringBuilder()
		.append(Constants_server.serverpath)
		.append("/app/carduser/membercardlist.action?id=")
		.append(cardProduct.getId())
		.toString();
		XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack(
				"",context, false) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject js=new JSONObject(result.toString());
							if(js.getString("status").equals("0") || js.getString("status").equals("true")){
								List<WeddingCard> weddingCards=JSON.parseArray(js.getString("res"), WeddingCard.class);
								weddingCard=weddingCards.get(0);
								intent.putExtra("showObj", weddingCard);
								context.startActivity(intent);
							}						
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code, not the request code, picks the reload: 1 reloads the pages, 2 reloads
		// the info, and any other code does nothing.
		if(resultCode==1){
			//重新加载页面数据
			getCardPageData();
		}else if(resultCode==2){//修改个人信息
			getWeddingCardInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/********************************************第三方社交分享**************************************************/
	 
	private RelativeLayout share_full_layout; 
	private RelativeLayout share_item_layout;
	private GridView share_gridview;

	private void showShareLayout() {
		if(cardProduct==null) return;
		// The share panel's text, picture and link come from cardProduct's share fields.
		ThirdUtil thirdUtil=new ThirdUtil(this, share_full_layout, share_item_layout,
				getString(R.string.app_name),
				cardProduct.getSharetitle(),cardProduct.getSharecontent(),cardProduct.getSharepic(),cardProduct.getShareurl());
		thirdUtil.showShareLayout(share_gridview);
	}
	
	private void hideShareLayout(){
		// Hiding needs only the two layouts, so the text arguments are empty.
		ThirdUtil thirdUtil=new ThirdUtil(this, share_full_layout, share_item_layout,"","","","","");
		thirdUtil.hideShareLayout();
	}
}
