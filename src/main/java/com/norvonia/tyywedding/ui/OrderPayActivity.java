/*
 * Shows a combined payment built from the server JSON passed in: the total at the top and one row
 * per order below. onCreate parses the JSON once into payResult. pay sends payResult's sn through
 * PayOrderActivity.submitPay with the chosen method and no balance. ContactsInfoAdapter only
 * displays the order list.
 */
package com.norvonia.tyywedding.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.MyOrderMel;
import com.norvonia.tyywedding.model.PayResult;
import com.norvonia.tyywedding.util.ToastUtil;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 订单付款
 * Shows the answer MyOrderActivity2 passes as "json" (from payment/pay.action or
 * payment/submit.action): "res" holds the sn to pay, the amount (paymoney) and the orders it
 * covers. Paying submits that sn with the chosen method.
 */
public class OrderPayActivity extends BaseActivity {
	@ViewInject(id = R.id.amount)
	TextView amount;
	@ViewInject(id = R.id.orderlist)
	ListView orderlist;
	@ViewInject(id = R.id.pay_type)
	RadioGroup pay_type;
	/**
	 * Stays null when the JSON fails to parse or has a failure status, and then pay does nothing.
	 */
	private PayResult payResult;

	public OrderPayActivity() {
		super(R.layout.orderpay);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			JSONObject js = new JSONObject(getIntent().getStringExtra("json"));
			// Both "0" and "true" count as success.
			if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
				JSONObject res = js.getJSONObject("res");
				payResult = JSON.parseObject(res.toString(), PayResult.class);
				amount.setText("¥" + payResult.getPaymoney());
				// If "orders" is missing, optString gives an empty string; the adapter treats a
				// null list as empty.
				List<MyOrderMel> orders = JSON.parseArray(res.optString("orders"), MyOrderMel.class);
				orderlist.setAdapter(new ContactsInfoAdapter(context, orders));
			} else {
				ToastUtil.showToast(js.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void backfinish(View v) {
		finish();
	}

	public void pay(View v) {
		if (payResult != null) {
			// Balance is always sent as "false" from this screen.
			PayOrderActivity.submitPay(this, payResult.getSn(), PayOrderActivity.payMethod(pay_type), "false");
		}
	}

	/**
	 * The orders being paid: company, order number and payable amount.
	 */
	public static class ContactsInfoAdapter extends BaseAdapter {
		private Context context;
		private List<MyOrderMel> data;

		public ContactsInfoAdapter(Context context, List<MyOrderMel> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null list shows no rows instead of failing.
			return data == null ? 0 : data.size();
		}

		@Override
		public MyOrderMel getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused: a fresh view gets its holder stored as its tag, and a recycled one
			// gets it back from there.
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated with no parent, so the item layout's own layout parameters are not
				// applied.
				convertView = LayoutInflater.from(context).inflate(R.layout.orderpay_item, null);
				holder.company = (TextView) convertView.findViewById(R.id.company);
				holder.sn = (TextView) convertView.findViewById(R.id.sn);
				holder.amount = (TextView) convertView.findViewById(R.id.amount);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyOrderMel order = data.get(position);
			holder.company.setText(order.getCompany());
			holder.sn.setText("订单编号：" + order.getSn());
			holder.amount.setText("¥" + order.getAmountPayable());
			return convertView;
		}

		class ViewHolder {
			TextView company, sn, amount;
		}
	}
}
