/*
 * Displays the user's wedding cards as image rows, each with edit, delete and feedback buttons.
 * getView loads the card image through the shared ImageLoader and gives all three buttons one
 * listener bound to the row position. Edit opens CardCreateActivity with the card id as productid
 * and isEdit set to true. Feedback opens CardFeedBackActivity with the same id. Delete posts the
 * id to the server. After a successful delete the adapter leaves its own list alone and sends an
 * empty message 1 to the caller's handler.
 */
package com.norvonia.tyywedding.adapter;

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
import com.norvonia.tyywedding.model.WeddingCard;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.ui.CardCreateActivity;
import com.norvonia.tyywedding.ui.CardFeedBackActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.ToastUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 喜帖
 * 
 */
public class WeddingCardAdapter extends BaseAdapter {
	/**
	 * Null until setAdapterList is called, which counts as an empty list; setting it does not
	 * refresh the view.
	 */
	List<WeddingCard> adapterList;
	Context context;
	FinalBitmap finalBitmap;
	/**
	 * Owned by the caller and receives an empty what=1 message once a delete succeeds.
	 */
	private Handler handler;

	public List<WeddingCard> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<WeddingCard> adapterList) {
		this.adapterList = adapterList;
	}

	public WeddingCardAdapter(Context context, Handler handler) {
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public WeddingCard getItem(int position) {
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
					R.layout.wedding_card_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.card_edit = (ImageView) convertView
					.findViewById(R.id.card_edit);
			holder.card_del = (ImageView) convertView
					.findViewById(R.id.card_del);
			holder.join_member = (ImageView) convertView
					.findViewById(R.id.join_member);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// One listener per bind serves all three buttons; onClick tells them apart by view id.
		ItemClickListener itemClickListener = new ItemClickListener(position);
		holder.card_edit.setOnClickListener(itemClickListener);
		holder.card_del.setOnClickListener(itemClickListener);
		holder.join_member.setOnClickListener(itemClickListener);

		WeddingCard cardItem = adapterList.get(position);
		// The image loads asynchronously through the application's shared display listener, so a
		// recycled row may briefly show the previous card's image.
		ImageLoader.getInstance().displayImage(cardItem.getImage(),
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
			// The card is looked up at click time, so the position indexes whichever list is set
			// at that moment.
			WeddingCard item = adapterList.get(position);
			switch (v.getId()) {
			case R.id.card_edit:
				Intent intent = new Intent(context, CardCreateActivity.class);
				intent.putExtra("productid", item.getId());
				intent.putExtra("isEdit", true);
				context.startActivity(intent);
				break;
			case R.id.card_del:
				delete(item.getId());
				break;
			case R.id.join_member:
				Intent intent1 = new Intent(context, CardFeedBackActivity.class);
				intent1.putExtra("productid", item.getId());
				context.startActivity(intent1);
				break;
			}
		}
	}

	public class ViewHolder {
		public TextView prodcutprice, companyname,
				prodcutname, producthits, company_position;
		ImageView image, card_edit, card_del, join_member;
	}

	private void delete(String id) {
		String URL = Constants_server.serverpath + "/app/carduser/deletecareproduct.action";
		// The token header is set on the shared client before the post, so it also goes with later
		// requests from that client.
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		XRFinalHttp.getInstance().post(URL, params,
				new ToothAjaxCallBack("", context, true) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							// Success is a status equal to the string "0" or "true". Any other
							// status ends with no toast and no message.
							if (js.get("status").equals("0")
									|| js.get("status").equals("true")) {
								ToastUtil.showToast("删除成功");
								handler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							// A body that is not JSON or has no status key ends here with the
							// failure toast.
							ToastUtil.showToast("操作失败");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Transport failures also show the failure toast after the base callback
						// runs.
						ToastUtil.showToast("操作失败");
					}
				});
	}
}
