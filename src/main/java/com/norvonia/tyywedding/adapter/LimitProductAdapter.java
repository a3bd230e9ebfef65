/*
 * Lists promotion products in the same row layout as LiJiQiangGouAdapter, with behaviour set by
 * the promotion name given at construction. getView binds each row through a cached ViewHolder and
 * shows prices rounded to two places. It labels the action button by promotion and wires a
 * position-bound HotSellerListener to the company name, the product area and, for two promotions,
 * the button. A tap on the product area opens one of three set-meal screens by category id. The
 * button first requires a login token, then either adds the product to the cart over the network
 * or opens a receive-list screen. The Handler-based constructor starts with no list, so no rows
 * appear until setAdapterList supplies them.
 */
package com.norvonia.tyywedding.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.entity.LimitProduct;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.ui.ReceiveListActivity2;
import com.norvonia.tyywedding.ui.SetMealActivity;
import com.norvonia.tyywedding.ui.SetMealActivity7;
import com.norvonia.tyywedding.ui.SetMealActivity8;
import com.norvonia.tyywedding.ui.ShoppingCarActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

public class LimitProductAdapter extends BaseAdapter {

	/**
	 * Must be an Activity for the button paths, which cast it in order to start screens for
	 * results.
	 */
	private Context context;
	private List<LimitProduct> adapterList;
	private LayoutInflater inflater;
	private Handler mHandler;
	/**
	 * Fixed for the adapter's life. "flashSale" and "freeGiftsWeek" give the button a listener;
	 * any other value, including null from the second constructor, leaves it without one.
	 */
	private String promotionName;
	
	
	
	public LimitProductAdapter(Context context, List<LimitProduct> hotSeller,String promotionName) {
		super();
		this.context = context;
		this.adapterList = hotSeller;
		inflater = LayoutInflater.from(context);
		this.promotionName=promotionName;

	}

	public List<LimitProduct> getAdapterList() {
		return adapterList;
	}

	/**
	 * Creates the list when the Handler-based constructor left it null, then replaces its
	 * contents. With the first constructor this clears and refills the caller's own list. No
	 * change notification is sent here.
	 */
	public void setAdapterList(List<LimitProduct> adapterData) {
		if (adapterList == null) {
			adapterList = new ArrayList<LimitProduct>();
		}
		adapterList.clear();
		adapterList.addAll(adapterData);
	}

