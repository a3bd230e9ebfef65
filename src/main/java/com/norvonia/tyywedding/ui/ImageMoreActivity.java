/*
 * Shows one blog post with its images, praises and paged comments, and lets the user praise it,
 * comment, reply to a comment, delete their own post, open an image in a full-screen pager or open
 * a video in a cutting screen. onCreate wires the views and calls getdata, which loads page 1 from
 * the server, parses the blog, praises and comments into fields and hands them to refreshView to
 * fill the list header and the comment adapter. onLoadMore fetches the following page and appends
 * only its comments. sendReply and clickLike call getdata again after a successful post so that
 * counts and icons are redrawn. The fields blogDetail, praiseList, commentList and page carry
 * state between these asynchronous callbacks, and refreshView is reached only from getdata's
 * success path.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.BlogCommentAdapter;
import com.norvonia.tyywedding.image.HackyViewPager;
import com.norvonia.tyywedding.image.NetWorkImageAdapter;
import com.norvonia.tyywedding.model.BlogDetail;
import com.norvonia.tyywedding.model.BlogDetailComment;
import com.norvonia.tyywedding.model.BlogDetailPraises;
import com.norvonia.tyywedding.model.BlogImageItem;
import com.norvonia.tyywedding.model.TopicVedioItem;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.shipin.VideoNewCutActivity;
import com.norvonia.tyywedding.shipin.ViewNewSelectBean;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.SquareImageView;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Handles clicks on its own views, the pull-to-refresh and load-more callbacks of reply_list, and
 * item clicks that open the reply bar for a chosen comment.
 */
