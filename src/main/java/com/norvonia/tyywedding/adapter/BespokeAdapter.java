/*
 * Lists the user's bookings with company name, logo, product category and booking time, and lets
 * the user open or delete each one. Each row's delete icon and logo share an
 * ItemViewOnClickListener bound to that row's Bespoke. The logo opens BespokeActivity with the
 * booking id as "bespokeid", while delete posts the id to the consultation delete endpoint with
 * the login token. A reply with status "0" makes the adapter send message 1 to the owner's
 * Handler; removing the row from adapterList is left to whoever handles that message.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.Bespoke;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.ui.BespokeActivity;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class BespokeAdapter extends BaseAdapter {

	Context context;
	FinalBitmap finalBitmap;
	List<Bespoke> adapterList;
	/**
	 * Owner's handler; it receives what 1 after a successful delete.
	 */
	private Handler mHandler;

	public List<Bespoke> getAdapterList() {
		return adapterList;
	}

	/**
	 * Copies the given items into the adapter's own list instead of keeping the caller's list, so
	 * later changes to the caller's list are not seen until this is called again. The argument
	 * must not be null, since addAll would throw.
	 */
	public void setAdapterList(List<Bespoke> adapterData) {
		if (adapterList == null) {
			adapterList = new ArrayList<Bespoke>();
		}
		adapterList.clear();
		adapterList.addAll(adapterData);
	}

	public BespokeAdapter(Context context, Handler handler) {
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
		mHandler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty until setAdapterList is first called.
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public Bespoke getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bespoke_item, null);
			holder.createdt = (TextView) convertView
					.findViewById(R.id.createdt);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			holder.productcategory = (TextView) convertView
					.findViewById(R.id.productcategory);
			holder.companyname = (TextView) convertView
					.findViewById(R.id.companyname);
			holder.companylogo = (CircleImageView) convertView
					.findViewById(R.id.companylogo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bespoke focus = adapterList.get(position);
		// Prefixes the date with a label meaning booking time.
		holder.createdt.setText("预约时间："+focus.getCreatedt());
		holder.companyname.setText(focus.getCompanyname());
		holder.productcategory.setText(focus.getProductcategory());
		// Fresh listeners on each bind keep a recycled row pointing at the booking it currently
		// shows.
		holder.delete.setOnClickListener(new ItemViewOnClickListener(focus));
		holder.companylogo.setOnClickListener(new ItemViewOnClickListener(focus));
		ImageLoader.getInstance().displayImage(
				focus.getCompanylogo(),
				holder.companylogo,
				ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());

		return convertView;
	}

	private class ItemViewOnClickListener implements View.OnClickListener {

		private Bespoke focus;

		public ItemViewOnClickListener(Bespoke focus) {
			this.focus = focus;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete:
				deleteBespoke(focus.getId());
				break;
			case R.id.companylogo:
				Intent intent = new Intent();
				if (focus != null) {
					intent = new Intent(context, BespokeActivity.class);
					intent.putExtra("bespokeid", focus.getId());
					context.startActivity(intent);
				}
				break;

			default:
				break;
			}
		}

		private void deleteBespoke(String focusid) {
			// 调delete接口
			String rootdeletefocus = Constants_server.serverpath
					+ "/app/consultation/delete.action";
			AjaxParams aparams = new AjaxParams();
			aparams.put("id", focusid);
			XRFinalHttp.getInstance().addHeader("token",
					WeddingApplication.getInstance().getToken());
			XRFinalHttp.getInstance().post(rootdeletefocus, aparams,
					new ToothAjaxCallBack("", context, true, rootdeletefocus) {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								JSONObject ob = new JSONObject(t.toString());
								// Only a string status "0" matches. A numeric status sends no
								// message, and a missing key or bad JSON sends none either,
								// through the exception caught below.
								if (ob.get("status").equals("0")) {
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

	public class ViewHolder {
		public TextView createdt;
		public TextView companyname;
		public TextView productcategory;
		ImageView delete;
		CircleImageView companylogo;

	}
}
