/*
 * Shows hot-selling products as list_item_qianggou rows and turns taps on a row into navigation or
 * a cart request. getView binds each HomeHotSeller and attaches one HotSellerListener per row to
 * the company name, the buy button and the product area. The listener picks a seller or set-meal
 * screen by product category, or adds the product to the cart after checking for a login token.
 * Network calls go through the shared XRFinalHttp instance with the application token as a header,
 * and run only when the application's stored network info reports an available Wi-Fi or mobile
 * connection. setAdapterList changes the adapter's list in place, and that list is the one the
 * caller passed in.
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
import com.norvonia.tyywedding.model.HomeHotSeller;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.ui.SellerDetailActivity;
import com.norvonia.tyywedding.ui.SellerDetailActivity7;
import com.norvonia.tyywedding.ui.SellerDetailActivity8;
import com.norvonia.tyywedding.ui.SetMealActivity;
import com.norvonia.tyywedding.ui.SetMealActivity7;
import com.norvonia.tyywedding.ui.SetMealActivity8;
import com.norvonia.tyywedding.ui.ShoppingCarActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class HomeHotSellerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held as an Activity because startActivityForResult needs one; both constructors cast the
	 * given Context, so passing a non-Activity throws ClassCastException.
	 */
	private Activity context;

	private List<HomeHotSeller> adapterList;

	private FinalBitmap finalBitmap;

	/**
	 * Receives message 1 after a successful follow toggle in clickFocus; only the Handler
	 * constructor sets it.
	 */
	private Handler mHandler;

	/**
	 * Sets the list and the inflater that getView uses, but not finalBitmap or mHandler.
	 */
	public HomeHotSellerAdapter(Context context, List<HomeHotSeller> hotSeller) {
		this.context = (Activity) context;
		this.adapterList = hotSeller;
		this.inflater = LayoutInflater.from(context);
	}

	public List<HomeHotSeller> getAdapterList() {
		return this.adapterList;
	}

	/**
	 * Replaces the contents in place rather than swapping the reference, so the caller's original
	 * list changes too. Passing the adapter's own list empties it, because the list is cleared
	 * before the copy. The caller must still notify the adapter of the change.
	 */
	public void setAdapterList(List<HomeHotSeller> adapterData) {
		if (null == adapterList) {
			adapterList = new ArrayList<HomeHotSeller>();
		}
		adapterList.clear();
		adapterList.addAll(adapterData);
	}

	/**
	 * Sets finalBitmap and mHandler but leaves adapterList null, so getCount reports zero until
	 * setAdapterList is called.
	 */
	public HomeHotSellerAdapter(Context context, Handler mHandler) {
		this.context = (Activity) context;
		finalBitmap = FinalBitmap.create(context);
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public HomeHotSeller getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.list_item_qianggou, parent, false);
			holder = new ViewHolder();
			holder.prodcutpic = (ImageView) convertView.findViewById(R.id.prodcutpic);
			holder.companyname = (TextView) convertView.findViewById(R.id.companyname);
			holder.prodcutname = (TextView) convertView.findViewById(R.id.prodcutname);
			holder.prodcutprice = (TextView) convertView.findViewById(R.id.prodcutprice);
			holder.prodcutmaketprice = (TextView) convertView.findViewById(R.id.prodcutmaketprice);
			holder.prodcutmaketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.lijiqianggou = (TextView) convertView.findViewById(R.id.lijiqianggou);
			holder.product = (LinearLayout) convertView.findViewById(R.id.product);
			convertView.setTag(holder);
		}
		// A fresh listener per bind captures this row's position, so the clicks of a recycled view
		// resolve to the item it currently shows.
		HotSellerListener hotSellerListener = new HotSellerListener(position);
		// Read from the tag on both paths, which covers a freshly created holder and a recycled
		// one.
		holder = (ViewHolder) convertView.getTag();
		HomeHotSeller hs = getItem(position);
		ImageLoader.getInstance().displayImage(hs.getProdcutpic(), holder.prodcutpic, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
		holder.companyname.setText(hs.getCompanyname());
		holder.prodcutname.setText(hs.getProdcutname());
		// The int cast truncates prices, so 1999.9 shows as "￥1999"; the market price gets no
		// currency sign.
		holder.prodcutprice.setText("￥" + (int) hs.getProdcutprice() + "");
		holder.prodcutmaketprice.setText((int) hs.getProdcutmaketprice() + "");

		holder.companyname.setOnClickListener(hotSellerListener);
		holder.lijiqianggou.setOnClickListener(hotSellerListener);
		holder.product.setOnClickListener(hotSellerListener);
		return convertView;
	}

	/**
	 * Toggles following of the product's company. The server's isfocus value picks the toast: 1
	 * reports a successful unfollow and 0 a successful follow. Any status "0" reply then signals
	 * the handler with message 1.
	 */
	private void clickFocus(final int position) {
		try {
			// Without a usable Wi-Fi or mobile connection, nothing is sent and no message is
			// shown.
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String url = Constants_server.serverpath + "/app/companyfocus/create.action";
				AjaxParams params = new AjaxParams();
				params.put("focustype", "1");
				params.put("befocusid", adapterList.get(position).getCompanyid());
				XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
				XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true, url) {

					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							// Compared with the string "0", so a numeric status in the JSON would
							// not match and the reply would be ignored.
							if (js.get("status").equals("0")) {
								String isfocus = js.getJSONObject("res").getString("isfocus");
								if (null != isfocus) {
									if (isfocus.equals("1")) {
										ToastUtil.showToast("取消关注成功");
									} else if (isfocus.equals("0")) {
										ToastUtil.showToast("关注成功");
									}
								}
								mHandler.sendEmptyMessage(1);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

				});
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Adds one product to the member's cart and, on status "0", opens the shopping cart for a
	 * result with request code 0.
	 */
	private void addToCart(String prod_id) {
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				// Reads the member id from the stored login info; the listener calls this method
				// only when a token is present.
				String memberid = WeddingApplication.getInstance().getLoginInfo().getMemberid();
				// Both ids are concatenated into the query string unencoded, so they are expected
				// to be plain URL-safe values.
				String url = Constants_server.serverpath + "/app/member/cart/add.action?productid=" + prod_id + "&memberid=" + memberid;
				XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
				XRFinalHttp.getInstance().post(url, new ToothAjaxCallBack("", context, true, url) {

					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							if (js.get("status").equals("0")) {
								Intent intent = new Intent(context, ShoppingCarActivity.class);
								context.startActivityForResult(intent, 0);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("7777777777777");
					}

				});
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private class HotSellerListener implements View.OnClickListener {
		private int position;

		public HotSellerListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Looks up the item at click time from the current list, using the position captured
			// at bind.
			HomeHotSeller hs = adapterList.get(position);
			String producategoryid = hs.getProducategoryid();
			String sellerId = hs.getCompanyid();
			String prod_id = hs.getId();
			switch (v.getId()) {
			case R.id.product:
				Intent productIntent;
				// Categories "7" and "8" have dedicated set-meal screens, and every other category
				// uses the generic one. A null category throws here.
				if (producategoryid.equals("7")) {
					productIntent = new Intent(context, SetMealActivity7.class);
				} else if (producategoryid.equals("8")) {
					productIntent = new Intent(context, SetMealActivity8.class);
				} else {
					productIntent = new Intent(context, SetMealActivity.class);
				}
				productIntent.putExtra("prod_id", hs.getId());
				productIntent.putExtra("productCategoryid", producategoryid);
				productIntent.putExtra("sellerId", hs.getCompanyid());
				context.startActivity(productIntent);
				break;
			case R.id.companyname:
				// 商家详细信息
				Intent intent;
				// The seller detail screens use the same category split.
				if (producategoryid.equals("7")) {
					intent = new Intent(context, SellerDetailActivity7.class);
				} else if (producategoryid.equals("8")) {
					intent = new Intent(context, SellerDetailActivity8.class);
				} else {
					intent = new Intent(context, SellerDetailActivity.class);
				}
				intent.putExtra("sellerId", sellerId);
				intent.putExtra("productCategoryid", producategoryid);
				context.startActivity(intent);
				break;
			case R.id.lijiqianggou:
				// 加入购物车
				if (WeddingApplication.getInstance().getToken() == null) {
					Intent intentToLogin2 = new Intent(context, LoginActivity.class);
					intentToLogin2.putExtra("prod_id", prod_id);
					context.startActivityForResult(intentToLogin2, 3);
				} else {
					addToCart(prod_id);
				}
				break;
			}
		}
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

}