public class ImageMoreActivity extends Activity implements View.OnClickListener,
		CustomListView.IXListViewListener, AdapterView.OnItemClickListener {
	private final static Logger logger = new Logger(ImageMoreActivity.class);
	public Context context;
	public FinalHttp finalHttp;
	FinalBitmap finalBitmap;
	public WeddingApplication wApplication;
	private ImageView topbar_back;
	/**
	 * Last comment page loaded. getdata resets it to 1, and onLoadMore advances it only after a
	 * successful response.
	 */
	private int page = 1;
	/**
	 * Page number requested by onLoadMore, e.g. page 2 requests 3. It is copied into page only on
	 * success, so a failed request asks for the same page next time.
	 */
	private int perPage = 1;
	/**
	 * Sent as pageSize on both the first-page and the load-more requests.
	 */
	private int pageSize = 10;
	private BlogDetail blogDetail;
	private String blogid;
	private List<BlogDetailComment> commentList;
	private List<BlogDetailPraises> praiseList;
	private BlogCommentAdapter blogCommentAdapter;
	private RelativeLayout img_display_layout;
	private HackyViewPager viewflipper_img;
	private ImageView[] dotImgvs;
	/**
	 * Position in the images-only list shown by the pager, taken from imgPosMap when a thumbnail
	 * is tapped.
	 */
	private int imgIndex = 0;
	private ImageView hits_img;
	/**
	 * Whether the post text is expanded. The show_all button toggles it between 10 and 3 maximum
	 * lines.
	 */
	private boolean ifepend = false;
	private Animation pushLeftIn;
	private Animation pushLeftOut;
	private Animation pushRightIn;
	private Animation pushRightOut;
	private TextView show_all;
	/**
	 * Comment field inside replyInput. Its hint switches between a plain comment hint and a reply
	 * hint naming the chosen comment's member.
	 */
	EditText replay_content;
	private View replyInput;
	/**
	 * Post text view, assigned in refreshView, so it stays null until the first successful load.
	 */
	private TextView content;
	private int flag;
	private boolean isGoOn;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_image_more);
		finalBitmap = FinalBitmap.create(this);
		Intent intent = getIntent();
		blogid = intent.getStringExtra("blogid");
		// Decides whether the reply bar starts open when the screen is entered.
		boolean isReply = intent.getBooleanExtra("isReply",false);
		replyInput = findViewById(R.id.reply_input);
		replyInput.setOnClickListener(this);
		replay_content = (EditText) replyInput
				.findViewById(R.id.replay_content);
		if (isReply){
			replyInput.setVisibility(View.VISIBLE);	
			replay_content
			.setHint("评论");
		}else {
			replyInput.setVisibility(View.GONE);	
			
		}
		
		context = this;
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		// The header is added before setAdapter, which older ListView versions require. With the
		// list's refresh header it pushes the first comment to position 2, which onItemClick
		// relies on.
		reply_list = (CustomListView) findViewById(R.id.reply_list);
		LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.blog_detial_head, null);
		reply_list.addHeaderView(headerLayout);
		reply_list.setPullLoadEnable(true);
		reply_list.setXListViewListener(this);

		// The adapter starts without a list; refreshView supplies commentList after the first
		// load. It receives replyInput so it can open the reply bar.
		blogCommentAdapter = new BlogCommentAdapter(context, null, replyInput,
				null);
		reply_list.setAdapter(blogCommentAdapter);
		img_display_layout = (RelativeLayout) findViewById(R.id.img_display_layout);
		topbar_back = (ImageView) findViewById(R.id.topbar_back);
		topbar_back.setOnClickListener(this);
		pushLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in2);
		pushLeftOut = AnimationUtils.loadAnimation(context,
				R.anim.push_left_out2);
		pushRightIn = AnimationUtils.loadAnimation(context,
				R.anim.push_right_in2);
		pushRightOut = AnimationUtils.loadAnimation(context,
				R.anim.push_right_out2);
		ImageView topic_reply = (ImageView) findViewById(R.id.topic_reply);
		TextView reply_send = (TextView) findViewById(R.id.reply_send);
		topic_reply.setOnClickListener(this);
		reply_send.setOnClickListener(this);
		reply_list.setOnItemClickListener(this);
		// First load, with init true passed to the callback.
		getdata(true);
	}

	@Override
	public void onBackPressed() {
		// Back closes layers in order: the reply bar first, then the full-screen image viewer,
		// restoring the scrolling and the bars that ImageClickListener hid, and only then leaves
		// the activity.
		if (replyInput.getVisibility() == View.VISIBLE) {
			replyInput.setVisibility(View.GONE);
		} else if (img_display_layout != null
				&& img_display_layout.getVisibility() == View.VISIBLE) {
			img_display_layout.setVisibility(View.GONE);
			WeddingApplication.getInstance().isScrollable = true; // 允许滑动
			WeddingApplication.getInstance().layout_line_diver.setVisibility(
					View.VISIBLE);
			WeddingApplication.getInstance().bar_view
					.setVisibility(View.VISIBLE);

		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void backfinish(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The delete button is made visible by refreshView only for the post's own author.
		case R.id.delete:
			delete();
			break;
		case R.id.topbar_back:
			finish();
			break;
		// Tapping the reply bar container hides it and brings back the shared bottom bar.
		case R.id.reply_input:
			replyInput.setVisibility(View.GONE);
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);			
			break;
		case R.id.show_all:
			if (!ifepend) {
				content.setMaxLines(10);
				ifepend = true;
				show_all.setText("收起");
			} else {
				content.setMaxLines(3);
				ifepend = false;
				show_all.setText("全文");
			}
			break;
		// The field is looked up again from replyInput and its current text is sent.
		case R.id.reply_send:
			replay_content = (EditText) replyInput
					.findViewById(R.id.replay_content);
			String repalycontent = replay_content.getText().toString();
			sendReply(repalycontent);
			break;
		// Both the praise icon and the praise count trigger the same request.
		case R.id.hits_img:
		case R.id.hits:
			clickLike();
			break;
		case R.id.topic_reply_txt:
		case R.id.topic_reply:
			replyInput.setVisibility(View.VISIBLE);
			replay_content
					.setHint("评论");
			break;

		default:
			break;
		}
	}

	/**
	 * Reloads from page 1: clears the current comments, resets page and refetches the blog,
	 * praises and first comment page.
	 */
	private void getdata(final boolean init) {
		page = 1;
		if (commentList != null) {
			commentList.clear();
		}
		String url = Constants_server.serverpath
				+ "/app/member/blog/listbolgdetail.action?" + "blogid=" + blogid +"&pageNumber="+page + "&pageSize="
				+ pageSize;

		// The token header is set on the shared client before each request that sends it.
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url,
				new ToothAjaxCallBack("", context, init) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							System.out.println("====" + o.toString());
							JSONObject js = new JSONObject(o.toString());
							// getString converts the status to text, so both "0" and a numeric 0
							// count as success here. Any other status only stops the list
							// spinners.
							if (js.getString("status").equals("0")) {
								reply_list.setRefreshTime(StringUtils
										.dateToStrByFormat(new Date(),
												"yyyy-MM-dd HH:mm"));
								JSONObject ja = js.getJSONObject("res");
								// Stops the pull-refresh and load-more indicators before the body
								// is parsed.
								onLoad();
								blogDetail = JSON.parseObject(
										ja.getString("blog"), BlogDetail.class);
								praiseList = JSON
										.parseArray(ja.getString("praises"),
												BlogDetailPraises.class);
								// commentList is replaced by the freshly parsed list, not merged
								// with the cleared one.
								commentList = JSON.parseArray(
										ja.getString("comments"),
										BlogDetailComment.class);
								refreshView();
							} else {
								onLoad();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On a network failure the spinners stop and the current views are kept.
						onLoad();
					}
				});

	}

	private CustomListView reply_list;

	/**
	 * Fills the list header from blogDetail, praiseList and commentList, so all three must be set.
	 * The header views are found through findViewById because the header is attached to the list.
	 */
	private void refreshView() {

		ImageView memberlogo = (ImageView) findViewById(R.id.memberlogo);
		TextView membername = (TextView) findViewById(R.id.membername);
		hits_img = (ImageView) findViewById(R.id.hits_img);
		TextView hits = (TextView) findViewById(R.id.hits);
		TextView topic_reply_txt = (TextView) findViewById(R.id.topic_reply_txt);
		ImageView topic_reply = (ImageView) findViewById(R.id.topic_reply);
		TextView address = (TextView) findViewById(R.id.address);
		TextView weddingdate = (TextView) findViewById(R.id.weddingdate);
		TextView createdt = (TextView) findViewById(R.id.createdt);
		TextView delete = (TextView) findViewById(R.id.delete);
		content = (TextView) findViewById(R.id.content);
		show_all = (TextView) findViewById(R.id.show_all);
		show_all.setOnClickListener(this);
		delete.setOnClickListener(this);
		// Delete is shown when the logged-in member id equals the post author's id. This method
		// never hides it again.
		if (WeddingApplication.getInstance().getLoginInfo() != null && blogDetail.getMemberid().equals(WeddingApplication.getInstance().getLoginInfo().getMemberid())) {
			delete.setVisibility(View.VISIBLE);
		}
		hits_img.setOnClickListener(this);
		hits.setOnClickListener(this);
		hits.setOnClickListener(this);
		topic_reply_txt.setOnClickListener(this);
		topic_reply.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(blogDetail.getMemberlogo(),
				memberlogo, ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());
		membername.setText(blogDetail.getMembername());
		address.setText(blogDetail.getAddress());

		// Both counts are list sizes from the last getdata response. The comment count therefore
		// reflects the first page only, not a server total.
		hits.setText("" + praiseList.size());
		topic_reply_txt.setText("" + commentList.size());
		weddingdate.setText(blogDetail.getWeddingdate());
		createdt.setText(blogDetail.getCreatedt());
	
		content.setText(blogDetail.getContent());


		// An ispraise of "0" selects the zan icon. Any other value, including empty, selects
		// buzan.
		if (!TextUtils.isEmpty(blogDetail.getIspraise())
				&& blogDetail.getIspraise().equals("0"))
			hits_img.setImageResource(R.drawable.zan);
		else
			hits_img.setImageResource(R.drawable.buzan);
		// After layout, line index 2 (the third line) is checked for an ellipsis. getEllipsisStart
		// returns 0 when that line is not cut, so show_all appears only when the text overflows
		// three lines. getLayout can be null before the first layout, which the catch absorbs. The
		// listener stays registered and reruns on each layout pass.
		ViewTreeObserver vto = content.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Layout layout = content.getLayout();
				try {
					int end = layout.getEllipsisStart(2);
					if (end > 0) {
						show_all.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		ImageView topic_img_single = (ImageView) findViewById(R.id.topic_img_single);
		List<BlogImageItem> imgs = blogDetail
				.getBlogimages();

		LinearLayout topic_img_layout = (LinearLayout) findViewById(R.id.topic_img_layout);
		// Cleared first so that a reload does not add a second set of image rows.
		topic_img_layout.removeAllViews();
		if (imgs != null && imgs.size() > 0) {
			// More than one image builds a grid of rows of three; a single image uses the large
			// topic_img_single view.
			if (imgs.size() > 1) {					
				topic_img_layout.setVisibility(View.VISIBLE);
				// Rounds up to whole rows. For 5 images, (5+2)/3 = 2 rows: row 0 holds images 0 to
				// 2, and row 1 holds 3 and 4 and leaves the third cell blank.
				int line = (imgs.size() + 2) / 3;
				for (int i = 0; i < line; i++) {
					LinearLayout linearLayout1 = new LinearLayout(context);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout1.setLayoutParams(lp);
					topic_img_layout.addView(linearLayout1);

					// The first cell uses no left margin and the other two a left margin of 10.
					// Rows after the first also get a top margin of 10. Weight 1 lets the three
					// cells share the row width evenly.
					LinearLayout.LayoutParams imgvLp = new LinearLayout.LayoutParams(
							80, 80);
					LinearLayout.LayoutParams imgvLp2 = new LinearLayout.LayoutParams(
							80, 80);
					if (i == 0) {
						imgvLp.setMargins(0, 0, 0, 0);
						imgvLp2.setMargins(10, 0, 0, 0);
					} else {
						imgvLp.setMargins(0, 10, 0, 0);
						imgvLp2.setMargins(10, 10, 0, 0);
					}
					imgvLp.weight = 1.0f;
					imgvLp2.weight = 1.0f;
					ImageView imageView1 = new SquareImageView(context);
					imageView1.setPadding(0, 0, 0, 0);
					ImageView imageView2 = new SquareImageView(context);
					ImageView imageView3 = new SquareImageView(context);
					imageView2.setPadding(0, 0, 0, 0);
					imageView3.setPadding(0, 0, 0, 0);
					imageView1.setAdjustViewBounds(true);
					imageView2.setAdjustViewBounds(true);
					imageView3.setAdjustViewBounds(true);

					imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);

					imageView1.setLayoutParams(imgvLp);
					imageView2.setLayoutParams(imgvLp2);
					imageView3.setLayoutParams(imgvLp2);

					linearLayout1.addView(imageView1);
					linearLayout1.addView(imageView2);
					linearLayout1.addView(imageView3);

					// The first cell of a row always has an image, because row i exists only when
					// i*3 is below the image count.
					ImageLoader.getInstance().displayImage(
							imgs.get(i * 3).getThumbnail(), imageView1,
							ImageLoadUtil.getSimpleOption(),
							WeddingApplication.getInstance()
									.getDisplayImageListener());
					ImageClickListener imageClickListener1 = new ImageClickListener(
							blogDetail, i * 3);
					imageView1.setOnClickListener(imageClickListener1);

					// The second and third cells load an image and get a click listener only if
					// that index exists; otherwise they stay blank and do nothing on tap.
					if (imgs.size() > i * 3 + 1) {
						ImageLoader.getInstance().displayImage(
								imgs.get(i * 3 + 1).getThumbnail(), imageView2,
								ImageLoadUtil.getSimpleOption(),
								WeddingApplication.getInstance()
										.getDisplayImageListener());
						ImageClickListener imageClickListener2 = new ImageClickListener(
								blogDetail, i * 3 + 1);
						imageView2.setOnClickListener(imageClickListener2);
					}

					if (imgs.size() > i * 3 + 2) {
						ImageLoader.getInstance().displayImage(
								imgs.get(i * 3 + 2).getThumbnail(), imageView3,
								ImageLoadUtil.getSimpleOption(),
								WeddingApplication.getInstance()
										.getDisplayImageListener());
						ImageClickListener imageClickListener3 = new ImageClickListener(
								blogDetail, i * 3 + 2);
						imageView3.setOnClickListener(imageClickListener3);
					}

				}
			} else {
				topic_img_single.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						imgs.get(0).getThumbnail(), topic_img_single,
						ImageLoadUtil.getSimpleOption(),
						WeddingApplication.getInstance()
								.getDisplayImageListener());
				ImageClickListener imageClickListener3 = new ImageClickListener(
						blogDetail, 0);
				topic_img_single.setOnClickListener(imageClickListener3);
			}
		}

		LinearLayout praise_head_layout = (LinearLayout) findViewById(R.id.praise_head_layout);
		// Praise avatars are rebuilt on every refresh: one 30 by 30 circle per praise, each with a
		// left margin of 20.
		praise_head_layout.removeAllViews();
		if (praiseList != null && praiseList.size() > 0) {
			findViewById(R.id.praise_head_layout_parent).setVisibility(
					View.VISIBLE);
			for (BlogDetailPraises praises : praiseList) {

				CircleImageView headImgv = (CircleImageView) LayoutInflater
						.from(context).inflate(R.layout.blog_detail_praise_head,
								null);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						30, 30);
				params.setMargins(20, 0, 0, 0);
				headImgv.setLayoutParams(params);
				headImgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader
						.getInstance()
						.displayImage(
								praises.getMemberlogo(),
								headImgv,
								ImageLoadUtil.getSimpleOption(),
								WeddingApplication.getInstance()
										.getDisplayImageListener());
				praise_head_layout.addView(headImgv);
			}
		} else {
			// A null or empty praise list hides the whole praise row.
			findViewById(R.id.praise_head_layout_parent).setVisibility(
					View.GONE);
		}
		// Hands the comments to the adapter and redraws the list below the header.
		blogCommentAdapter.setAdapterList(commentList);
		blogCommentAdapter.notifyDataSetChanged();

	}

	/**
	 * Opens the media at one grid index. imgPos indexes the post's mixed media list
	 * (videoNamesArray), while imgPosMap turns that index into a position in imageFileList, which
	 * holds only images. For example, if imgPosMap maps 2 to 1, tapping the third thumbnail opens
	 * the pager at the second image.
	 */
	private class ImageClickListener implements View.OnClickListener {
		private List<String> imageFileList = new ArrayList<String>();
		private Map<Integer, Integer> imgPosMap = new HashMap<Integer, Integer>();
		private List<TopicVedioItem> videoNamesArray;
		private int imgPos;

		public ImageClickListener(BlogDetail topic, int imgPos) {
			super();
			this.imgPos = imgPos;
			this.videoNamesArray = topic.getVideoNamesArray();
			this.imageFileList = topic.getImageFileList();
			this.imgPosMap = topic.getImgPosMap();
		}

		@Override
		public void onClick(View v) {
			// A filetype of "img" opens the image viewer and "av" starts the video screen. Any
			// other type does nothing.
			if (videoNamesArray.get(imgPos).getFiletype().equals("img")) {
				img_display_layout.setVisibility(View.VISIBLE);
				// Hides the shared bars and disables scrolling. onBackPressed and
				// ImageDisplayListener undo both.
				WeddingApplication.getInstance().isScrollable = false; // 禁止滑动
				WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
				WeddingApplication.getInstance().layout_line_diver.setVisibility(
						View.GONE);
				TextView txt_save = (TextView) img_display_layout
						.findViewById(R.id.txt_save);
				viewflipper_img = (HackyViewPager) img_display_layout
						.findViewById(R.id.viewflipper_img);
				// A new adapter over the images-only list is created on each tap.
				viewflipper_img.setAdapter(new NetWorkImageAdapter(
						imageFileList, img_display_layout));
				// imgPos must be a key of imgPosMap for the pager position to be found.
				imgIndex = imgPosMap.get(imgPos);
				viewflipper_img.setCurrentItem(imgIndex);
				// One listener serves both the pager and the save button.
				ImageDisplayListener ImageDisplayListener = new ImageDisplayListener(
						imgIndex, imageFileList);
				viewflipper_img.setOnClickListener(ImageDisplayListener);
				txt_save.setOnClickListener(ImageDisplayListener);

			} else if (videoNamesArray.get(imgPos).getFiletype().equals("av")) { // 视频播放
				// A null or empty file URL shows a toast instead of opening the video screen.
				String avpath = videoNamesArray.get(imgPos).getFileurl();
				if (null != avpath && !"".equals(avpath)) {
					ViewNewSelectBean vsb = new ViewNewSelectBean();
					vsb.set_id(50000L);
					vsb.setPath(avpath);
					Bundle bundle = new Bundle();
					// The video path reaches VideoNewCutActivity inside a ViewNewSelectBean,
					// serialized under the key "serializable".
					bundle.putSerializable("serializable", vsb);
					Intent intent = new Intent(context,
							VideoNewCutActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);

				} else {
					Toast.makeText(context, "视频文件没找到！", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Closes the image viewer or saves the shown image. The stored imgPos is not used for saving:
	 * the pager's current item is read instead, so the image on screen is saved even after swiping
	 * away from the one first tapped.
	 */
	private class ImageDisplayListener implements View.OnClickListener {
		private int imgPos;
		List<String> imageFileList;

		public ImageDisplayListener(int imgPos, List<String> imageFileList) {
			super();
			this.imgPos = imgPos;
			this.imageFileList = imageFileList;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_display_layout:
				// Restores the same state as onBackPressed: hides the viewer, re-enables scrolling
				// and shows the bars again.
				img_display_layout.setVisibility(View.GONE);
				WeddingApplication.getInstance().isScrollable = true; // 允许滑动
				WeddingApplication.getInstance().bar_view
						.setVisibility(View.VISIBLE);
				WeddingApplication.getInstance().layout_line_diver.setVisibility(
						View.VISIBLE);
				break;
			case R.id.txt_save:
				int i = viewflipper_img.getCurrentItem();
				// The URL is trimmed before being passed to the downloader.
				ImageLoadUtil.donwloadImg(context, imageFileList.get(i).trim());
			}
		}
	}

	/**
	 * Highlights the indicator dot at imgIndex and turns every other dot off.
	 */
	private void changePointImg() {
		for (int i = 0; i < dotImgvs.length; i++) {
			if (i == imgIndex) {
				dotImgvs[i].setImageDrawable(context.getResources()
						.getDrawable(R.drawable.gonggao_on));
			} else {
				dotImgvs[i].setImageDrawable(context.getResources()
						.getDrawable(R.drawable.gonggao_off));
			}
		}
	}

	@Override
	public void onRefresh() {
		if (commentList != null) {
			commentList.clear();
		}
		page = 1;
		getdata(false);
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the last one loaded, with the same pageSize.
		perPage = page+1;
		String url = Constants_server.serverpath
				+ "/app/member/blog/listbolgdetail.action?" + "blogid=" + blogid +"&pageNumber="+perPage+ "&pageSize="
				+ pageSize;
		XRFinalHttp.getInstance().get(url,
				new ToothAjaxCallBack("", context, false) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							// Unlike getdata, a status of "true" is also accepted here.
							if (js.getString("status").equals("0")
									|| js.getString("status").equals("true")) {
								onLoad();
								JSONObject ja = js.getJSONObject("res");
								List<BlogDetailComment> list = JSON
										.parseArray(ja.getString("comments"),
												BlogDetailComment.class);
								// Only comments are appended. The blog, the praises and the header
								// counts stay as they were after the last getdata.
								commentList.addAll(list);
								blogCommentAdapter.setAdapterList(commentList);
								blogCommentAdapter.notifyDataSetChanged();
								// page advances only here, so after a failure or an error status
								// the same page is requested again.
								page = perPage;
							} else {
								onLoad();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A parse error still stops the spinners so that the list can be
							// pulled again.
							onLoad();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onLoad();
						logger.debug("strMsg:" + strMsg);
					}
				});
	}

	/**
	 * Stops both the refresh and the load-more indicators, whichever one is running.
	 */
	private void onLoad() {
		reply_list.stopRefresh();
		reply_list.stopLoadMore();
	}

	/**
	 * Posts a delete for this blog id, passed in the query string. The screen closes only on
	 * success.
	 */
	private void delete() {
		String url = Constants_server.serverpath
				+ "/app/member/blog/delete.action?" + "id=" + blogid;
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url,
				new ToothAjaxCallBack("", context, true) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							System.out.println("====" + o.toString());

							JSONObject js = new JSONObject(o.toString());
							// get returns the raw JSON value, so only the string "0" matches. A
							// numeric 0 parses to an Integer and does not equal "0".
							if (js.get("status").equals("0")) {
								finish();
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
	 * Posts the comment as form fields. The request carries only blogId and content, so the reply
	 * hint set by onItemClick is not sent.
	 */
	private void sendReply(String content) {
		String url = Constants_server.serverpath
				+ "/app/member/comment/create.action";

		AjaxParams params = new AjaxParams();
		params.put("blogId", blogid);
		params.put("content", content);
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params,
				new ToothAjaxCallBack("", context, true) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							System.out.println("====" + o.toString());

							JSONObject js = new JSONObject(o.toString());
							// On success the field is cleared, the bar is hidden and page 1 is
							// reloaded so that the new comment and the count appear.
							if (js.get("status").equals("0")) {
								((EditText) replyInput
										.findViewById(R.id.replay_content))
										.setText("");
								replyInput.setVisibility(View.GONE);
								getdata(true);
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
	 * Posts a praise for this blog, under the lowercase key blogid. On a string status of "0" the
	 * post is reloaded so the icon and count update.
	 */
	private void clickLike() {
		String url = Constants_server.serverpath
				+ "/app/memberpraise/add.action";

		AjaxParams params = new AjaxParams();
		params.put("blogid", blogid);
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params,
				new ToothAjaxCallBack("", context, true) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							System.out.println("====" + o.toString());

							JSONObject js = new JSONObject(o.toString());
							if (js.get("status").equals("0")) {
								getdata(true);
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

	private static final int TOUCH_SLOP = 20;
	private static final int MOVE_LEFT = 150;
	private static final int MOVE_RIGHT = -150;
	private boolean isMoved;
	private int mLastMotionX;
	private int mLastMotionY;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list has a refresh header and the blog header before the comments
		if (parent == reply_list && position > 1) {
			// Position 2 is the first comment at index 0. The reply bar opens with the hint naming
			// that comment's member.
			Object o = commentList.get(position-2);
			BlogDetailComment b = (BlogDetailComment) o;
			
			replyInput.setVisibility(View.VISIBLE);
			replay_content
					.setHint("回复" + b.getMembername());
		}
	}

}
