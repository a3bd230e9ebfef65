/*
 * Binds a list of HomeHotSeller records to company rows and turns taps on a row into seller-detail
 * navigation, follow requests or add-to-cart requests. getView fills each recycled row through a
 * ViewHolder and gives the row's clickable views one HotSellerListener bound to that position,
 * which picks an action by the tapped view's id. The isHotSellList flag chooses which record
 * fields supply the follow state and the product id, so it should be set before rows are drawn.
 * Requests go through the shared XRFinalHttp instance with the login token as a header, and a
 * successful follow toggle is reported through the Handler given to the constructor.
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
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class CompanyListAdapter extends BaseAdapter {

	/**
	 * May be null, which getCount reports as an empty list; the caller's list reference is kept as
	 * is.
	 */
	private List<HomeHotSeller> adapterList;
	/**
	 * Held as an Activity because the hot_buy and cart paths call startActivityForResult, and the
	 * constructor casts the given Context, so it must be an Activity.
	 */
	private Activity context;
	private FinalBitmap finalBitmap;
	/**
	 * Receives what=1 after the server accepts a follow toggle; the adapter does not change its
	 * own rows at that point.
	 */
	private Handler mHandler;
	/**
	 * True selects getIs_focus for the follow label and getProductid for the cart; false selects
	 * getFocus_status and getId.
	 */
	private boolean isHotSellList;

	public boolean isHotSellList() {
		return isHotSellList;
	}

	public void setHotSellList(boolean isHotSellList) {
		this.isHotSellList = isHotSellList;
	}

	public List<HomeHotSeller> getAdapterList() {
		return adapterList;
	}

	/**
	 * Only swaps the reference; no change notice is sent to the list from here.
	 */
	public void setAdapterList(List<HomeHotSeller> adapterData) {
		this.adapterList = adapterData;
	}

	public CompanyListAdapter(Context context, Handler mHandler) {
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

		// A new row is inflated and its children looked up once; the holder kept in the tag lets
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_company, parent, false);
			holder.companyname = (TextView) convertView.findViewById(R.id.companyname);
			holder.prodcutname = (TextView) convertView.findViewById(R.id.prodcutname);
			holder.company_position = (TextView) convertView.findViewById(R.id.company_position);
			holder.company_distiance = (TextView) convertView.findViewById(R.id.company_distiance);
			holder.producthits = (TextView) convertView.findViewById(R.id.producthits);
			holder.prodcutprice = (TextView) convertView.findViewById(R.id.price);
			holder.prodcutmaketprice = (TextView) convertView.findViewById(R.id.maketprice);
			holder.prodcutpic = (ImageView) convertView.findViewById(R.id.prodcutpic);
			holder.companylogo = (ImageView) convertView.findViewById(R.id.companylogo);
			holder.hot_buy = (LinearLayout) convertView.findViewById(R.id.hot_buy);
			holder.companyscore = (TextView) convertView.findViewById(R.id.companyscore);
			holder.seller_level_layout = (LinearLayout) convertView.findViewById(R.id.seller_level_layout);
			holder.is_focus = (TextView) convertView.findViewById(R.id.is_focus);
			holder.fivestart_layout = (LinearLayout) convertView.findViewById(R.id.fivestart_layout);
			holder.seller_star1 = (ImageView) convertView.findViewById(R.id.seller_star1);
			holder.seller_star2 = (ImageView) convertView.findViewById(R.id.seller_star2);
			holder.seller_star3 = (ImageView) convertView.findViewById(R.id.seller_star3);
			holder.seller_star4 = (ImageView) convertView.findViewById(R.id.seller_star4);
			holder.seller_star5 = (ImageView) convertView.findViewById(R.id.seller_star5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A fresh listener is made on every bind because a recycled row may now show another
		// position, and an old listener would act on the wrong record.
		HotSellerListener listener = new HotSellerListener(position);
		holder.companyname.setOnClickListener(listener);
		holder.prodcutprice.setOnClickListener(listener);
		holder.prodcutpic.setOnClickListener(listener);
		holder.hot_buy.setOnClickListener(listener);
		convertView.setOnClickListener(listener);
		holder.is_focus.setOnClickListener(listener);

		holder.companyname.setText(adapterList.get(position).getCompanyname());
		holder.company_position.setText(adapterList.get(position).getCompany_position());
		holder.company_distiance.setText(adapterList.get(position).getCompany_distiance());
		holder.producthits.setText(adapterList.get(position).getProducthits() + "");
		adapterList.get(position).getProdcutprice();

		// The price view shows the company subtitle, and the market price is cast to int before
		// printing, so 1999.9 appears as "1999".
		holder.prodcutprice.setText(adapterList.get(position).getCompanysubtitle());
		holder.prodcutmaketprice.setText((int)adapterList.get(position).getProdcutmaketprice() + "");

		ImageLoader.getInstance().displayImage(adapterList.get(position).getCompanylogo(), holder.prodcutpic,
			ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
		// The score label is the level plus the suffix "分", e.g. level 4 gives "4分".
		holder.companyscore.setText(adapterList.get(position).getCompany_level() + "分");

		// Colours the first company_level stars yellow. For example, level 3 colours children 0, 1
		// and 2. Every star is greyed first, so zero or a negative level leaves them all grey.
		int company_level = adapterList.get(position).getCompany_level();
		for (int i = 0; i < holder.fivestart_layout.getChildCount(); i++) {
			holder.fivestart_layout.getChildAt(i).setBackgroundResource(R.drawable.seller_star_gray);
		}
		if (company_level > 0) {
			for (int i = 0; i < company_level; i++) {
				holder.fivestart_layout.getChildAt(i).setBackgroundResource(R.drawable.seller_star_yellow);
			}
		}

		// A field value of "1" shows "+关注", any other non-null value shows "已关注", and null hides
		// the label.
		if (isHotSellList) {
			if (adapterList.get(position).getIs_focus() != null) {
				holder.is_focus.setVisibility(View.VISIBLE);
				if (adapterList.get(position).getIs_focus().equals("1")) {
					holder.is_focus.setText("+关注");
				} else {
					holder.is_focus.setText("已关注");
				}
			} else {
				holder.is_focus.setVisibility(View.GONE);
			}
		} else {
			if (adapterList.get(position).getFocus_status() != null) {
				holder.is_focus.setVisibility(View.VISIBLE);
				if (adapterList.get(position).getFocus_status().equals("1")) {
					holder.is_focus.setText("+关注");
				} else {
					holder.is_focus.setText("已关注");
				}
			} else {
				holder.is_focus.setVisibility(View.GONE);
			}
		}
		// With no login token the text is forced to "+关注", but the visibility chosen above is
		// kept, so a hidden label stays hidden.
		if (WeddingApplication.getInstance().getToken() == null) {
			holder.is_focus.setText("+关注");
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView companyname;
		public TextView subtitle;
		public TextView company_position;
		public TextView company_distiance;
		public TextView prodcutname;
		public TextView producategoryname;
		public TextView producthits;
		public TextView prodcutprice;
		public TextView prodcutmaketprice;
		public TextView companyscore;
		public TextView is_focus;

		LinearLayout hot_buy;

		ImageView prodcutpic;
		ImageView companylogo;

		LinearLayout seller_level_layout;
		LinearLayout fivestart_layout;
		ImageView seller_star1;
		ImageView seller_star2;
		ImageView seller_star3;
		ImageView seller_star4;
		ImageView seller_star5;
	}

	private class HotSellerListener implements View.OnClickListener {

		private int position;

		public HotSellerListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			HomeHotSeller hotSeller = adapterList.get(position);
			String producategoryid = hotSeller.getProducategoryid();
			String sellerId = hotSeller.getCompanyid();
			Intent intent = null;

			// The record's id is used normally, its productid when isHotSellList is set.
			String prod_id = hotSeller.getId();
			if (isHotSellList) {
				prod_id = hotSeller.getProductid();
			}

			switch (v.getId()) {

			// Following needs a login, so with no token the login screen opens instead of the
			// request.
			case R.id.is_focus:
				if (WeddingApplication.getInstance().getToken() == null) {
					intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					clickFocus(position);
				}
				break;

			// Category "7" and "8" each open their own detail screen and any other category opens
			// the general one, with sellerId and productCategoryid as extras; the default branch
			// repeats this for price, picture and whole-row taps.
			case R.id.companyname:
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
			// Without a token, login starts for result with request code 3 and carries prod_id;
			// with a token the product goes straight to the cart.
			case R.id.hot_buy:
				if (WeddingApplication.getInstance().getToken() == null) {
					intent = new Intent(context, LoginActivity.class);
					intent.putExtra("prod_id", prod_id);
					context.startActivityForResult(intent, 3);
				} else {
					addToCart(prod_id);
				}
				break;

			default:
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
			}
		}
	}

	/**
	 * Puts productid and memberid in the query string of a POST with no body, after setting the
	 * token header on the shared client. A reply whose status equals the string "0" opens the cart
	 * screen for result with request code 0; any other status or an unparsable reply only gets the
	 * base callback's handling and a printed stack trace.
	 */
	private void addToCart(String prod_id) {

		String memberid = WeddingApplication.getInstance().getLoginInfo().getMemberid();
		String url;
		url = Constants_server.serverpath + "/app/member/cart/add.action" + "?" + "productid=" + prod_id + "&memberid="
			+ memberid;

		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, new ToothAjaxCallBack("", context, true, url) {

			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					if (js.get("status").equals("0")) {
						Intent intent = null;
						intent = new Intent(context, ShoppingCarActivity.class);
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

	/**
	 * 关注商家
	 * */
	private void clickFocus(final int position) {
		// Posts focustype 1 and the row's company id as befocusid. On status "0", res.isfocus
		// picks the toast, "1" giving "取消关注成功" and "0" giving "关注成功", and mHandler then gets
		// what=1 whatever isfocus held.
		String url;
		url = Constants_server.serverpath + "/app/companyfocus/create.action";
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
					if (js.get("status").equals("0")) {
						String isfocus = js.getJSONObject("res").getString("isfocus");
						if (isfocus != null) {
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
}
