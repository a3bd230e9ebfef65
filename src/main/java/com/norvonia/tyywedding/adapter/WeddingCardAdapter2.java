/*
 * Displays the pages of a card as cover-image rows, each with a delete button. Tapping delete
 * posts the page id to the server. On success the handler receives what 1 with the deleted
 * CardProductPage itself as obj, so the caller can remove that object instead of relying on a
 * position. A status other than "0" or "true", an unparsable body or a network failure each show
 * the failure toast.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.CardProductPage;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.ToastUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class WeddingCardAdapter2 extends BaseAdapter {
	/**
	 * Null until setAdapterList is called, which counts as an empty list; replacing it needs an
	 * explicit notifyDataSetChanged.
	 */
	List<CardProductPage> adapterList;
	Context context;
	FinalBitmap finalBitmap;
	/**
	 * Supplied by the caller, which receives a message carrying the page to remove after each
	 * successful delete.
	 */
	private Handler handler;

	public List<CardProductPage> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<CardProductPage> adapterList) {
		this.adapterList = adapterList;
	}

	public WeddingCardAdapter2(Context context, Handler handler) {
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public CardProductPage getItem(int position) {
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
					R.layout.wedding_card_item2, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.card_del = (ImageView) convertView
					.findViewById(R.id.card_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener per bind holds the row's current position, so recycled rows never act on
		// a stale index.
		ItemClickListener itemClickListener = new ItemClickListener(position);
		holder.card_del.setOnClickListener(itemClickListener);
		CardProductPage cardPage = adapterList.get(position);
		// The page's face picture is loaded asynchronously into the shared image view.
		ImageLoader.getInstance().displayImage(cardPage.getPagefacepic(),
				holder.image, ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());
		return convertView;
	}

	private class ItemClickListener implements View.OnClickListener {
		private int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.card_del:
				// The page object is taken at click time and carried through the request, so the
				// later message names the same page even if positions shift meanwhile.
				deletePage(adapterList.get(position));
				break;
			}
		}
	}

	public class ViewHolder {
		public TextView preview, use;
		ImageView image, card_del;
	}

	private void deletePage(final CardProductPage item) {
		// The page id is sent as pageid, and the token header is set on the shared client first.
		String URL = Constants_server.serverpath + "/app/carduser/deletepage.action";
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		AjaxParams params = new AjaxParams();
		params.put("pageid", item.getId());
		XRFinalHttp.getInstance().post(URL, params,
				new ToothAjaxCallBack("", context, true) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							// Either the string "0" or "true" counts as success; other statuses
							// fall to the else branch.
							if (js.get("status").equals("0")
									|| js.get("status").equals("true")) {
								ToastUtil.showToast("删除成功");
								// 通知 handler 从数据源中移除该页
								Message msg = handler.obtainMessage();
								msg.what = 1;
								// obj is the very instance that was tapped, taken from
								// adapterList.
								msg.obj = item;
								handler.sendMessage(msg);
							} else {
								ToastUtil.showToast("操作失败");
							}
						} catch (Exception e) {
							ToastUtil.showToast("操作失败");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Network failures show the same toast as a rejected delete, so the user
						// cannot tell the two apart.
						ToastUtil.showToast("操作失败");
					}
				});
	}
}
