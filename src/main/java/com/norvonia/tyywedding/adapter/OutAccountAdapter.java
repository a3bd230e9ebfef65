/*
 * Shows withdrawal records, maps each channel code to a label and gives each row a cancel button.
 * A click posts the record's id to the cancel endpoint with the stored token as a header. On a
 * success status it sends message 1 to the handler given at construction. The adapter's own list
 * is not changed, so the row goes away only when the handler's owner reloads the data and calls
 * setAdapterList.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.OutAccountInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 提现记录: the account, amount and channel of each withdrawal. Cancelling one posts its id and,
 * on success, sends what == 1 so the list reloads.
 */
public class OutAccountAdapter extends BaseAdapter {
	List<OutAccountInfo> adapterList;
	Context context;
	private Handler mHandler;

	public void setAdapterList(List<OutAccountInfo> adapterList) {
		this.adapterList = adapterList;
	}

	public OutAccountAdapter(Context context, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public OutAccountInfo getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.out_account_item, null);
			holder.export_account = (TextView) convertView.findViewById(R.id.export_account);
			holder.export_count = (TextView) convertView.findViewById(R.id.export_count);
			holder.exporttype = (TextView) convertView.findViewById(R.id.exporttype);
			holder.cancel = (Button) convertView.findViewById(R.id.cancel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// final so the click listener below can capture this row's item. The listener is replaced
		// on every bind, so a recycled button always cancels the item it currently shows.
		final OutAccountInfo item = adapterList.get(position);
		holder.export_account.setText(item.getExport_account());
		holder.export_count.setText(item.getExport_count() + "元");
		// "1" Alipay, "2" WeChat, "3" UnionPay, as OutAccountActivity sends them.
		if ("2".equals(item.getExporttype())) {
			holder.exporttype.setText("微信");
		} else if ("3".equals(item.getExporttype())) {
			holder.exporttype.setText("银联");
		} else {
			// Any code other than "2" or "3", null included, shows this label.
			holder.exporttype.setText("支付宝");
		}
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel(item.getId());
			}
		});
		return convertView;
	}

	private void cancel(String id) {
		String url = Constants_server.serverpath + "/app/membermoneyexport/cancel.action";
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		// The header is set on the shared client instance before the post, so this request carries
		// the token that is current at the moment of the click.
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true, url) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o);
					// Both "0" and "true" count as success; any other status sends nothing. A body
					// that cannot be parsed, or one with no status key, throws JSONException,
					// which is caught and printed, so the list is not reloaded.
					if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
						mHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public class ViewHolder {
		public TextView export_account, export_count, exporttype;
		Button cancel;
	}
}
