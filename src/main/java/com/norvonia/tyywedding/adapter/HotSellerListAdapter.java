/*
 * Binds a list of HomeHotSeller records to seller rows and turns taps on a row into navigation or
 * server calls. Each row shows name, category, location, distance, hits, prices, logo, a star
 * rating and a follow button. getView fills a recycled or newly inflated row through ViewHolder
 * and attaches a HotSellerListener that remembers the row's position. At click time the listener
 * reads that record from adapterList again and opens a seller detail screen, starts login, adds to
 * the cart or toggles following. isHotSellList, set by the owner, decides which record fields give
 * the follow state and the product id. A successful follow call sends message 1 to the Handler
 * given to the constructor.
 */
package com.norvonia.tyywedding.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class HotSellerListAdapter extends BaseAdapter {

	/**
	 * Rows shown; may be null, which getCount treats as no rows. Clicks read this list by position
	 * when they happen, so it should only change together with a redraw.
	 */
	private List<HomeHotSeller> adapterList;
	private Activity context;
	private FinalBitmap finalBitmap;
	private Handler mHandler;
	/**
	 * When true, follow state comes from getIs_focus and the cart uses getProductid; when false,
	 * getFocus_status and getId are used.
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
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to redraw.
	 */
	public void setAdapterList(List<HomeHotSeller> adapterData) {
		this.adapterList = adapterData;
	}

	/**
	 * The context must be an Activity: it is cast here, and later used for startActivityForResult;
	 * any other Context type throws ClassCastException.
	 */
	public HotSellerListAdapter(Context context, Handler mHandler) {
		this.context = (Activity) context;
		this.finalBitmap = FinalBitmap.create(context);
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public HomeHotSeller getItem(int position) {
		// No null check; the list only asks for positions below getCount, which is 0 for a null
		// list.
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's child views in the row's tag, so findViewById runs once per inflated row
	 * rather than on every bind.
	 */
	public class ViewHolder {
		public TextView companyname;
		public TextView prodcutname;
		public TextView producategoryname;
		public TextView company_position;
		public TextView company_distiance;
		public TextView producthits;
		public TextView subtitle;
		public TextView companyscore;
		public TextView prodcutprice;
		public TextView prodcutmaketprice;
		ImageView prodcutpic;
		ImageView companylogo;
		LinearLayout hot_buy;
		LinearLayout seller_level_layout;
		public TextView is_focus;
		LinearLayout fivestart_layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.hostseller_list_item, null);

			holder.companyname = (TextView) convertView
					.findViewById(R.id.companyname);

			holder.prodcutname = (TextView) convertView
					.findViewById(R.id.prodcutname);
			holder.producategoryname = (TextView) convertView
					.findViewById(R.id.producategoryname);
			holder.company_position = (TextView) convertView
					.findViewById(R.id.company_position);
			holder.company_distiance = (TextView) convertView
					.findViewById(R.id.company_distiance);
			holder.producthits = (TextView) convertView
					.findViewById(R.id.producthits);
			holder.prodcutprice = (TextView) convertView
					.findViewById(R.id.prodcutprice);
			holder.prodcutmaketprice = (TextView) convertView
					.findViewById(R.id.prodcutmaketprice); // 划中划线
			// Set once at inflation, so recycled rows keep the strike-through on the market price.
			holder.prodcutmaketprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			holder.prodcutpic = (ImageView) convertView
					.findViewById(R.id.prodcutpic);
			holder.companylogo = (ImageView) convertView
					.findViewById(R.id.companylogo);
			holder.hot_buy = (LinearLayout) convertView
					.findViewById(R.id.hot_buy);
			holder.companyscore = (TextView) convertView
					.findViewById(R.id.companyscore);
			holder.seller_level_layout = (LinearLayout) convertView
					.findViewById(R.id.seller_level_layout);
			holder.is_focus = (TextView) convertView
					.findViewById(R.id.is_focus);

			holder.fivestart_layout = (LinearLayout) convertView
					.findViewById(R.id.fivestart_layout);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// A new listener per bind captures this row's position; a recycled view would otherwise
		// act on its old record. Taps on the row itself, the product name and the picture fall to
		// the listener's default branch.
		HotSellerListener listener = new HotSellerListener(position);
		holder.companyname.setOnClickListener(listener);
		holder.prodcutname.setOnClickListener(listener);
		holder.prodcutpic.setOnClickListener(listener);
		holder.hot_buy.setOnClickListener(listener);
		convertView.setOnClickListener(listener);
		holder.is_focus.setOnClickListener(listener);

		holder.companyname.setText(adapterList.get(position)
				.getDisplayCompanyname());
		holder.producategoryname.setText(adapterList.get(position)
				.getProducategoryname());
		holder.company_position.setText(adapterList.get(position)
				.getCompany_position());
		holder.company_distiance.setText(adapterList.get(position)
				.getCompany_distiance());

		holder.producthits.setText(adapterList.get(position).getProducthits()
				+ "");

		// 数字取整
		double price = adapterList.get(position).getProdcutprice();
		// Whole prices drop the decimal part: 1299.0 casts to 1299, the two compare equal and the
		// row shows ￥1299, while 1299.5 casts to 1299, differs, and shows ￥1299.5.
		int wholePrice = (int) price;
		if (price == wholePrice) {
			holder.prodcutprice.setText("￥" + wholePrice);
		} else {
			holder.prodcutprice.setText("￥" + adapterList.get(position).getProdcutprice());
		}
		// The market price is formatted the same way but without the currency sign, so 1599.0
		// shows as 1599.
		price = adapterList.get(position).getProdcutmaketprice();
		wholePrice = (int) price;
		if (price == wholePrice) {
			holder.prodcutmaketprice.setText("" + wholePrice);
		} else {
			holder.prodcutmaketprice.setText("" + adapterList.get(position).getProdcutmaketprice());
		}

		holder.prodcutname.setText(adapterList.get(position).getCompanysubtitle());
		// Both the product picture and the company logo load the same getCompanylogo URL.
		finalBitmap.display(holder.prodcutpic, adapterList.get(position)
				.getCompanylogo());
		finalBitmap.display(holder.companylogo, adapterList.get(position)
				.getCompanylogo());

		// A freshly inflated row has zero size and skips this; a recycled, already laid-out row
		// pins its layout params to its current pixel size.
		if (holder.companylogo.getHeight() > 0 && holder.companylogo.getWidth() > 0) {
			holder.companylogo.getLayoutParams().height = holder.companylogo.getHeight();
			holder.companylogo.getLayoutParams().width = holder.companylogo.getWidth();
		}

		// Greys every child of fivestart_layout, then colours the first company_level of them; the
		// layout must have at least that many children.
		int company_level = adapterList.get(position).getCompany_level();

		for (int i = 0; i < holder.fivestart_layout.getChildCount(); i++) {
			holder.fivestart_layout.getChildAt(i).setBackgroundResource(
					 R.drawable.seller_star_gray);
		}
		for (int i = 0; i < company_level; i++) {
			holder.fivestart_layout.getChildAt(i).setBackgroundResource(
					 R.drawable.seller_star_yellow);
		}

		// Reset to visible first, because a recycled row may have been hidden by a null branch
		// below for an earlier record.
		holder.is_focus.setVisibility(View.VISIBLE);
		// A status of "1" shows the follow label +关注, any other non-null value shows the followed
		// label 已关注, and null hides the button.
		if (isHotSellList) {
			if (adapterList.get(position).getIs_focus() != null) {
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
				if (adapterList.get(position).getFocus_status().equals("1")) {
					
					holder.is_focus.setText("+关注");
					
				} else {
					
					holder.is_focus.setText("已关注");
				}
			} else {
				holder.is_focus.setVisibility(View.GONE);
			}
			
		}
		// Without a login token the text is forced to the follow label whatever the record says;
		// the visibility chosen above is kept.
		if (WeddingApplication.getInstance().getToken() == null) {
			holder.is_focus.setText("+关注");
		}

		// Same company_level that coloured the stars, shown with the points suffix 分.
		holder.companyscore
				.setText(adapterList.get(position).getCompany_level() + "分");

		return convertView;

	}

	/**
	 * Handles taps on one row's views and picks the action from the id of the tapped view.
	 */
	private class HotSellerListener implements OnClickListener {
		private int position;

		public HotSellerListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Reads the record when the tap happens, so it uses whatever adapterList holds at that
			// moment.
			HomeHotSeller hotSeller = adapterList.get(position);
			String producategoryid = hotSeller.getProducategoryid();
			String sellerId = hotSeller.getCompanyid();
			String prod_id = hotSeller.getId();
			
			// In the hot-seller list the cart uses the product id instead of the record's own id.
			if (isHotSellList) {
				prod_id = hotSeller.getProductid();
			}
		
			switch (v.getId()) {
			case R.id.is_focus:
				// A logged-out tap on follow only opens login; no follow request is sent.
				if (WeddingApplication.getInstance().getToken() == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					//让后台相应的接口去加关注，我们可以检测到当前是关注还是取消状态然后更换按钮的文字内容
					clickFocus(position);
				}

				break;
			case R.id.companyname:
				Intent intent;
				// Category ids "7" and "8" open their own detail screens and any other id opens
				// SellerDetailActivity; producategoryid must be non-null or equals throws.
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
			case R.id.hot_buy:
				if (WeddingApplication.getInstance().getToken() == null) {
					Intent intentLogin = new Intent(context, LoginActivity.class);
					// prod_id后台可以通过分配设定好的key来获取
					intentLogin.putExtra("prod_id", prod_id);
					// Request code 3 lets the Activity's onActivityResult recognise this login;
					// prod_id travels with the intent.
					context.startActivityForResult(intentLogin, 3);
				} else {
					addToCart(prod_id);
				}
				break;
			// Taps on the row, product name and picture open the same detail screen as the company
			// name.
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
			}
		}
	}

	// 加入购物车
	@SuppressWarnings("deprecation")
	private void addToCart(String prod_id) {

		// Reached only after the listener has seen a non-null token; getLoginInfo is used without
		// a null check.
		String memberid = WeddingApplication.getInstance().getLoginInfo()
				.getMemberid();
		// Both ids go in the query string, giving a path like
		// /app/member/cart/add.action?productid=12&memberid=34.
		String url = Constants_server.serverpath
				+ "/app/member/cart/add.action?productid=" + prod_id
				+ "&memberid=" + memberid;

		// The token header is set on the shared XRFinalHttp instance before each post.
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url,
				new ToothAjaxCallBack("", context, true, url) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);

						try {

							JSONObject js = new JSONObject(o.toString());
							// Only status "0" counts as success; other statuses do nothing here,
							// and parse errors are printed and dropped.
							if (js.get("status").equals("0"))// 新接口status：0成功
							{
								Intent intent = new Intent(context,
										ShoppingCarActivity.class);
								// Request code 0 lets the hosting Activity see when the cart
								// screen returns.
								context.startActivityForResult(intent, 0);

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

	// 关注接口
	@SuppressWarnings("deprecation")
	private void clickFocus(int position) {

		// One endpoint both follows and unfollows: it receives focustype "1" and the company id,
		// and the reply says which happened.
		String url = Constants_server.serverpath
				+ "/app/companyfocus/create.action";
		AjaxParams params = new AjaxParams();
		params.put("focustype", "1");
		params.put("befocusid", adapterList.get(position).getCompanyid());

		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params,
				new ToothAjaxCallBack("", context, true, url) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {

							JSONObject js = new JSONObject(o.toString());

							if (js.get("status").equals("0"))// 新接口status：0成功
							{
								JSONObject res = js.getJSONObject("res");
								// isfocus "1" means the follow was removed and "0" means it was
								// added; any other value shows no toast.
								String isfocus = res.getString("isfocus");
								if(isfocus!=null){
									if(isfocus.equals("1")){
										
										ToastUtil.showToast("取消关注成功");
									}else if(isfocus.equals("0")){
										
										ToastUtil.showToast("关注成功");
									}
								}
								
								// Sent after any status-0 reply whose res and isfocus parsed,
								// whatever isfocus held, so the constructor's Handler learns the
								// follow state changed.
								mHandler.sendEmptyMessage(1);

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						
					}

				});

	}
}
