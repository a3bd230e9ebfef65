/*
 * Adapts a list of ActivityInfo items to rows showing title, keywords, date, author, two images
 * and a follow button. getView builds each row with its own ItemViewClickListener, which sends
 * follow taps to clickFocus and image taps to ActiveDetailActivity with the item attached.
 * clickFocus posts the follow toggle; on status "0" it writes the returned state into the list
 * item and refreshes the rows. On status "3" it opens login and finishes the hosting activity, so
 * the context must be an Activity.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.norvonia.tyywedding.model.ActivityInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.ui.ActiveDetailActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ActivieAdapter extends BaseAdapter implements View.OnClickListener {

    Context context;
    List<ActivityInfo> adapterList;
    FinalBitmap finalBitmap;
    private Handler mHandler;

    private View replyInput;

    public void setReplyInput(View replyInput) {
		this.replyInput = replyInput;
	}

	public List<ActivityInfo> getAdapterList() {
        return adapterList;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged; the caller has to trigger the
     * refresh.
     */
    public void setAdapterList(List<ActivityInfo> adapterData) {
        this.adapterList = adapterData;
    }


	public ActivieAdapter(Context context,Handler handler) {
        this.context = context;
        finalBitmap = FinalBitmap.create(context);
		this.mHandler = handler;
	}

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for rows before setAdapterList.
        return adapterList != null ? adapterList.size() : 0;
    }

    @Override
    public ActivityInfo getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("DayAlbumAdapter", "position:" + position);
        // A new row is inflated on every call and convertView is ignored, so the tag set below is
        // never read back here.
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.active_item, null);

        holder.title=(TextView) view.findViewById(R.id.title);
        holder.seoKeywords=(TextView) view.findViewById(R.id.seoKeywords);
        holder.is_focus=(TextView) view.findViewById(R.id.is_focus);
        holder.showcreatedt=(TextView) view.findViewById(R.id.showcreatedt);
		holder.author=(TextView) view.findViewById(R.id.author);
		holder.seller_logo=(ImageView)view.findViewById(R.id.seller_logo);
		holder.image=(ImageView)view.findViewById(R.id.image);

		// Each row gets its own listener holding its position, so a tap acts on the item at that
		// index when the row was built.
		ItemViewClickListener itemViewClickListener = new ItemViewClickListener(position, holder);

		holder.is_focus.setOnClickListener(itemViewClickListener);
		holder.image.setOnClickListener(itemViewClickListener);

		view.setTag(holder);

        ActivityInfo activityInfo = adapterList.get(position);

        // The follow button is hidden when the logged-in member id equals the item id.
        if(WeddingApplication.getInstance().getLoginInfo()!= null
                && WeddingApplication.getInstance().getLoginInfo().getMemberid().equals(activityInfo.getId())){
            holder.is_focus.setVisibility(View.GONE);
        }

		// "0" means already followed; null or any other value shows the follow label, matching the
		// values clickFocus toasts on.
		if(activityInfo.getIs_focus()!=null && activityInfo.getIs_focus().equals("0")) {
            holder.is_focus.setText("已关注");
        }else{
			holder.is_focus.setText("+关注");
		}

		holder.title.setText(activityInfo.getTitle());
		holder.seoKeywords.setText(activityInfo.getSeoKeywords());
		holder.showcreatedt.setText(activityInfo.getShowcreatedt());
		holder.author.setText(activityInfo.getAuthor());

		// Both image views load the same image URL with the shared display options and listener
		// from WeddingApplication.
		ImageLoader.getInstance().displayImage(activityInfo.getImage(), holder.seller_logo, WeddingApplication.getInstance().getCenterDisplayImageOptions(), WeddingApplication.getInstance().getDisplayImageListener());
		ImageLoader.getInstance().displayImage(activityInfo.getImage(), holder.image, WeddingApplication.getInstance().getCenterDisplayImageOptions(), WeddingApplication.getInstance().getDisplayImageListener());

		return view;
    }

	@Override
	public void onClick(View v) {
	}

	private class ItemViewClickListener implements View.OnClickListener {

		private int position;
		private ViewHolder holder;

		public ItemViewClickListener(int position, ViewHolder holder) {
			super();
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.is_focus:
				clickFocus(position);
				break;
			case R.id.image:

				if(adapterList!=null && adapterList.size()>0){
					Intent intent = new Intent(context, ActiveDetailActivity.class);
					// The item is passed as an extra, which Intent accepts only for Serializable
					// or Parcelable values.
					intent.putExtra("article", adapterList.get(position));
					context.startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}


    private void clickFocus(final int position){
		String url = Constants_server.serverpath + "/app/companyfocus/create.action";

		AjaxParams params = new AjaxParams();
		// Type "3" with the item id as befocusid; the reply's isfocus tells which way the toggle
		// went.
		params.put("focustype","3");
		params.put("befocusid",adapterList.get(position).getId());

		// The token header is set on the shared XRFinalHttp instance just before posting.
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true, url){
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					// Success is a status equal to the string "0"; isfocus "1" then reports an
					// unfollow and "0" a follow.
					if (js.get("status").equals("0")) {
						JSONObject data = js.getJSONObject("res");
						String isfocus = data.getString("isfocus");
						if(isfocus!=null){
							if(isfocus.equals("1"))
								ToastUtil.showToast("取消关注成功");
							else if(isfocus.equals("0"))
								ToastUtil.showToast("关注成功");
						}
						// The new state is stored on the item and the rows redrawn, so getView's
						// check flips the button label.
						adapterList.get(position).setIs_focus(isfocus);
						ActivieAdapter.this.notifyDataSetChanged();
					}else if("3".equals(js.get("status"))){
						ToastUtil.showToast("请登录婚礼示例");
						Intent intent = new Intent(context,LoginActivity.class);
						context.startActivity(intent);
						Activity activity = (Activity)context;
						activity.finish();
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
	 * Filled in getView and stored as the row tag; the two image fields are package-private,
	 * unlike the public text fields.
	 */
	public class ViewHolder{
		public TextView title;
		public  TextView is_focus;
		public TextView seoKeywords;
		public TextView showcreatedt;
		public TextView author;
		ImageView seller_logo;
		ImageView image;
	}
}
