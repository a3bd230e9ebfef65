/*
 * Lists a member's seller applications, showing company name, category, modification date, review
 * result and a round logo in each row. A row's delete icon lets the user cancel that application.
 * Tapping it calls delete with the row's position, which posts the application id with the
 * member's token to the server's cancel endpoint. A reply whose status is "0" sends message 1 to
 * the Handler given at construction, leaving the list refresh to that Handler's owner.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.SellerApplyInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class SellerApplyAdapter extends BaseAdapter {
	List<SellerApplyInfo> adapterList;
	Context context;
	private Handler mHandler;

	public List<SellerApplyInfo> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<SellerApplyInfo> adapterData) {
		this.adapterList = adapterData;
	}

	public SellerApplyAdapter(Context context, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
	}

	public int getCount() {
		// A null list counts as empty, so no row is requested before data is set.
		return adapterList == null ? 0 : adapterList.size();
	}

	public SellerApplyInfo getItem(int position) {
		return adapterList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d("DayAlbumAdapter", "position:" + position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_seller_apply, null);
			holder.companyname = (TextView) convertView.findViewById(R.id.companyname);
			holder.categroy = (TextView) convertView.findViewById(R.id.categroy);
			holder.modifydt = (TextView) convertView.findViewById(R.id.modifydt);
			holder.comanylogo = (CircleImageView) convertView.findViewById(R.id.comanylogo);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			holder.sp_result = (TextView) convertView.findViewById(R.id.sp_result);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is bound on every call, so a recycled row deletes the item it now shows,
		// not the one it showed when first inflated.
		holder.delete.setOnClickListener(new ItemOnClickListener(position));
		final SellerApplyInfo itemInto = adapterList.get(position);

		holder.companyname.setText(itemInto.getCompanyname());
		// The spaces pad the category text on both sides.
		holder.categroy.setText(" " + itemInto.getCategroy() + " ");
		holder.modifydt.setText(itemInto.getModifydt());
		holder.sp_result.setText(itemInto.getSp_result());

		// Applications with status "10" hide the icon with INVISIBLE, which keeps its space so
		// every row has the same layout. The else branch restores the icon on recycled rows.
		if (itemInto.getStatus().equals("10")) {
			holder.delete.setVisibility(View.INVISIBLE);
		} else {
			holder.delete.setVisibility(View.VISIBLE);
		}

		ImageLoader.getInstance().displayImage(itemInto.getComanylogo(), holder.comanylogo,
				ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
		return convertView;
	}

	private void delete(int position) {
		String url = Constants_server.serverpath + "/app/memberregcompany/cancel.action";
		AjaxParams params = new AjaxParams();
		// The id is read from the list when the click arrives, so the position must still index
		// the same item at that moment.
		params.put("id", adapterList.get(position).getId());
		// Adds the member's token as a header on the shared client before the post is sent.
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true, url) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					// get returns the raw JSON value, so only a status given as the string "0"
					// matches. Any other status sends nothing, and a missing status or bad JSON
					// ends in the catch, which also sends nothing.
					if ((new JSONObject(o.toString()).get("status").equals("0"))) {
						mHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failures go only to the base callback; the Handler receives no message.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	public class ViewHolder {
		public TextView companyname;
		public TextView categroy;
		public TextView modifydt;
		public CircleImageView comanylogo;
		private ImageView delete;
		public TextView sp_result;
	}

	private class ItemOnClickListener implements android.view.View.OnClickListener {
		private int position;

		public ItemOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id, so the listener acts only when attached to the
			// delete icon.
			switch (v.getId()) {
			case R.id.delete:
				delete(position);
				break;
			default:
				break;

			}

		}
	}
}
