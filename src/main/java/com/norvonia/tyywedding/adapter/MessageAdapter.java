/*
 * Binds a list of MessageInfo records into message_item rows and lets the user delete a row's
 * message on the server. getView recycles rows through a ViewHolder stored as the view tag, fills
 * the avatar, name, type, content and date, and attaches a per-position listener to the delete
 * view. Pressing delete opens a confirmation dialog, and confirming calls delete, which posts the
 * message id. On a success status it sends message 1 to the Handler given to the constructor. The
 * list is only replaced through setAdapterList, and nothing here removes the deleted entry from
 * it.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.MessageInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.ToastUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {
	
	/**
	 * May be null before setAdapterList is called; getCount treats null as zero rows, but getItem
	 * and the delete path index it directly.
	 */
	List<MessageInfo> adapterList;
	Context context;
	FinalBitmap finalBitmap;
	/**
	 * Receives message 1 after a successful delete; what happens next is decided by whoever
	 * supplied the handler.
	 */
	private Handler mHandler;

	public List<MessageInfo> getAdapterList() {
		return adapterList;
	}
	public void setAdapterList(List<MessageInfo> adapterData) {
		this.adapterList = adapterData;
	}
	public MessageAdapter(Context context,Handler mHandler) {
		this.context = context;
		this.finalBitmap = FinalBitmap.create(context);
		this.mHandler=mHandler;
	}
	
	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public MessageInfo getItem(int position) {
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
		// A null convertView means no recycled row exists, so the layout is inflated and its
		// children are looked up once and cached in the tag; otherwise the cached holder is
		// reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_item,null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.pushmessagetype = (TextView) convertView.findViewById(R.id.pushmessagetype);
			holder.msgContent = (TextView) convertView.findViewById(R.id.msgContent);
			holder.show_all = (TextView) convertView.findViewById(R.id.show_all);
			holder.createdt = (TextView) convertView.findViewById(R.id.createdt);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			holder.iconName =  (CircleImageView) convertView.findViewById(R.id.iconName);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MessageInfo info = getItem(position);
		// Image, texts and listener are set on every call, including recycled rows, so no value
		// from a previous position survives.
		ImageLoader.getInstance()
		.displayImage(info.getIconName(),holder.iconName, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
		holder.name.setText(info.getName());
		holder.pushmessagetype.setText(info.getPushmessagetype());
		holder.msgContent.setText(info.getMsgContent());
		// A fresh listener bound to this position replaces whatever listener the recycled row
		// carried.
		holder.delete.setOnClickListener(new ItemClickListener(position));
		holder.createdt.setText(info.getCreatedt());
		return convertView;
	}
	public class ViewHolder {
		public TextView name;
		public TextView pushmessagetype;
		public TextView msgContent;
		public TextView show_all;
		public TextView createdt;
		public TextView delete;
		public boolean isShowAll = false;
		CircleImageView iconName;
	}
	
	private class ItemClickListener implements View.OnClickListener {
		private int position;
		public ItemClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v){
			switch (v.getId()) {
			case R.id.delete: //删除
				// The dialog is not cancelable, so it closes only through the yes or no buttons.
				final Dialog dialog = new Dialog(context, R.style.Dialog);
				dialog.setContentView(R.layout.delete_dialog);
				dialog.setCancelable(false);
				dialog.show();
				TextView txtcenter = (TextView) dialog.findViewById(R.id.txtcenter);
				txtcenter.setText("确定删除吗?");
				dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// The id is read from adapterList when yes is pressed, not when the row
						// was drawn, so it belongs to whatever item sits at this position at that
						// moment.
						delete(adapterList.get(position).getId());
						dialog.dismiss();
					}
				});
				dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				break;

			default:
				break;
			}
		}

	}
	/**
	 * 删除
	 */
	private void delete(String id) {
		String url = Constants_server.serverpath + "/app/pushmessage/delete.action";
		AjaxParams params = new AjaxParams();
		params.put("id",id);
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					// getString turns a numeric status into text, so a status of 0 or "0" passes,
					// as does true; any other status shows no toast and sends nothing.
					if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
						ToastUtil.showToast("消息删除成功");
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
