/*
 * Lists the comments on one blog post as single styled text rows and lets a logged-in user reply
 * to any row through an input view that the caller owns and passes in. Tapping a row either opens
 * LoginActivity when no token is held, or shows the input, sets its hint to the row's first user,
 * hides the application-wide bar_view and raises the keyboard. The same listener is then attached
 * to the send button, so pressing send posts the typed text as a reply to that row. On a status
 * "0" response the input is cleared and hidden, bar_view comes back, and the returned comment is
 * appended when it belongs to this adapter's blogId.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.TopicCommentItem;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class TopicReplyAdapter extends BaseAdapter {
	/**
	 * Stays null until setAdapterList is called; getCount treats null as an empty list. sendReply
	 * appends new replies to this same list in place.
	 */
	List<TopicCommentItem> adapterList;
	Context context;
	FinalBitmap finalBitmap;
	private String blogId;
	/**
	 * Must contain the replay_content EditText and the reply_send TextView; both the click handler
	 * and sendReply look them up again on each use.
	 */
	private View replyInput;
	private Handler mHandler;

	public List<TopicCommentItem> getAdapterList() {
		return adapterList;
	}

	/**
	 * Swapping the list does not refresh the view; the caller has to call notifyDataSetChanged.
	 */
	public void setAdapterList(List<TopicCommentItem> adapterList) {
		this.adapterList = adapterList;
	}

	public TopicReplyAdapter(Context context, String bolgId, View view,
			Handler mHandler) {
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
		this.blogId = bolgId;
		this.replyInput = view;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public TopicCommentItem getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.topic_reply_item, null);
			holder.reply_item_txt = (TextView) convertView
					.findViewById(R.id.reply_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TopicCommentItem item = adapterList.get(position);
		String txtLabel = "";
		//如果是回复啊 显示回复标志
		if (!TextUtils.isEmpty(item.getSecondUserName())) {
			txtLabel = "<font size='3'  color='"
					+ context.getResources().getColor(R.color.blue_act) + "' >"
					+ item.getFirstUserName() + "</font>";
			txtLabel += "<font size='3'  color='#606060' >回复</font>";
			txtLabel += "<font size='3'  color='"
					+ context.getResources().getColor(R.color.blue_act) + "' >"
					+ item.getSecondUserName() + ":" + "</font>";
		} else {
			txtLabel = "<font size='3'  color='"
					+ context.getResources().getColor(R.color.blue_act) + "' >"
					+ item.getFirstUserName() + ":" + "</font>";
		}
		// The comment text is joined after the label and the whole string is parsed as HTML, so
		// any markup inside the comment text is interpreted as well.
		holder.reply_item_txt.setText(Html.fromHtml(txtLabel
				+ item.getCommentString()));
		// A new listener is made on every bind, so a recycled row always carries the position it
		// currently shows.
		holder.reply_item_txt.setOnClickListener(new ItemViewClickListener(
				position));
		return convertView;
	}

	private class ItemViewClickListener implements View.OnClickListener {
		private int position;

		public ItemViewClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.reply_item_txt:
				// A null token counts as logged out: only the login screen opens, and the input
				// stays untouched.
				if (WeddingApplication.getInstance().getToken() == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					TopicCommentItem replyItem = adapterList.get(position);
					EditText editText = (EditText) replyInput
							.findViewById(R.id.replay_content);
					editText.setHint("回复" + replyItem.getFirstUserName());
					replyInput.setVisibility(View.VISIBLE);
					TextView replySend = (TextView) replyInput
							.findViewById(R.id.reply_send);
					// Reusing this listener on the send button makes its position the reply
					// target. Each tap on another row replaces it, so the row tapped last wins.
					replySend.setOnClickListener(this);
					WeddingApplication.getInstance().bar_view
							.setVisibility(View.GONE);
					editText.requestFocus();
					InputMethodManager imm = (InputMethodManager) editText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard state rather than forcing it open.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				break;
			case R.id.reply_send:
				EditText editText = (EditText) replyInput
						.findViewById(R.id.replay_content);
				String content = editText.getText().toString();
				// The text is sent exactly as typed; nothing here rejects an empty reply.
				sendReply(position, content);
				break;
			}
		}
	}

	public class ViewHolder {
		public TextView reply_item_label;
		public TextView reply_item_txt;
	}

	private void sendReply(int position, String content) {
		// The reply is addressed to the tapped row's first user, whose id and name become
		// secondUserId and secondUserName.
		String URL = Constants_server.serverpath + "/app/member/comment/create.action";
		AjaxParams params = new AjaxParams();
		params.put("blogId", blogId);
		params.put("content", content);
		params.put("secondUserId", adapterList.get(position).getFirstUserId());
		params.put("secondUserName",
				adapterList.get(position).getFirstUserName());
		// The token header is set on the shared XRFinalHttp instance before each post, so it also
		// goes with later requests made through that instance.
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(URL, params,
				new ToothAjaxCallBack("", context, true, URL) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							// Only the string "0" counts as success; any other status leaves the
							// input open with its text.
							if (js.get("status").equals("0")) {
								WeddingApplication.getInstance().bar_view
										.setVisibility(View.VISIBLE);
								EditText editText = (EditText) replyInput
										.findViewById(R.id.replay_content);
								editText.setText("");
								replyInput.setVisibility(View.GONE);
								TopicCommentItem commentItem = JSON.parseObject(
										js.getString("res"),
										TopicCommentItem.class);
								// The reply is appended only when the blogid returned by the
								// server matches this adapter's blogId, and notifyDataSetChanged
								// then redraws it at the end of the list.
								if (blogId.equals(commentItem.getBlogid())) {
									adapterList.add(commentItem);
									notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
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
