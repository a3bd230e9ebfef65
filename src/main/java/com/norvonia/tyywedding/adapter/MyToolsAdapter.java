/*
 * Lists Topic entries in rows of the list_item_liaoliao layout. Each row splits the topic's
 * message at the "——" separator into a title and an article, and shows the first picture, the
 * created date, the like count and a like icon chosen from ispraise. Tapping the product area
 * opens MyToolsTextActivity with the topic. Tapping the look area needs a login token: without one
 * it opens LoginActivity, and otherwise it posts a praise request whose reply updates that topic's
 * likes and redraws the list.
 */
package com.norvonia.tyywedding.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.PraiseInfo;
import com.norvonia.tyywedding.model.Topic;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.ui.MyToolsTextActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class MyToolsAdapter extends BaseAdapter {

	List<Topic> topicList = new ArrayList<Topic>();
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * The given list reference is kept, not copied, so setAdapterList later empties and refills
	 * the caller's own list. context must be an Activity, because it is cast for startActivity.
	 */
	public MyToolsAdapter(Context context,List<Topic> dates) {
		topicList=dates;
		this.context = (Activity)context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return topicList==null?0:topicList.size();
	}

	@Override
	public Topic getItem(int position) {
		return topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup viewGroup) {
		if(contentView == null){
			// Inflated against the parent with attachToRoot false, so the parent supplies the
			// layout parameters without the row being added to it.
			contentView = inflater.inflate(R.layout.list_item_liaoliao, viewGroup, false);
			ViewHolder holder = new ViewHolder();
            holder.article = (TextView)contentView.findViewById(R.id.article);
            holder.prodcutpic = (ImageView)contentView.findViewById(R.id.prodcutpic);
            holder.title = (TextView)contentView.findViewById(R.id.title);
            holder.date = (TextView)contentView.findViewById(R.id.date);
            holder.number = (TextView)contentView.findViewById(R.id.number);
            holder.look = (LinearLayout) contentView.findViewById(R.id.look);
            holder.hits_img = (ImageView)contentView.findViewById(R.id.hits_img);
            holder.product = (LinearLayout) contentView.findViewById(R.id.product);
			contentView.setTag(holder);
		}
		// Read from the tag on both paths, so new and recycled rows are bound the same way.
		ViewHolder holder = (ViewHolder)contentView.getTag();
		Topic t = getItem(position);
		// content is "title——article"; the part after the separator is the article
		String article = "";
		if(t.getMsgContent() != null && t.getMsgContent().length()>0){
			if(!t.getMsgContent().contains("——")){
				article=t.getMsgContent();
			}else{
				// The article is the text after the first separator. In "Hello——World" the
				// separator starts at index 5, so substring from 7 gives "World". With no
				// separator, the whole message is the article.
				article=t.getMsgContent().substring(t.getMsgContent().indexOf("——")+2,t.getMsgContent().length());
			}
		}
		holder.article.setText(article);
		
		if(t.getPicNamesArray() != null && t.getPicNamesArray().length >0){
			ImageLoader.getInstance().displayImage(t.getPicNamesArray()[0], holder.prodcutpic, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
		}else{
			// When there is no picture, any load still pending for this recycled view is cancelled
			// and its drawable cleared, so an earlier row's picture does not show.
			ImageLoader.getInstance().cancelDisplayTask(holder.prodcutpic);
			holder.prodcutpic.setImageDrawable(null);
		}
		
		String titleString = "";
		if(t.getMsgContent() != null && t.getMsgContent().length() >0 && t.getMsgContent().contains("——")){
			// The title is the text before the first separator ("Hello" in the example above), and
			// it stays empty when there is no separator.
			titleString = t.getMsgContent().substring(0, t.getMsgContent().indexOf("——")<0?0:t.getMsgContent().indexOf("——"));
		}
		holder.title.setText(titleString);
		holder.date.setText(t.getCreatedt());
		// The like count is the size of likeItemsArray. It shows 0 when that list is null.
		if(t.getLikeItemsArray() != null){
			holder.number.setText(t.getLikeItemsArray().size()+"");
		}else{
			holder.number.setText("0");
		}
		// One listener per bind holds this position for both the product and look areas.
		MyListener listener = new MyListener(position);
		holder.product.setOnClickListener(listener);
		holder.look.setOnClickListener(listener);
		
		
		// The zan icon shows only when ispraise is exactly "0". A null, empty or any other value
		// shows buzan.
		if(!TextUtils.isEmpty(t.getIspraise()) && t.getIspraise().equals("0"))
		holder.hits_img.setImageResource(R.drawable.zan);
		else
		holder.hits_img.setImageResource(R.drawable.buzan);
		
		return contentView;
	}

	/**
	 * Clears and refills the held list in place, which does not notify the view. Passing the list
	 * already held leaves it empty, since clear runs before addAll.
	 */
	public void setAdapterList(List<Topic> topicList) {
		this.topicList.clear();
		this.topicList.addAll(topicList);
	}
	
	public class ViewHolder{
        TextView title;
        TextView date;
        TextView number;
        TextView author;
        TextView article;
        ImageView prodcutpic;
        ImageView hits_img;
        LinearLayout look;
        LinearLayout product;
    }
	

    public class MyListener implements View.OnClickListener {
        public int position;

        public MyListener(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.product:
                    Intent intent = new Intent(context, MyToolsTextActivity.class);
                    intent.putExtra("topic", topicList.get(position));
                    context.startActivity(intent);
                    break;
                case R.id.look:
        			if(WeddingApplication.getInstance().getToken() == null){
    					Intent intent2 = new Intent(context, LoginActivity.class);
    					context.startActivity(intent2);
    					return;
    				}
        			clickLike(position);
                    break;
                default:
                    break;
            }
        }
    }
	
    private void clickLike(final int position){
    	String url = Constants_server.serverpath + "/app/memberpraise/add.action";
    	AjaxParams params = new AjaxParams();
    	params.put("blogid", topicList.get(position).getId());
    	XRFinalHttp finalHttp = XRFinalHttp.getInstance();
    	finalHttp.addHeader("token", WeddingApplication.getInstance().getToken());
    	finalHttp.post(url, params, new ToothAjaxCallBack("",context,false,url){
    		@Override
    		public void onSuccess(String o) {
    			super.onSuccess(o);
    			try {
    				JSONObject js = new JSONObject(o.toString());
    				// org.json returns a String for a quoted value, so only a status sent as the
    				// string "0" passes this check. A numeric 0 does not.
    				if(js.get("status").equals("0")){
    					PraiseInfo praiseInfo = JSON.parseObject(js.getString("res"), PraiseInfo.class);
    					// The topic is looked up again by position when the reply arrives. The
    					// blogid check means that if the list shifted in the meantime, only the
    					// topic that was liked gets updated.
    					Topic topic = getItem(position);
    					if(topic.getId().equals(praiseInfo.getBlogid())){
    						topic.setLikeItemsArray(praiseInfo.getLikeItemsArray());
    						topic.setIspraise(praiseInfo.getIspraised());
    					}
    					notifyDataSetChanged();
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