	/**
	 * Leaves adapterList and promotionName null, so getCount returns 0 until setAdapterList is
	 * called.
	 */
	public LimitProductAdapter(Context context, Handler mHandler) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(context);
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public LimitProduct getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	FinalBitmap finalBitmap;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_qianggou, parent,
					false);
			ViewHolder holder = new ViewHolder();
			holder.prodcutpic = (ImageView) convertView
					.findViewById(R.id.prodcutpic);
			holder.companyname = (TextView) convertView
					.findViewById(R.id.companyname);
			holder.prodcutname = (TextView) convertView
					.findViewById(R.id.prodcutname);
			holder.prodcutprice = (TextView) convertView
					.findViewById(R.id.prodcutprice);
			holder.prodcutmaketprice = (TextView) convertView
					.findViewById(R.id.prodcutmaketprice);
			holder.prodcutmaketprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			holder.lijiqianggou = (TextView) convertView
					.findViewById(R.id.lijiqianggou);
			holder.product = (LinearLayout) convertView
					.findViewById(R.id.product);
			convertView.setTag(holder);
		}

		HotSellerListener listener = new HotSellerListener(position, promotionName);

		ViewHolder holder = (ViewHolder) convertView.getTag();
		LimitProduct hs = getItem(position);
		ImageLoader.getInstance().displayImage(hs.getImage(),
				holder.prodcutpic, ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());

		holder.companyname.setText(hs.getCompanyName());
		holder.prodcutname.setText(hs.getName());

		// setScale rounds half-up to two places, then doubleValue drops trailing zeros: 12.345
		// shows as ￥12.35 and 12.50 as ￥12.5.
		holder.prodcutprice
				.setText("￥" + hs.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
		holder.prodcutmaketprice.setText(""
				+ hs.getProductPrice().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

		holder.companyname.setOnClickListener(listener);
		// promotionName is the same for every row, so all rows take the same branch; in the last
		// branch this adapter attaches no listener to the button.
		if("flashSale".equals(promotionName)){
			holder.lijiqianggou.setOnClickListener(listener);
			holder.lijiqianggou.setText("立即抢");
		}
		else if("freeGiftsWeek".equals(promotionName)){
			holder.lijiqianggou.setText("领取");
			holder.lijiqianggou.setOnClickListener(listener);
			
		}
		else{
			holder.lijiqianggou.setText("详情");
		}
		
		// The product area opens the detail screen whatever the promotion is.
		holder.product.setOnClickListener(listener);
		return convertView;

	}

	public class ViewHolder {
		ImageView prodcutpic;
		TextView companyname;

		TextView prodcutname;

		TextView prodcutprice;
		TextView prodcutmaketprice;
		TextView lijiqianggou;
		LinearLayout product;
	}

	private void clickFocus(int position) {

	}

	private class HotSellerListener implements android.view.View.OnClickListener {
		private int position;
		private String type;

		public HotSellerListener(int position, String type) {
			this.position = position;
			this.type=type;
		}

		@Override
		public void onClick(View v) {
			// The item is fetched by position at click time; the type passed to this listener
			// equals promotionName.
			LimitProduct hs = adapterList.get(position);
			String prod_id = hs.getId();
			String producategoryid = hs.getProductCategoryId();
			String sellerId = hs.getCompanyId();
			Intent intent = null;
			switch (v.getId()) {
			case R.id.lijiqianggou:
				//商品添加购物车

				if (WeddingApplication.getInstance().getToken() == null) {
					// A missing token always leads to login (request code 3) before the type is
					// checked. With a token, flash-sale items are added to the cart, and free-gift
					// items open the receive list with request code 120 and a "where" extra naming
					// this adapter.
					intent = new Intent(context, LoginActivity.class);
					intent.putExtra("prod_id", prod_id);
					((Activity) context).startActivityForResult(intent, 3);
				} else if("flashSale".equals(type)) {
					addToCart(prod_id);
				}
				else if("freeGiftsWeek".equals(type)) {
					intent = new Intent(context, ReceiveListActivity2.class);
					intent.putExtra("prod_id", prod_id);
					intent.putExtra("where","LimitProduct");
					((Activity) context).startActivityForResult(intent, 120);
				}
				break;
			case R.id.product:

				// Category ids "7" and "8" have their own set-meal screens and all others use the
				// general one; the product, category and seller ids are all passed along.
				if (producategoryid.equals("7")) {
					intent = new Intent(context, SetMealActivity7.class);
				} else if (producategoryid.equals("8")) {
					intent = new Intent(context, SetMealActivity8.class);
				} else {
					intent = new Intent(context, SetMealActivity.class);
				}
				intent.putExtra("prod_id", prod_id);
				intent.putExtra("productCategoryid", producategoryid);
				intent.putExtra("sellerId", sellerId);

				context.startActivity(intent);

				break;
			default:
				break;
			}

		}

	}

	/**
	 * @param prod_id
	 * 
	 * 商品添加购物车
	 */
	private void addToCart(String prod_id) {
		//判断是否有可用网络
		try {
			// Posts only when the stored network info exists, is available and is Wi-Fi or mobile.
			// Otherwise the tap has no effect and no message is shown here.
			// WeddingApplication.netInfo is read as last stored, not queried again.
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String memberid = WeddingApplication.getInstance().getLoginInfo()
						.getMemberid();
				// Builds the same add-to-cart request as LiJiQiangGouAdapter: the ids go in the
				// query string and the token goes as a header on the shared client.
				String url = Constants_server.serverpath
						+ "/app/member/cart/add.action?productid=" + prod_id
						+ "&memberid=" + memberid;
				XRFinalHttp.getInstance().addHeader("token",
						WeddingApplication.getInstance().getToken());
				XRFinalHttp.getInstance().post(url,
						new ToothAjaxCallBack("", context, true, url) {
							@Override
							public void onSuccess(String o) {
								super.onSuccess(o);
								try {
									JSONObject jo = new JSONObject((String) o);
									// jo.get returns the raw value, so only the string "0"
									// matches; a numeric 0 would be an Integer and would not open
									// the cart.
									if (jo.get("status").equals("0")) {
										Intent intent = new Intent(LimitProductAdapter.this.context,
												ShoppingCarActivity.class);
										((Activity)LimitProductAdapter.this.context).startActivityForResult(intent, 0);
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

}
