/*
 * Turns CategoryHotSeller items into list_item_hotshop rows showing company name, category, logo,
 * and a memo that getView splits into price and description. Clicks on the row, the name, the logo
 * or the company block go to a per-position HotSellerListener, which chooses one of three seller
 * detail screens by category id. A focus click sends the user to login or posts a follow toggle
 * through clickFocus. clickFocus reports the result with a toast and a message to the Handler
 * given to the second constructor. Calling setScale and then setHeight before rows are inflated
 * fixes the row height from a width and ratio.
 */
package com.norvonia.tyywedding.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.CategoryHotSeller;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.ui.SellerDetailActivity;
import com.norvonia.tyywedding.ui.SellerDetailActivity7;
import com.norvonia.tyywedding.ui.SellerDetailActivity8;
import com.norvonia.tyywedding.ui.ShoppingCarActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class CategoryHotAdapter extends BaseAdapter {
	Activity context;
	private FinalBitmap finalBitmap;
	List<CategoryHotSeller> hotSeller;
	private boolean isHotSellList;
	private int mHeight;
	/**
	 * These are static, so setScale changes the ratio for every instance of this adapter, not only
	 * the one it is called on.
	 */
	private static int mScaleX = 8;
	private static int mScaleY = 6;
	private Handler mHandler;
	
	/**
	 * Derives the row height from a width at mScaleX:mScaleY. For example, width 720 with the
	 * default 8:6 gives 720/8*6 = 540, and the final cast truncates any fraction.
	 */
	public void setHeight(int width){
		this.mHeight = (int) (width*1.0/mScaleX*mScaleY);
	}
	
	public void setScale(int scaleX, int scaleY){
		this.mScaleX = scaleX;
		this.mScaleY = scaleY;
	}
	
	/**
	 * getView applies this only to newly inflated rows, so setHeight must run before rows are
	 * created.
	 */
	public void setItemHeight(ViewGroup viewGroup){
		ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
		params.height = mHeight;
		viewGroup.setLayoutParams(params);
	}
	
	public boolean isHotSellList() {
		return isHotSellList;
	}

	public List<CategoryHotSeller> getAdapterList() {
		return hotSeller;
	}

	public void setHotSellList(boolean isHotSellList) {
		this.isHotSellList = isHotSellList;
	}
	
	/**
	 * Creates the list only if none exists. If the adapter was built with a caller's list, that
	 * same list is cleared and refilled. No change notification is sent here.
	 */
	public void setAdapterList(List<CategoryHotSeller> adapterData) {
		if (hotSeller == null){
			hotSeller = new ArrayList<CategoryHotSeller>();
		} 
		hotSeller.clear();
		hotSeller.addAll(adapterData);
	}

	public CategoryHotAdapter(Context context, List<CategoryHotSeller> hotSeller) {
		this.context = (Activity)context;
		finalBitmap = FinalBitmap.create(context);
		this.hotSeller = hotSeller;
	}
	public CategoryHotAdapter(Context context, Handler mHandler) {
		this.context = (Activity)context;
		finalBitmap = FinalBitmap.create(context);
		this.mHandler = mHandler;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, which covers the Handler constructor before setAdapterList
		// is called.
		return hotSeller == null?0:hotSeller.size();
	}

	@Override
	public CategoryHotSeller getItem(int position) {
		return hotSeller.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_hotshop, parent, false);
			// mHeight stays 0 until setHeight runs, and in that case the layout's own height is
			// kept.
			if(mHeight>0){
				setItemHeight((ViewGroup)convertView);
			}
			holder.company = (LinearLayout) convertView.findViewById(R.id.company);
			holder.companylogo = (ImageView) convertView.findViewById(R.id.prodcutpic);
			holder.companyname = (TextView) convertView.findViewById(R.id.companyname);
			holder.memo = (TextView) convertView.findViewById(R.id.memo);
			holder.prodcutprice = (TextView) convertView.findViewById(R.id.prodcutprice);
			holder.prodcutmaketprice = (TextView) convertView.findViewById(R.id.prodcutmaketprice);
			holder.producategoryname = (TextView) convertView.findViewById(R.id.producategoryname);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder)convertView.getTag();
		CategoryHotSeller chs = getItem(position);
		
		// A new listener is bound on every bind, so a click on a recycled view resolves to the
		// position it currently shows.
		HotSellerListener listener = new HotSellerListener(position);
		holder.companyname.setOnClickListener(listener);
		holder.companylogo.setOnClickListener(listener);
		convertView.setOnClickListener(listener);
		holder.company.setOnClickListener(listener);
		holder.companyname.setText(hotSeller.get(position).getCompanyname());
		// The memo is split at its first '*'. For "1999*Gold package", the price shows 1999 and
		// the memo shows Gold package. With no '*', or with '*' at index 0, the price gets the
		// fixed no-price text and the memo shows the whole string.
		holder.prodcutprice.setText(chs.getMemo().indexOf("*")>0?chs.getMemo().substring(0, chs.getMemo().indexOf("*")):"价格暂无");
		holder.memo.setText(chs.getMemo().indexOf("*")>0?chs.getMemo().substring(chs.getMemo().indexOf("*")+1, chs.getMemo().length()):chs.getMemo());
		holder.producategoryname.setText(hotSeller.get(position).getProducategoryname());

		finalBitmap.display(holder.companylogo, hotSeller.get(position).getCompanylogo());

		
		return convertView;
	}
	
	private class HotSellerListener implements View.OnClickListener {
		private int position;
		
		public HotSellerListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			CategoryHotSeller hs = hotSeller.get(position);
			String producategoryid = hs.getProducategoryid();
			String sellerId = hs.getCompanyid();
			String productId = hs.getId();
			if (isHotSellList){
				String companyid = hs.getCompanyid();
			}
		    // The action depends on the clicked view's id, not on which row object was clicked.
		    switch (v.getId()) {
			    case R.id.prodcutpic:
			    case R.id.prodcutname:
			    case R.id.companyname:
			    case R.id.company: {
			    	Intent intent = null;
			    	// Categories "7" and "8" have their own detail screens, and other ids open the
			    	// general one. Each receives the company id as sellerId, plus
			    	// productCategoryid.
			    	if (producategoryid.equals("7")){
			        	intent = new Intent(context, SellerDetailActivity7.class);
			    	}else if (producategoryid.equals("8")){
			        	intent = new Intent(context, SellerDetailActivity8.class);
			    	}else {
			        	intent = new Intent(context, SellerDetailActivity.class);
			    	}
			        intent.putExtra("sellerId", sellerId);
			        intent.putExtra("productCategoryid", producategoryid);
			        context.startActivity(intent);
	                break;
	        	}
			    case R.id.is_focus: {
			    		// Without a token, the user is sent to login and no request is made.
			    		if  (WeddingApplication.getInstance().getToken() == null){
			    			Intent intent = new Intent(context,LoginActivity.class);   
			    			context.startActivity(intent);
			    		}else{
			    		    clickFocus(position);
			    		}
	            	break;
	        	}
			}
		}
		
	}
	public class ViewHolder {
		LinearLayout company;
		ImageView	   companylogo;
        public TextView companyname;
        public TextView prodcutprice;
        public TextView memo;
        public TextView prodcutmaketprice;
        public TextView producategoryname;
	}
	/**
	 * 加入购物车
	 * @param prod_id
	 */
	private void addToCart(String prod_id) {
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
				if (WeddingApplication.netInfo.getType() == 1 || WeddingApplication.netInfo.getType() == 0) {
					String memberid = WeddingApplication.getInstance().getLoginInfo().getMemberid();
					final String url = Constants_server.serverpath + "/app/member/cart/add.action?productid=" + prod_id + "&memberid=" + memberid;
					XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
					XRFinalHttp.getInstance().post(url,new ToothAjaxCallBack("",context,true,url){
						@Override
						public void onSuccess(String o) {
							super.onSuccess(o);
							try {
								JSONObject jso = new JSONObject(o.toString());
								if (jso.get("status").equals("0")) {
									Intent intent = new Intent(CategoryHotAdapter.this.context, ShoppingCarActivity.class);
		                	      	CategoryHotAdapter.this.context.startActivityForResult(intent, 0);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							System.out.println("7777777777777");
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 /**
     * 关注点击事件
     * @param position
     */
    private void clickFocus(int position) {
		try {
			// The request is sent only when network info exists, is available, and has type 0 or
			// 1. Otherwise the method returns with no feedback.
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
				if (WeddingApplication.netInfo.getType() == 1 || WeddingApplication.netInfo.getType() == 0) {
                    final String url = Constants_server.serverpath + "/app/companyfocus/create.action";
                    AjaxParams params = new AjaxParams();
                    params.put("focustype", "1");
                    params.put("befocusid", hotSeller.get(position).getCompanyid());
                    // The token header is set on the shared XRFinalHttp instance just before the
                    // post.
                    XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
                    XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("",context,true,url){
						@Override
						public void onSuccess(String o) {
							super.onSuccess(o);
							try {
								JSONObject js = new JSONObject(o.toString());
								// Only status "0" is acted on. An isfocus of "1" shows the
								// unfollow toast and "0" the follow toast, and then message 1 goes
								// to mHandler whatever isfocus was.
								if (js.get("status").equals("0")){
									String isfocus = js.getJSONObject("res").getString("isfocus");
									if (isfocus != null) {
										if (isfocus.equals("1")) {
											ToastUtil.showToast("取消关注成功");
										}else if (isfocus.equals("0")) {
											ToastUtil.showToast("关注成功");
										}
									}
									CategoryHotAdapter.this.mHandler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
