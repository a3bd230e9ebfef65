/*
 * Binds a list of seller video cases to rows showing name, short text, hit count, a cover image
 * and a like icon, and handles taps on the cover and on the like area. Rows are inflated once and
 * then reused through a ViewHolder kept as the view tag. Each bind attaches a fresh
 * ItemViewClickListener that carries the current position. A cover tap hands the video URL to any
 * activity that can view video/mp4. A like tap either opens LoginActivity when there is no token
 * or posts a praise request, and a successful reply goes to the constructor's Handler as message 9
 * without changing the adapter's list.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.norvonia.tyywedding.model.SellerVedioCase;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class SellerDetailVedioAdapter extends BaseAdapter {

	Context context;
	/**
	 * Set through setAdapterList and null until then, which getCount treats as an empty list.
	 */
	List<SellerVedioCase> adapterList ;

	FinalBitmap finalBitmap;
	/**
	 * Receives the like results that clickLike posts after a successful reply.
	 */
	private Handler mHandler;


	public List<SellerVedioCase> getAdapterList() {
		return adapterList;
	}

	
	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so the caller must refresh
	 * the view.
	 */
	public void setAdapterList(List<SellerVedioCase> adapterData) {
		this.adapterList = adapterData;
	}

	public SellerDetailVedioAdapter(Context context, Handler mHandler) {
		super();
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view can be attached before data arrives.
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public SellerVedioCase getItem(int position) {
		return adapterList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		SellerVedioCase sellerVedioCase = adapterList.get(position);
		// Only a fresh row pays for inflation and findViewById; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.seller_detail_vedio_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.shortinformation = (TextView) convertView.findViewById(R.id.shortinformation);
			holder.hits = (TextView) convertView.findViewById(R.id.hits);
			holder.videofilepic = (ImageView) convertView.findViewById(R.id.videofilepic);
			holder.like_img = (ImageView) convertView.findViewById(R.id.like_img);
			holder.like_layout = (LinearLayout) convertView
					.findViewById(R.id.like_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(sellerVedioCase.getName());
		holder.shortinformation.setText(sellerVedioCase.getShortinformation());
		holder.hits.setText(sellerVedioCase.getHits());
		ImageLoader.getInstance().displayImage(sellerVedioCase.getVideofilepic(), holder.videofilepic, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
		// An ispraise of "0" shows the zan drawable; null or any other value shows buzan.
		if (sellerVedioCase.getIspraise() != null && sellerVedioCase.getIspraise().equals("0")) {
			holder.like_img.setImageResource(R.drawable.zan);
		} else {
			holder.like_img.setImageResource(R.drawable.buzan);
		}

		// A new listener on each bind replaces the one left on a recycled row, so taps act on the
		// position now shown; one instance serves both views and tells them apart by view id.
		ItemViewClickListener itemViewClickListener = new ItemViewClickListener(position);
		holder.videofilepic.setOnClickListener(itemViewClickListener);
		holder.like_layout.setOnClickListener(itemViewClickListener);
		return convertView;
	}

	public class ViewHolder {
		public TextView name, shortinformation, hits;
		LinearLayout like_layout;
		ImageView videofilepic, like_img;
	}

	/**
	 * 点赞
	 */
	private void clickLike(final int position) {
		// The URL is serverpath plus /app/syspraise/create.action, and the item's id is posted as
		// bepraiseid with prasietype 2.
		String addImageString = new StringBuilder(String.valueOf(Constants_server.serverpath))
				.append("/app/syspraise/create.action").toString();
		AjaxParams params = new AjaxParams();
		params.put("bepraiseid", adapterList.get(position).getId());
		params.put("prasietype", "2");
		// The token header is set on the XRFinalHttp instance from getInstance before the post, so
		// the request carries the current login token.
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(addImageString, params,
				new ToothAjaxCallBack("", context, true, addImageString) {

					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							// Only status "0" forwards a result; any other status, or an exception
							// caught below, sends nothing to the Handler.
							if (js.get("status").equals("0")) {
								String hits = js.getJSONObject("res").getString(
										"hits");
								String ispraise = js.getJSONObject("res").getString(
										"ispraise");

								// 把点赞结果通知给页面
								Message msg = mHandler.obtainMessage();
								Bundle bundle = new Bundle();
								bundle.putInt("position", position);
								bundle.putString("hits", hits);
								bundle.putString("ispraise", ispraise);
								msg.setData(bundle);
								// The Handler's owner must match what 9 and read position, hits
								// and ispraise from the Bundle to update that row.
								msg.what = 9;
								mHandler.sendMessage(msg);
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

	/**
	 * 私有内部类，实现按钮事件
	 */
	private class ItemViewClickListener implements View.OnClickListener {
		private int position;

		public ItemViewClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(android.view.View v) {
			SellerVedioCase sellerVedioCase = adapterList.get(position);
			switch (v.getId()) {
				case R.id.videofilepic:
					// Playback uses getVideofilepicurl while the thumbnail came from
					// getVideofilepic; ACTION_VIEW with type video/mp4 lets the system choose a
					// player.
					Uri uri = Uri.parse(sellerVedioCase.getVideofilepicurl());

					Intent intentplay = new Intent(Intent.ACTION_VIEW);

					//设置Intent的data和Type属性。

					intentplay.setDataAndType(uri, "video/mp4");

					//跳转

					context.startActivity(intentplay);

					break;

				case R.id.like_layout:
					// A null token sends the user to LoginActivity, and no like request is made.
					if (WeddingApplication.getInstance().getToken() == null) {
						Intent intent2 = new Intent(context, LoginActivity.class);
						context.startActivity(intent2);
					} else {
						clickLike(position);
					}
					break;

				default:
					break;
			}

		}
	}


}
