/*
 * Backs a list of product rows, each showing an image, a company name, a product name, a price and
 * a struck-through market price, with two clickable spots. getView fills recycled rows through a
 * ViewHolder kept in the view tag, then attaches a new HotSellerListener bound to that row's
 * position. Tapping the company name opens one of three seller detail screens, chosen by the
 * product category id. Tapping the buy button either sends the user to login with the product id
 * or posts an add-to-cart request whose success opens the shopping cart. The context given to the
 * constructor must be an Activity, since screens are started for results from it.
 */
package com.norvonia.tyywedding.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.norvonia.tyywedding.ui.ShoppingCarActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.List;

import org.json.JSONObject;

public class LiJiQiangGouAdapter extends BaseAdapter {

	/**
	 * Held as an Activity because the listener and the cart callback start screens for results;
	 * the constructor's cast fails for any other Context.
	 */
	private Activity context;
	/**
	 * This is the caller's list object itself, not a copy, so setAdapterList clears and refills
	 * that same object.
	 */
	private List<HomeHotSeller> adapterList;
	private LayoutInflater inflater;
	public LiJiQiangGouAdapter(Context context, List<HomeHotSeller> hotSeller) {
		super();
		this.context = (Activity)context;
		this.adapterList = hotSeller;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public HomeHotSeller getItem(int arg0) {
		return adapterList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, and clicks find their item by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup groupView) {

		// Views are inflated and their children looked up only when no recycled row is offered;
		// the holder saved in the tag lets later calls skip findViewById.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.list_item_qianggou, null);
			ViewHolder holder = new ViewHolder();
			holder.prodcutpic = (ImageView) contentView
					.findViewById(R.id.prodcutpic);
			holder.companyname = (TextView) contentView
					.findViewById(R.id.companyname);
			holder.prodcutname = (TextView) contentView
					.findViewById(R.id.prodcutname);
			holder.prodcutprice = (TextView) contentView
					.findViewById(R.id.prodcutprice);
			holder.prodcutmaketprice = (TextView) contentView
					.findViewById(R.id.prodcutmaketprice);
			// setFlags replaces the paint flags with the strike-through flag alone, so the market
			// price is drawn crossed out.
			holder.prodcutmaketprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			holder.lijiqianggou = (TextView) contentView
					.findViewById(R.id.lijiqianggou);
			contentView.setTag(holder);
		}

		// A new listener per call ties clicks to the current position, so a recycled row never
		// acts on the item it showed before.
		HotSellerListener listener = new HotSellerListener(position);

		ViewHolder holder = (ViewHolder) contentView.getTag();
		HomeHotSeller hs = getItem(position);
		ImageLoader.getInstance().displayImage(hs.getProdcutpic(),
				holder.prodcutpic, ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());
		holder.companyname.setText(hs.getCompanyname());
		holder.prodcutname.setText(hs.getProdcutname());
		
		// The int cast drops any fraction, e.g. a price of 199.99 shows as ￥199; the market price
		// is truncated the same way but has no currency sign.
		holder.prodcutprice.setText("￥"+(int)hs.getProdcutprice());
		holder.prodcutmaketprice.setText(""+(int)hs.getProdcutmaketprice());

		holder.companyname.setOnClickListener(listener);
		holder.lijiqianggou.setOnClickListener(listener);
		return contentView;

	}

	/**
	 * 设置适配器list
	 */

	public void setAdapterList(List<HomeHotSeller> hotSeller2) {
		// Clearing the held list also empties the list passed to the constructor, since both are
		// one object. No change notification is sent here.
		if (adapterList != null) {
			adapterList.clear();
		}
		adapterList.addAll(hotSeller2);
	}

	/**
	 * The stored position is read against adapterList at click time, so the item used is whatever
	 * sits at that position when the tap happens.
	 */
	private class HotSellerListener implements android.view.View.OnClickListener {
		private int position;

		public HotSellerListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			HomeHotSeller hs = adapterList.get(position);
			String producategoryid = hs.getProducategoryid();
			String sellerId = hs.getCompanyid();
			String prod_id = hs.getId();
			Intent intent = null;
			switch (v.getId()) {
			case R.id.companyname:

				// Category ids "7" and "8" each get their own seller detail screen, and any other
				// id uses the general one; both the seller id and the category id travel as
				// extras.
				if (producategoryid.equals("7")) {
					intent = new Intent(LiJiQiangGouAdapter.this.context,
							SellerDetailActivity7.class);

				} else if (producategoryid.equals("8")) {
					intent = new Intent(LiJiQiangGouAdapter.this.context,
							SellerDetailActivity8.class);
				} else {
					intent = new Intent(LiJiQiangGouAdapter.this.context,
							SellerDetailActivity.class);
				}
				intent.putExtra("sellerId", sellerId);
				intent.putExtra("productCategoryid", producategoryid);
				LiJiQiangGouAdapter.this.context.startActivity(intent);
				break;
			case R.id.lijiqianggou:

				// 商品添加购物车
				if (WeddingApplication.getInstance().getToken() == null) {
					// Without a token the user goes to login with request code 3 and the product
					// id as an extra; with a token the product is added to the cart at once.
					intent = new Intent(LiJiQiangGouAdapter.this.context,
							LoginActivity.class);
					intent.putExtra("prod_id", prod_id);
					LiJiQiangGouAdapter.this.context.startActivityForResult(
							intent, 3);
				} else {
					addToCart(prod_id);
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * @param prod_id
	 * 
	 *            商品添加购物车
	 */
	private void addToCart(String prod_id) {

		// The member id and product id go in the query string, while the token is set as a header
		// on the shared XRFinalHttp instance before the post.
		String memberid = WeddingApplication.getInstance().getLoginInfo()
				.getMemberid();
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
							// This override opens the cart (request code 0) only when status
							// equals the string "0". Any other response, or a parse error, just
							// prints a stack trace here.
							if (jo.get("status").equals("0")) {
								Intent intent = new Intent(
										LiJiQiangGouAdapter.this.context,
										ShoppingCarActivity.class);
								LiJiQiangGouAdapter.this.context.startActivityForResult(intent, 0);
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

	class ViewHolder {
		ImageView prodcutpic;
		TextView companyname;
		TextView prodcutname;
		TextView prodcutprice;
		TextView prodcutmaketprice;
		TextView lijiqianggou;
	}

}
