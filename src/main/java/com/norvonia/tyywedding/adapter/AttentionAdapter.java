/*
 * Lists the items the user follows, each row showing name, type, date and logo, with a seller mark
 * for type 1, and lets the user remove an item. Tapping a row's delete icon calls deleteFocus with
 * that item's focus id, which posts to the server's companyfocus delete endpoint along with the
 * login token. When the reply's status is "0", the adapter sends message 1 to the Handler supplied
 * by its owner. The adapter itself does not remove the item from adapterList, so refreshing the
 * list is left to whoever handles that message.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.norvonia.tyywedding.model.Focus;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class AttentionAdapter extends BaseAdapter {

	Context context;
	FinalBitmap finalBitmap;
	List<Focus> adapterList;
	/**
	 * Owner's handler; it receives what 1 after a successful delete.
	 */
	private Handler mHandler;

	public List<Focus> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<Focus> adapterList) {
		this.adapterList = adapterList;
	}

	public AttentionAdapter(Context context, Handler handler) {
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
		mHandler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be shown before data arrives.
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public Focus getItem(int position) {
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
					R.layout.attention_item, null);
			holder.createdt = (TextView) convertView
					.findViewById(R.id.createdt);
			holder.focusname = (TextView) convertView
					.findViewById(R.id.focusname);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			holder.seller_mark = (ImageView) convertView
					.findViewById(R.id.seller_mark);
			holder.focuslogo = (CircleImageView) convertView
					.findViewById(R.id.focuslogo);
			holder.focustypename = (TextView) convertView
					.findViewById(R.id.focustypename);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Focus focus = adapterList.get(position);
		holder.createdt.setText(focus.getCreatedt());
		holder.focusname.setText(focus.getFocusname());
		holder.focustypename.setText(focus.getFocustypename());
		// A new listener bound to this row's Focus is set on every bind, so a recycled row always
		// deletes the item it currently shows.
		holder.delete.setOnClickListener(new ItemViewOnClickListener(focus));
		// Visibility is set in both branches because the row may be reused from an item of the
		// other type.
		if (focus.getFocustype() == 1) {
			holder.seller_mark.setVisibility(View.VISIBLE);
		} else {
			holder.seller_mark.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(
				focus.getFocuslogo(),
				holder.focuslogo,
				ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());

		return convertView;
	}

	private class ItemViewOnClickListener implements View.OnClickListener {

		private Focus focus;

		public ItemViewOnClickListener(Focus focus) {
			this.focus = focus;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete:
				deleteFocus(focus.getFocusid());
				break;

			default:
				break;
			}
		}
	}

	private void deleteFocus(String focusid) {
		// 调delete接口
		String rootdeletefocus = Constants_server.serverpath
				+ "/app/companyfocus/delete.action";
		AjaxParams aparams = new AjaxParams();
		aparams.put("id", focusid);
		// The token header is set on the shared XRFinalHttp instance just before the post, so the
		// request carries the current login token.
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(rootdeletefocus, aparams,
				new ToothAjaxCallBack("", context, true, rootdeletefocus) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject ob = new JSONObject(t.toString());
							// Only a string "0" matches here; a status sent as a JSON number comes
							// back as an Integer and does not equal it. A missing status or
							// malformed JSON throws, is caught below, and sends no message.
							if (ob.get("status").equals("0")) {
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

	public class ViewHolder {
		public TextView createdt;
		public TextView focustypename;
		public TextView focusname;
		ImageView delete;
		ImageView seller_mark;
		CircleImageView focuslogo;

	}
}
