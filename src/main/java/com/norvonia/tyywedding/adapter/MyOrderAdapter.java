/*
 * Binds a list of OrderInfo records into myorder_item rows, each holding a nested list of the
 * order's products, and routes the row's four action buttons. getView fills order number, status,
 * date, company, a quantity-and-total line and logo. It also builds a MyOrderProdAdapter over the
 * order's items and shows each button only when its flag is 0. One ItemButtonClickListener per row
 * dispatches on the clicked view id. Pay opens PayOrderActivity; cancel, send-back and confirm
 * each post the order sn and, on success, send message 1 to the Handler given to the constructor.
 */
package com.norvonia.tyywedding.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.OrderInfo;
import com.norvonia.tyywedding.model.OrderProdInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.ui.PayOrderActivity;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class MyOrderAdapter extends BaseAdapter {

	/**
	 * May be null before setAdapterList; getCount then reports zero, but getView and the click
	 * listener index it directly.
	 */
	List<OrderInfo> adapterList;
	Activity context;
	FinalBitmap finalBitmap;
	private Handler mHandler;
	
	public List<OrderInfo> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<OrderInfo> adapterData) {
		this.adapterList = adapterData;
	}
	/**
	 * Fixed at construction and passed unchanged to PayOrderActivity as the useBalance extra.
	 */
	private double useBalance;


	public MyOrderAdapter(Activity context,double useBalance,Handler mHandler) {
		this.context = context;
		this.finalBitmap = FinalBitmap.create(context);
		this.useBalance = useBalance;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public OrderInfo getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myorder_item, parent,false);
			// 列表
			holder.prod_listview = (ListView) convertView.findViewById(R.id.prod_listview);
			// The nested product adapter is built from the order at the position that first
			// inflated this row.
			MyOrderProdAdapter myorderprodadapter = new MyOrderProdAdapter(context);
			List<OrderProdInfo> listOrderItem = adapterList.get(position).getItems();
			myorderprodadapter.setListOrderProdInfo(listOrderItem);
			holder.prod_listview.setAdapter(myorderprodadapter);
			myorderprodadapter.notifyDataSetChanged();
			holder.fukuan = (LinearLayout) convertView.findViewById(R.id.fukuan);
			holder.order_sn = (TextView) convertView.findViewById(R.id.order_sn);
			holder.paymentStatus = (TextView) convertView.findViewById(R.id.paymentStatus);
			holder.createDate = (TextView) convertView.findViewById(R.id.createDate);
			holder.quantity_amountPaid = (TextView) convertView.findViewById(R.id.quantity_amountPaid);
			holder.companylogo = (CircleImageView) convertView.findViewById(R.id.companylogo); 
			holder.company = (TextView) convertView.findViewById(R.id.company);
			holder.cancellbtn = (Button) convertView.findViewById(R.id.cancellbtn);
			holder.paybtn = (Button) convertView.findViewById(R.id.paybtn);
			holder.sendbackbtn = (Button) convertView.findViewById(R.id.sendbackbtn);
			holder.goodconfirmbtn = (Button) convertView.findViewById(R.id.goodconfirmbtn);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row may have shown another order, so a new product adapter over this
			// position's items replaces the old one.
			MyOrderProdAdapter myorderprodadapter = new MyOrderProdAdapter(context);
			List<OrderProdInfo> listOrderItem = adapterList.get(position).getItems();
			myorderprodadapter.setListOrderProdInfo(listOrderItem);
			holder.prod_listview.setAdapter(myorderprodadapter);
		}
		// One listener serves all four buttons and tells them apart by view id; it is rebuilt on
		// each bind so it carries the current position.
		ItemButtonClickListener itemButtonClickListener = new ItemButtonClickListener(position);
		holder.cancellbtn.setOnClickListener(itemButtonClickListener);
		holder.paybtn.setOnClickListener(itemButtonClickListener);
		holder.sendbackbtn.setOnClickListener(itemButtonClickListener);
		holder.goodconfirmbtn.setOnClickListener(itemButtonClickListener);
		final OrderInfo orderInfo = adapterList.get(position);
		holder.order_sn.setText("订单号："+orderInfo.getSn());
		holder.paymentStatus.setText(orderInfo.getShowstatus());
		holder.createDate.setText(orderInfo.getCreateDate());
	    holder.company.setText(orderInfo.getCompanyName());
	    // For example quantity 3 and amount 1200 give the item count 3, five spaces, then the
	    // total 1200 with its currency suffix.
	    holder.quantity_amountPaid.setText("共"+orderInfo.getQuantity()+"件"+"     "+"合计："+orderInfo.getAmount()+"元");
	    ImageLoader.getInstance()
		.displayImage(orderInfo.getCompanylogo(),holder.companylogo, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
		// A flag of 0 shows the button and any other value hides it; both branches set visibility
		// so a recycled row never keeps a button from a previous order.
		if (orderInfo.getShowcancellbtn() == 0) {
			holder.cancellbtn.setVisibility(View.VISIBLE);
		}else {
			holder.cancellbtn.setVisibility(View.GONE);
		}
		if (orderInfo.getShowpaybtn() == 0) {
			holder.paybtn.setVisibility(View.VISIBLE);
		}else {
			holder.paybtn.setVisibility(View.GONE);
		}
		if (orderInfo.getShowsendbackbtn() == 0) {
			holder.sendbackbtn.setVisibility(View.VISIBLE);
		}else {
			holder.sendbackbtn.setVisibility(View.GONE);
		}
		if (orderInfo.getShowgoodconfirmbtn() == 0) {
			holder.goodconfirmbtn.setVisibility(View.VISIBLE);
		}else {
			holder.goodconfirmbtn.setVisibility(View.GONE);
		}
		return convertView;
	}
	

	public class ViewHolder {
		 LinearLayout fukuan;
		 public TextView order_sn;
		 public TextView paymentStatus;
		 public TextView createDate;
		 public TextView company;
		 public TextView quantity_amountPaid;
		 CircleImageView companylogo;
		 ListView prod_listview;
		 Button cancellbtn;
		 Button paybtn;
		 Button sendbackbtn;
		 Button goodconfirmbtn;
	}
	
	private class ItemButtonClickListener implements View.OnClickListener {
		private int position;
		public ItemButtonClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The order is looked up at click time from the current list, not taken from the row
			// as it was drawn.
			OrderInfo orderInfo = adapterList.get(position);
			switch (v.getId()) {
			case R.id.cancellbtn: //取消订单	
				orderCancel(orderInfo,position);
				break;
			case R.id.paybtn: //付款
				Intent intent = new Intent(context, PayOrderActivity.class);
				// The whole OrderInfo goes into the intent as the payInfo extra, alongside the
				// stored balance.
				intent.putExtra("payInfo", orderInfo);
				intent.putExtra("useBalance", useBalance);
				context.startActivity(intent);				
				break;
			case R.id.sendbackbtn: //退货
				orderSendBack(orderInfo);			
				break;
			case R.id.goodconfirmbtn: //签收
				orderGoodconfirm(orderInfo);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 订单取消
	 */
   private void orderCancel(OrderInfo orderInfo,int position) {
	   String url = Constants_server.serverpath + "/app/member/order/cancel.action";
		AjaxParams params = new AjaxParams();
		params.put("sn",orderInfo.getSn());
		// The token header is added to the XRFinalHttp instance right before each request.
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context,true,url) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					// get returns the raw JSON value, so only a string "0" or "true" matches; a
					// numeric 0 or boolean true parses to a Number or Boolean and does not equal
					// the string.
					if (js.get("status").equals("0") || js.get("status").equals("true")) {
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
   /**
	 * 订单商品退货
	 */
   private void orderSendBack(OrderInfo orderInfo) {
	   String url = Constants_server.serverpath + "/app/member/order/ordersendback.action";
		AjaxParams params = new AjaxParams();
		params.put("sn",orderInfo.getSn());		
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context,true,url) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					// Same status check as cancel: a string "0" or "true" sends message 1.
					if (js.get("status").equals("0") || js.get("status").equals("true")) {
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
  /**
	 * 订单商品签收
	 */
  private void orderGoodconfirm(OrderInfo orderInfo) {
	  String url = Constants_server.serverpath + "/app/member/order/orderconfirm.action";
		AjaxParams params = new AjaxParams();
		params.put("sn",orderInfo.getSn());		
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context,true,url) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					// Unlike cancel and send-back, only a string status of "0" counts as success
					// here; "true" sends nothing.
					if (js.get("status").equals("0")) {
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
