/*
 * Shows one topic post with its paged replies, and lets the user post a reply made of text, up to
 * nine photos or a single video, and an optional location. getdata fetches reply pages into
 * topicList; with init it also fills topBlog and calls refreshView to rebuild the header and
 * picture grid, while onRefresh and onLoadMore drive the pull-to-refresh list. The reply composer
 * keeps imagePathList with a trailing empty string as the add tile, and picker results handled in
 * onActivityResult are inserted in front of it. publish turns the form into a map and starts
 * UploadFile on a background thread, which reports through mHandler: 0 for success (reset the
 * composer, reload page 1) or 2 for failure. Each request method first tests the connectivity
 * snapshot held in WeddingApplication.netInfo.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SelectImgAdapter;
import com.norvonia.tyywedding.adapter.TopicAdapter;
import com.norvonia.tyywedding.image.HackyViewPager;
import com.norvonia.tyywedding.image.LocalAlbum;
import com.norvonia.tyywedding.image.LocalImageHelper;
import com.norvonia.tyywedding.image.LocalImageHelper.LocalFile;
import com.norvonia.tyywedding.image.NetWorkImageAdapter;
import com.norvonia.tyywedding.mapsearch.BaiduMapActivity;
import com.norvonia.tyywedding.model.TopBlog;
import com.norvonia.tyywedding.model.Topic;
import com.norvonia.tyywedding.model.TopicVedioItem;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.shipin.VideoNewSelectActivity;
import com.norvonia.tyywedding.util.ClickTools;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.util.ThirdUtil;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.view.DeletePhotoPopWindow;
import com.norvonia.tyywedding.view.UpLoadePhotoPopupWindow;
import com.norvonia.tyywedding.view.refresh.CustomListView;
import com.norvonia.tyywedding.view.refresh.CustomListView.IXListViewListener;
import com.norvonia.tyywedding.widget.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 话题详情页面
 *
 */
public class HotTopicActivity extends Activity implements OnItemClickListener, OnClickListener,
													 IXListViewListener {
	private static final Logger logger = new Logger(HotTopicActivity.class);
	/**
	 * Set to this activity in onCreate; the network callbacks and ImageClickListener use it for
	 * toasts and for starting activities.
	 */
	public Context context;
	public WeddingApplication wApplication;
	private TextView reward;

	/**
	 * 话题列表
	 */
	private List<Topic> topicList;
	/**
	 * Receives mHandler, replyInput and img_display_layout in onCreate. Its list is replaced by
	 * refreshView and getdata, or appended to by onLoadMore.
	 */
	private TopicAdapter topicAdapter;

	private static final int TOUCH_SLOP = 20;
	private static final int MOVE_LEFT = 150;
	private static final int MOVE_RIGHT = -150;

	/**全部参加，精华 按钮*/
	private TextView all_tv, best_tv;

	/**
	 * 九宫格选择界面
	 */
	private GridView photo_grid;
	/**
	 * Created on the UI thread in onCreate, so messages sent from the UploadFile thread are
	 * handled on the UI thread.
	 */
	private Handler mHandler;
	private Handler mHhandler;
	/**
	 * replyInput is handed to topicAdapter, while replyInput2 is the composer opened by topic_pub.
	 * onBackPressed closes whichever is visible, replyInput first.
	 */
	private View replyInput, replyInput2;
	/**
	 * Renders imagePathList as the picture grid; every change to that list is followed by
	 * setAdapterList and notifyDataSetChanged.
	 */
	private SelectImgAdapter selectImgAdapter;
	private EditText contentEt;
	/**
	 * Full-screen viewer overlay opened by ImageClickListener. While it is visible, the shared
	 * isScrollable flag is false and the bottom bar and divider are hidden.
	 */
	private RelativeLayout img_display_layout;
	
	/**
	 * 最多可选图片数量
	 */
	private static final int MAX_IMG_COUNT = 9;
	/**
	 * 图片对象列表
	 */
	private List<String> imagePathList = new ArrayList<String>();
	// 每页显示评论的数量
	private int pageSize = 10;
	/**
	 * Header body text. refreshView assigns it, and the show_all case toggles it between three
	 * lines ending in an ellipsis and unlimited lines.
	 */
	private TextView content;
	/** 定位 */
	private TextView location;
	/** 删除位置 */
	private ImageView delete_location;
	/** 分享布局 */
	private RelativeLayout share_full_layout;
	private GridView share_gridview;
	private RelativeLayout share_item_layout;
	
	/**
	 * A new dialog is built for each publish and cancelled by mHandler on code 0 or 2.
	 */
	private LoadingDialog loadingDialog;
	private ImageView location_img;

	/**加载 listview*/
	private CustomListView act_list;
	
	/**
	 * Assigned when a picture is opened; the save button reads its current item, so it must be set
	 * before ImageDisplayListener runs.
	 */
	private HackyViewPager viewflipper_img;

	/**
	 * 右边的红点图片
	 */

	private ImageView[] dotImgvs;
	/** 点赞总数 */
	private TextView todayreplay;
	public FinalHttp finalHttp;
	/**
	 * Loads the header image in refreshView.
	 */
	FinalBitmap finalBitmap;
	/**
	 * lat and lon stay 0 until a location is picked; publish sends address, lat and lng only when
	 * lat is not 0.
	 */
	private double lon;
	private double lat;
	private String locationName;

	/**
	 * Reused for the location picker launch, which returns under request code 10001.
	 */
	private Intent intent;
	private int flag;

	/**
	 * 打开相册、相机的requestCode
	 */
	public static final int REQUESTCODE_UPLOADAVATAR_CROP = 0;
	public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 1;
	/**
	 * Besides these three codes, onActivityResult also handles the literal codes 10001 for the
	 * location picker and 200001 for the video picker, so new codes must avoid all five values.
	 */
	public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 2;
	/**
	 * Target file for a crop or camera shot. getCropFilePath sets it, and the crop and camera
	 * results read it back.
	 */
	public String image_path = null;
	private int flag_camera = 0;
	private UpLoadePhotoPopupWindow mPop;
	private DeletePhotoPopWindow deletePop;

	/**
	 * Index of the picture shown in the viewer, taken from imgPosMap in ImageClickListener;
	 * changePointImg highlights the dot with this index.
	 */
	private int imgIndex = 0;
	private Animation pushLeftIn;
	private Animation pushLeftOut ;
	private Animation pushRightIn;
	private Animation pushRightOut;
	private int mLastMotionX;
	private int mLastMotionY;
	private boolean isMoved;
	private boolean isGoOn;

	//是否显示全部  默认否
	private boolean isShowAll = false;
	
	/**
	 * Parsed only when getdata runs with init true. refreshView, reward, clickLike and
	 * showShareLayout all read it, so they depend on that first load having succeeded.
	 */
	private TopBlog topBlog ;
	/**
	 * page is the last reply page loaded. onLoadMore asks for perPage = page + 1 and copies it
	 * back into page only after a successful response.
	 */
	private int page = 1;
	private int perPage = 1;

	/** 全部参加 */
	private boolean isAll = true;
	/**
	 * Topic id from the launching intent; used as id in the reply list URL and as pid in publish.
	 */
	private String catId;
	/**
	 * Adds isclick=1 to the getdata URL until a response with status "0" arrives.
	 */
	private boolean isFirstInto = true;
	/**
	 * Set to 1 after a like request succeeds; onBackPressed and backfinish then return result code
	 * 1 to the caller.
	 */
	private int retCode = 0;

	//发布类型，"2"是视频发布
	private String pubtype;
	private TextView show_all;
	//发布的视屏的高、宽和文件名
	String avwidth = "";
	String avheight = "";
	String avname = "";
	/**
	 * Holds the one chosen video file; publish uploads it in place of imagePathList when pubtype
	 * is "2".
	 */
	private List<String>  avPathList = new ArrayList<String>();  
	//发布话题类型
	private int topic_type;
	/**
	 * Builds the screen and wires listeners, then loads page 1 with init true. Order matters here:
	 * mHandler exists before TopicAdapter receives it, the header view is added before setAdapter
	 * as ListView requires on older platforms, and imagePathList holds its placeholder before the
	 * grid adapter is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		//查看网络连接状态
		WeddingApplication.connectivity  = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Takes a single snapshot of the active network into static application fields. getdata,
		// onLoadMore, clickLike and donwloadImg test this snapshot rather than querying again; it
		// is null when no network is active.
		WeddingApplication.netInfo  = WeddingApplication.connectivity.getActiveNetworkInfo();
		finalBitmap = FinalBitmap.create(context);
		setContentView(R.layout.activity_hot_topic);
		// getStringExtra returns null when the extra is missing, and string concatenation then
		// writes "null" into the URLs and the pid field.
		catId = getIntent().getStringExtra("catId");
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication)getApplication();
		all_tv = (TextView) findViewById(R.id.all_tv);
		best_tv = (TextView) findViewById(R.id.best_tv);
		all_tv.setOnClickListener(this);
		best_tv.setOnClickListener(this);
		act_list = (CustomListView) findViewById(R.id.data_list);
		LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.top_blog_list_head, null);
		act_list.addHeaderView(headerLayout);
		act_list.setPullLoadEnable(true);
		act_list.setXListViewListener(this);
		replyInput = findViewById(R.id.reply_input1);
		replyInput2 = findViewById(R.id.reply_input2);
		reward = (TextView) findViewById(R.id.reward);
		reward.setOnClickListener(this);
		//回复输入框的隐藏布局
		replyInput.setOnClickListener(this);
		replyInput2.setOnClickListener(this);
		location = (TextView) findViewById(R.id.location);
		delete_location = (ImageView) findViewById(R.id.delete_location);
		location.setOnClickListener(this);
		delete_location.setOnClickListener(this);
		location_img = (ImageView) findViewById(R.id.location_img);
		
		photo_grid = (GridView) findViewById(R.id.photo_grid);
		selectImgAdapter = new SelectImgAdapter(this);
		//不用设置九宫格不会添加+号图片
		imagePathList.add("");
		selectImgAdapter.setAdapterList(imagePathList);
		photo_grid.setAdapter(selectImgAdapter);
		photo_grid.setOnItemClickListener(this);

		//忆录发布
		TextView topic_pub = (TextView) findViewById(R.id.topic_pub);
		topic_pub.setOnClickListener(this);
		//我的忆录回复
		Button btn_pub = (Button) findViewById(R.id.btn_pub);
		btn_pub.setOnClickListener(this);
		
		//分享按钮
		ImageView topbar_share = (ImageView) findViewById(R.id.topbar_share);
		share_full_layout = (RelativeLayout) findViewById(R.id.share_full_layout);
		topbar_share.setOnClickListener(this);
		share_full_layout.setOnClickListener(this);
		share_gridview = (GridView) findViewById(R.id.share_gridview);
		share_item_layout = (RelativeLayout)findViewById(R.id.share_item_layout);

		//点赞
		ImageView topic_like = (ImageView) findViewById(R.id.topic_like);
		todayreplay = (TextView) findViewById(R.id.todayreplay);
		topic_like.setOnClickListener(this);
		todayreplay.setOnClickListener(this);

		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.topbar);
		topbar.setOnClickListener(this);
		contentEt = (EditText) findViewById(R.id.et_put_content);


		// Code 0 follows a successful upload: it cancels the dialog, resets the page, the
		// selection count and the composer, then reloads. Code 1 only reloads page 1 and leaves
		// the composer as it is. Code 2 cancels the dialog and reports failure. Code 1 is not sent
		// from this class; the adapter holds this handler.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					//默认加载第一页
					page = 1;
					Toast.makeText(HotTopicActivity.this, "发布成功", Toast.LENGTH_LONG).show();
					//重置选择的图片总数
					LocalImageHelper.getInstance().setCurrentSize(0);
					initReplyView();
					//发布成功，刷新列表
					getdata(true);
					break;
				case 1:
					//默认加载第一页
					page = 1;
					getdata(true);
					break;
				case 2:
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					Toast.makeText(HotTopicActivity.this, "发布失败", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		topicAdapter = new TopicAdapter(context, mHandler);
		topicAdapter.setReplyInput(replyInput);
		img_display_layout = (RelativeLayout) findViewById(R.id.img_display_layout);
		topicAdapter.setImg_display_layout(img_display_layout);
		act_list.setAdapter(topicAdapter);
		pushLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in2);
		pushLeftOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out2);
		pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in2);
		pushRightOut = AnimationUtils.loadAnimation(context, R.anim.push_right_out2);
		// First load with init true, which parses topblog and lets refreshView fill the header
		// before the list.
		getdata(true);
	}

	/**
	 * Closes one layer per press, in this order: replyInput, replyInput2, then the picture viewer,
	 * restoring the shared bottom bar each time. Only with none of them open does it leave the
	 * screen, returning result 1 when a like changed the count and resetting the picker's
	 * selection count.
	 */
	@Override
	public void onBackPressed() {
		
		if (replyInput != null && replyInput.getVisibility() == View.VISIBLE) {
			
			replyInput.setVisibility(View.GONE);
			//显示底部切换条
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
		} else if (replyInput2 != null && replyInput2.getVisibility() == View.VISIBLE) {
			
			replyInput2.setVisibility(View.GONE);
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
		} else if (img_display_layout != null && img_display_layout.getVisibility() == View.VISIBLE) {
			
			img_display_layout.setVisibility(View.GONE);
			WeddingApplication.getInstance().isScrollable = true;
			//隔断线
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
			//显示底部切换条
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
		} else {
			if (retCode != 0) {
				setResult(1);
			}
			//重置选择的图片总数
			LocalImageHelper.getInstance().setCurrentSize(0);
			super.onBackPressed();
			// Called after super.onBackPressed finishes the activity, so the push_right_out exit
			// animation replaces the default one.
			overridePendingTransition(0, R.anim.push_right_out);
		}
	}
	
	/**
	 * Same exit path as the last branch of onBackPressed, but without the custom animation; the
	 * View parameter lets a layout onClick attribute call it.
	 */
	public void backfinish(View v) {
		if (retCode != 0) {
			setResult(1);
		}
		//重置选择的图片总数
		LocalImageHelper.getInstance().setCurrentSize(0);
		finish();
	}

	/**
	 * 获取数据
	 */
	private void getdata(final boolean init) {
		// Requests page `page` of replies for catId and replaces topicList with the result rather
		// than appending to it. With init true it also parses topblog and rebuilds the header
		// through refreshView. With init false it serves pull-to-refresh and calls onLoad to stop
		// the list indicators. When the network test fails, no request is made and no callback
		// runs.
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
				// Only Wi-Fi and mobile connections pass; any other network type sends nothing and
				// shows nothing.
				if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					// Example: catId "12", page 1, the all tab and a first visit give
					// ...blogtalk.action?id=12&pageNumber=1&pageSize=10&isbest=1&isclick=1.
					String url = Constants_server.serverpath + "/app/member/blog/blogtalk.action?id=" + catId + "&pageNumber=" + page + "&pageSize=" + pageSize;
					// isAll true is the all tab and sends isbest=1; the best tab sets isAll false
					// and sends isbest=0.
					if (!isAll) {
						url += "&isbest=0";
					} else {
						url += "&isbest=1";
					}
					if (isFirstInto) {
						url += "&isclick=1";
					}
					XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
					XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, init) {
						@Override
						public void onSuccess(String o) {
							super.onSuccess(o);
							try {
								JSONObject js = new JSONObject(o.toString());
								// status is read as a string and must equal "0"; any other value
								// leaves the list untouched.
								if (js.getString("status").equals("0")) {
									isFirstInto = false;
									act_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm"));
									JSONObject ja = js.getJSONObject("res");
									if (init) {
										// getString throws when topblog is absent, and the catch
										// below then skips both the parse and refreshView.
										ja.getString("topblog");
										topBlog = JSON.parseObject(ja.getString("topblog"), TopBlog.class);
									} else {
										onLoad();
									}
									// fllowblog becomes the whole new list, so any later pages
									// loaded by onLoadMore are dropped.
									topicList = JSON.parseArray(ja.getString("fllowblog"), Topic.class);
									if (init) {
										refreshView();
									} else {
										topicAdapter.setAdapterList(topicList);
										topicAdapter.notifyDataSetChanged();
									}
									
								} else if (!init) {
									onLoad();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							if (!init) {
								onLoad();
							}
						}
					});
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发布回复
	 */
	@SuppressWarnings("deprecation")
	public void publish(View v) {
		// Posts a reply from the composer. Its caller btn_pub runs the same emptiness check first.
		// Here the form fields go into a map, the loading dialog is shown, and an UploadFile
		// thread sends the request; its outcome returns through mHandler.
		String content = contentEt.getText().toString();
		// Example: text "" with imagePathList [""] counts as empty and only shows a toast, while
		// text "" with ["/a.jpg", ""] proceeds.
		if (TextUtils.isEmpty(content) 
				&& (imagePathList.size() == 0 || 
						(imagePathList.size() == 1 && imagePathList.get(0).equals("")))) {
			ToastUtil.showToast("还没有输入任何发布內容");
		} else {
			Map<String, String> params = new HashMap<String, String>();
			// topic_type is an int, so this sends its decimal text, such as "0".
			params.put("chatCategory", topic_type + "");
			params.put("pid", catId + "");
			params.put("content", content);
			// lat 0 means no location. After delete_location, lat holds the device position, so
			// that position and locationName are still sent whenever it is non-zero.
			if (lat != 0) {
				params.put("address", locationName);
				params.put("lat", lat + "");
				params.put("lng", lon + "");
			} 
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setText("提交中");
			if (loadingDialog != null) {
				loadingDialog.show();
			}
			// pubtype "2" is set when a video is chosen. It switches the upload to the
			// video path list and adds the video size and type fields.
			if ("2".equals(pubtype)) {
				params.put("fromtype", "ANDROID");
				if (avwidth != null && !"".equals(avwidth)) {
					params.put("width", avwidth);
				} 
				if (avheight != null && !"".equals(avheight)) {
					params.put("height", avheight);
				}
				if (avname != null && !"".equals(avname)) {
					// filetype is the last three characters of the name, so "clip.mp4" gives
					// "mp4"; a name shorter than three characters makes substring throw.
					params.put("filetype", avname.substring(avname.length() - 3));
				}
				// Only the video file is uploaded; its thumbnail in imagePathList serves display
				// alone.
				new UploadFile(params, avPathList).start();
			} else {
				// The list still holds the empty placeholder, which UploadFile skips.
				new UploadFile(params, imagePathList).start();
			}
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshView() {
		// Fills the header from topBlog, rebuilds the picture rows, then hands topicList to the
		// adapter. Views are looked up on each call, and the rows container is emptied first, so a
		// second init load does not stack duplicate rows.
		ImageView image = (ImageView) findViewById(R.id.image);
		TextView title = (TextView) findViewById(R.id.title);
		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		// Uses the same view id as the todayreplay field, so clickLike updates this text too.
		TextView todayreplay = (TextView) findViewById(R.id.todayreplay);
		TextView views = (TextView) findViewById(R.id.views);
		content = (TextView) findViewById(R.id.content);
		show_all = (TextView) findViewById(R.id.show_all);
		show_all.setOnClickListener(this);
		finalBitmap.display(image, topBlog.getImage());
		title.setText(topBlog.getTitle());
		subtitle.setText(topBlog.getSubtitle());
		// A zero count leaves whatever text the layout already shows.
		if (topBlog.getPraisetotal() != 0) {
			todayreplay.setText("" + topBlog.getPraisetotal());
		}
		views.setText(topBlog.getViews());
		content.setText(topBlog.getContent());
		
		// After each layout pass, checks whether the third line (index 2) carries an ellipsis,
		// meaning the text was cut, and only then reveals the full-text toggle. The listener stays
		// registered, so it reruns on every layout pass, and it only ever makes show_all visible.
		// The catch absorbs errors such as getLayout returning null before the first layout.
		ViewTreeObserver vto = content.getViewTreeObserver(); 
	    vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {  
	          @Override  
	          public void onGlobalLayout() {  
	               Layout l = content.getLayout(); 
                   int i;  
	               try {
						i = l.getEllipsisStart(2);
						if(i > 0){  
		                     show_all.setVisibility(View.VISIBLE); 
		               } 
					} catch (Exception e) {
						//TODO 可能考虑查看有什么运行异常，暂时捕获忽略
					}  
	          }  
	     });
		
		//九宫格漂浮图片
		ImageView topic_img_single = (ImageView) findViewById(R.id.topic_img_single);
		String[] imgs = topBlog.getPicNamesArray();
		LinearLayout topic_img_layout = (LinearLayout) findViewById(R.id.topic_img_layout);
		
		topic_img_layout.removeAllViews();
		
		if (imgs != null && imgs.length > 0) {
			if (imgs.length > 1) {
				// Two or more pictures are built as rows of three, with the row count rounded up:
				// 7 pictures give (7 + 2) / 3 = 3 rows, the last holding one picture. A single
				// picture uses the larger single view instead.
				topic_img_layout.setVisibility(View.VISIBLE);
				// 图片的行数
				int line = (imgs.length + 2) / 3;
				
				// 逐行添加，每行三张
				for (int i = 0; i < line; i++) {
					LinearLayout linearLayout1 = new LinearLayout(context);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout1.setLayoutParams(lp);
					topic_img_layout.addView(linearLayout1);
					
					// Each cell starts at 80 px with weight 1, so the three cells split the row
					// equally. imgvLp2 adds a 10 px left gap for the second and third cells, and
					// both params add a 10 px top gap on rows after the first.
					LinearLayout.LayoutParams imgvLp = new LinearLayout.LayoutParams(80, WindowManager.LayoutParams.WRAP_CONTENT);
					LinearLayout.LayoutParams imgvLp2 = new LinearLayout.LayoutParams(80, WindowManager.LayoutParams.WRAP_CONTENT);
					
					if (i == 0) {
						imgvLp.setMargins(0, 0, 0, 0);
						imgvLp2.setMargins(10, 0, 0, 0);
					} else {
						imgvLp.setMargins(0, 10, 0, 0);
						imgvLp2.setMargins(10, 10, 0, 0);
					}
					imgvLp.weight = 1.0f;
					imgvLp2.weight = 1.0f;
					
					ImageView imageView1 = new ImageView(context);
					imageView1.setPadding(0, 0, 0, 0);
					ImageView imageView2 = new ImageView(context);
					ImageView imageView3 = new ImageView(context);
					//设置ImageView横向、纵向缩至原相片的比例
					imageView1.setAdjustViewBounds(true);
					imageView2.setAdjustViewBounds(true);
					imageView3.setAdjustViewBounds(true);
					//当ImageView缩至比例后，裁切超出ImageView框外的部份
					imageView1.setScaleType(ScaleType.CENTER_CROP);
					imageView2.setScaleType(ScaleType.CENTER_CROP);
					imageView3.setScaleType(ScaleType.CENTER_CROP);
					imageView1.setLayoutParams(imgvLp);
					imageView2.setLayoutParams(imgvLp2);
					imageView3.setLayoutParams(imgvLp2);
					// All three views are added even when the row has fewer pictures, so a short
					// last row keeps the same column widths; the extra views get no image and no
					// listener.
					linearLayout1.addView(imageView1);
					linearLayout1.addView(imageView2);
					linearLayout1.addView(imageView3);
					//3张图片加载和点击事件
					ImageLoader.getInstance().displayImage(imgs[i * 3], imageView1, ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());
					// The listener receives the index in the whole picture array, which is i * 3
					// for the first cell.
					ImageClickListener imageClickListener1 =new ImageClickListener(topBlog, i * 3);
					imageView1.setOnClickListener(imageClickListener1);
					
					// Example: with 7 pictures, row i = 2 loads index 6, while indexes 7 and 8
					// fail these checks.
					if (imgs.length > (i * 3 + 1)) {
						ImageLoader.getInstance().displayImage(imgs[i * 3 + 1], imageView2, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
						ImageClickListener imageClickListener2 = new ImageClickListener(topBlog, i * 3 + 1);
						imageView2.setOnClickListener(imageClickListener2);
					}
					if (imgs.length > (i * 3 + 2)) {
						ImageLoader.getInstance().displayImage(imgs[i * 3 + 2], imageView3, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
						ImageClickListener imageClickListener3 = new ImageClickListener(topBlog, i * 3 + 2);
						imageView3.setOnClickListener(imageClickListener3);
					}
				}
			} else {
				topic_img_single.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imgs[0], topic_img_single, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
				ImageClickListener imageClickListener3 = new ImageClickListener(topBlog, 0);
				topic_img_single.setOnClickListener(imageClickListener3);
			}	
		}
		
		// The list adapter is updated here, at the end of an init load, after the header.
		topicAdapter.setAdapterList(topicList);
		topicAdapter.notifyDataSetChanged();
	}

	/**
	 * Dispatches by view id all clicks registered with this activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar:
			// A fast double tap on the top bar jumps the list back to its first row.
			if (ClickTools.isFastDoubleClick(v)) {
				act_list.setSelection(0);
			}
			break;
		case R.id.topbar_share:
			showShareLayout();
			break;
		case R.id.all_tv://全部
			// Switching tabs reloads with init true, which refetches the header as well as the
			// replies; tapping the tab already active does nothing.
			if (!isAll) {
				isAll = true;
				all_tv.setBackgroundResource(R.drawable.box_left_radius2);
				best_tv.setBackgroundResource(R.drawable.box_right_radius);
				all_tv.setTextColor(getResources().getColor(R.color.main_color));
				best_tv.setTextColor(getResources().getColor(R.color.white));
				getdata(true);
			}
			
			break;
		case R.id.best_tv://精华
			if (isAll) {
				isAll = false;
				best_tv.setBackgroundResource(R.drawable.box_right_radius2);
				all_tv.setBackgroundResource(R.drawable.box_left_radius);
				all_tv.setTextColor(getResources().getColor(R.color.white));
				best_tv.setTextColor(getResources().getColor(R.color.main_color));
				getdata(true);
			}
			break;
		case R.id.reply_input1://回复框
			// Closing a box hides the keyboard if the input method is active, then shows the
			// shared bottom bar and divider again.
			replyInput.setVisibility(View.GONE);
			//隐藏软键盘(只适用于打开情况下隐藏)
			InputMethodManager imm2 =  (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm2.isActive()){
			    imm2.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
			break;
		case R.id.reply_input2:
			replyInput2.setVisibility(View.GONE);
			//隐藏软键盘(只适用于打开情况下隐藏)
			InputMethodManager imm =  (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm.isActive()){
			    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
			
			break;
		case R.id.location:
			intent = new Intent(this, BaiduMapActivity.class);
			intent.putExtra("latitude", WeddingApplication.curLat);
			intent.putExtra("longitude", WeddingApplication.curLot);
			// Opens the map picker at the device position; the chosen place returns through
			// request code 10001.
			startActivityForResult(intent, 10001);
			break;
		case R.id.delete_location:
			//默认定位当前位置
			location.setText("请选择位置");
			// Resets the label but not the location: lat, lon and locationName take the device
			// position, so publish still attaches it when lat is non-zero. The icon turns grey.
			lat = WeddingApplication.curLat;
			lon = WeddingApplication.curLot;
			locationName = WeddingApplication.locationAddress;
			location_img.setImageResource(R.drawable.seller_detail_location_gray);
			break;
		case R.id.btn_pub:
			//回复发布
			String contentStr = contentEt.getText().toString();

			// Here, an empty list or a list holding only the placeholder counts as having no picture.
			if (TextUtils.isEmpty(contentStr) && (imagePathList.size() == 0
					|| (imagePathList.size() == 1 && imagePathList.get(0).equals("")))) {
				ToastUtil.showToast("还没有输入任何发布內容");
			} else {
				// Reached only when text or a picture is present; the composer is hidden before
				// publish runs its own identical check.
				replyInput2.setVisibility(View.GONE);
				WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
				WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
				publish(v);
			}
			break;
		case R.id.reward://打赏
			reward();
			break;
		case R.id.show_all:
				
				// Expanding removes the ellipsis and the line limit. Collapsing restores three
				// lines ending in an ellipsis, matching the line index 2 that refreshView checks.
				if(!isShowAll){
					content.setEllipsize(null);
					content.setMaxLines(Integer.MAX_VALUE);
					show_all.setText("收起");
					isShowAll = true;
				}else {
					content.setEllipsize(TruncateAt.END);
					show_all.setText("全文");
					content.setMaxLines(3);
					isShowAll = false;
				}

			break;
		case R.id.share_full_layout://分享
			hideShareLayout();
			break;
		case R.id.share_cancel://分享
			hideShareLayout();
			break;
		// Both the like icon and the count toggle the like.
		case R.id.topic_like://点赞
		case R.id.todayreplay://点赞
			clickLike();
			break;
		// Opens the reply composer. It closes again when tapped, on back, or after a passing check
		// on btn_pub.
		case R.id.topic_pub://忆录回应
			//编辑框
			replyInput2.setVisibility(View.VISIBLE);
		
			break;
		default:
			break;
		}

	}

	//打赏
	private void reward() {
		// Passes the topic's id as memberId, so topBlog must have loaded.
		Intent intent = new Intent(context, PayRewardActivity.class);
		intent.putExtra("memberId", topBlog.getId());
		startActivity(intent);
		
	}

	/**
	 * 选择照片
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Hides the keyboard, then chooses by cell. The last cell, when it holds the empty
		// placeholder, opens the source picker; any other cell offers deletion. Example: with
		// ["/a.jpg", "/b.jpg", ""], position 2 picks and position 0 deletes. With nine paths and
		// no placeholder, every cell deletes.
		InputMethodManager imm =  (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()) {
			//隐藏软键盘(只适用于打开情况下隐藏)
		   imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
		if (position == (imagePathList.size() -1) && imagePathList.get(position).equals("")) {
			getPopWidow(position);
		} else {
			//删除照片
			getDeletePopWidow(position);
		}
	}

	private void getPopWidow(long position) {
		// The camera button is hidden and the video button shown, so the popup offers album photos
		// or a video; it is anchored at the bottom of the mainre view.
		mPop = new UpLoadePhotoPopupWindow(HotTopicActivity.this, mClicklListener);
		mPop.getButton_camera().setVisibility(View.GONE);
		mPop.getButton_uploadav_albums().setVisibility(View.VISIBLE);
		mPop.setWidth(LayoutParams.MATCH_PARENT);
		mPop.setHeight(LayoutParams.WRAP_CONTENT);
		mPop.showAtLocation((View) findViewById(R.id.mainre), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
	}
	
	//选择图片或视频的弹窗点击事件
	private OnClickListener mClicklListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before any choice is acted on.
			mPop.dismiss();
			
			switch (v.getId()) {
			// 相册图片上传
			case R.id.Button_upLoadPhoto_albums:
				Intent intent = new Intent(HotTopicActivity.this, LocalAlbum.class);
				startActivityForResult(intent, REQUESTCODE_UPLOADAVATAR_LOCATION);
				
				break;
			case R.id.Button_upLoadAv_albums://视频上传
				Intent intentAv = new Intent(HotTopicActivity.this, VideoNewSelectActivity.class);
				//返回码1表示文件获取成功
				startActivityForResult(intentAv, 200001);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * One shared listener; getDeletePopWidow stores the tapped index in it before each popup is
	 * shown.
	 */
	private DeleteClicklListener deleteClicklListener = new DeleteClicklListener();
	/**
	 * 删除发表的照片
	 *
	 */
	private void getDeletePopWidow(int position) {
		deleteClicklListener.setCurIndex(position);
		deletePop = new DeletePhotoPopWindow(HotTopicActivity.this, deleteClicklListener);
		deletePop.setWidth(LayoutParams.MATCH_PARENT);
		deletePop.setHeight(LayoutParams.WRAP_CONTENT);
		deletePop.showAtLocation((View) findViewById(R.id.mainre), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 删除图片类的回调类
	 *
	 */
	private class DeleteClicklListener implements OnClickListener {

		/**
		 * Index into imagePathList of the entry to delete.
		 */
		private int curIndex;

		public DeleteClicklListener() {
		}

		public int getCurIndex() {
			return curIndex;
		}

		public void setCurIndex(int index) {
			this.curIndex = index;
		}

		@Override
		public void onClick(View view) {
			deletePop.dismiss();
            
			switch (view.getId()) {
			// 删除
			case R.id.Button_delete_photo:
				// remove with an int argument removes by index, not by value.
				imagePathList.remove(curIndex);
				// Puts the placeholder back whenever the list no longer ends with one, as after
				// removing an entry from a full list.
				if (imagePathList.isEmpty() || !"".equals(imagePathList.get(imagePathList.size() - 1))) {//设置+图  位置，
					// Example: a full list of nine paths loses index 3, leaving eight paths with
					// no empty entry at the end, so the placeholder is appended and the add tile
					// returns.
					imagePathList.add("");
				}
				selectImgAdapter.setAdapterList(imagePathList);
				selectImgAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			
		}
		
	}

	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches picker and camera results by request code. The crop, album and video branches
		// do not test RESULT_OK. Instead, the crop branch checks data, the album branch checks the
		// LocalImageHelper flag, and the video branch checks for result code 1.
		switch (requestCode) {
		case	REQUESTCODE_UPLOADAVATAR_CROP://裁剪照片返回 
			if (data != null) {
				saveCropPhoto(data);
			}
			break;
		case REQUESTCODE_UPLOADAVATAR_CAMERA:// 当有相机在系统中注册并且没有裁剪照片
			
			// image_path must already name the file the camera wrote; savePhoto shows a toast when
			// it is null.
			if (resultCode == RESULT_OK) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File file = new File(image_path);

					savePhoto(image_path);//没有裁减过图片的返回
				} else {
					Toast.makeText(HotTopicActivity.this, "SD不可用",Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(HotTopicActivity.this, "取消了上传", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case REQUESTCODE_UPLOADAVATAR_LOCATION://本地图片返回
			// The album reports success through a flag in LocalImageHelper. Clearing that flag at
			// once keeps a later return from adding the same files twice. Afterwards, the stored
			// count is the list size minus the placeholder: ["/a.jpg", "/b.jpg", ""] records 2.
			if (LocalImageHelper.getInstance().isResultOk()) {
				LocalImageHelper.getInstance().setResultOk(false);
				//获得选中图片的data数据
				List<LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
				// Photos replace a chosen video, as a video replaces photos.
				if ("2".equals(pubtype) && !files.isEmpty()) {
					pubtype = null;
					avPathList.clear();
					imagePathList.clear();
					imagePathList.add("");
				}
				for (int i = 0; i < files.size(); i++) {
					Uri uri = Uri.parse(files.get(i).getOriginalUri());
					// Each path goes in just before the last entry: ["/a.jpg", ""] plus "/b.jpg"
					// gives ["/a.jpg", "/b.jpg", ""].
					String path=ImageLoadUtil.getImageAbsolutePath(this, uri);
					//用于展示缩略图
					imagePathList.add(imagePathList.size()-1, path);
					// Caps the list at nine entries. Eight paths plus the placeholder plus one new
					// path make ten, and removing the last value drops the placeholder, leaving
					// nine paths and no add tile. Later additions keep the size at nine.
					if (imagePathList.size() > 9) {
						imagePathList.remove(imagePathList.get((imagePathList.size()-1)));
					}
					selectImgAdapter.setAdapterList(imagePathList);
					selectImgAdapter.notifyDataSetChanged();
				}
				//清除选中的图片
				files.clear();
				//更新已选图片数量
				LocalImageHelper.getInstance().setCurrentSize(imagePathList.size()-1);
			}
			// The checked items are cleared whether or not the album reported success.
			LocalImageHelper.getInstance().getCheckedItems().clear();
			break;
		case 10001://定位返回
			// The coordinates and name are read only on RESULT_OK; a missing coordinate extra
			// falls back to 0.
			if (resultCode == RESULT_OK) {
				lat = data.getDoubleExtra("latitude", 0);
				lon = data.getDoubleExtra("longitude", 0);
				locationName = data.getStringExtra("name");
				location.setText(locationName);
				location_img.setImageResource(R.drawable.seller_detail_location);
			}
			break;
			//发布话题选择本地视频获取
		case 200001:
			//VideoNewSelectActivity 的执行返回 成功获取了视频
			if(resultCode==1){
				// On success the picker returns name and path extras. Width and height are read
				// from the file; if that fails, avwidth and avheight keep their earlier values.
				avname = "";
				avname = data.getStringExtra("name");
				String avfilepath = data.getStringExtra("path");
				MediaMetadataRetriever mmr = new MediaMetadataRetriever();  
				try {  
				    mmr.setDataSource(avfilepath);  
				    avheight = (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));  
					avwidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				} catch (Exception ex) {  
				    Log.e("Hot topic pub:", ""+ex);
				} finally {  
					try {
						mmr.release();
					} catch (java.io.IOException e) {
						Log.e("Hot topic pub:", "" + e);
					}
				} 
				if (avfilepath != null && !"".equals(avfilepath)) {
					// 获取视频的缩略图
					Bitmap bitmap2 = getVideoThumbnail(avfilepath, 400, 400, MediaStore.Images.Thumbnails.MICRO_KIND);
					// A 400 by 400 frame is written to MediaStore so that it has a file path for
					// the grid. When no frame or no MediaStore entry is produced, the video is not
					// taken and nothing changes.
					String inserted = bitmap2 == null ? null : MediaStore.Images.Media.insertImage(getContentResolver(), bitmap2, null,null);
					if (inserted != null) {//设置缩略图
						Uri uri = Uri.parse(inserted);
						// The list is then emptied, since removeAll with the list itself removes
						// every entry. The thumbnail becomes the only entry, with no placeholder,
						// so the grid shows no add tile and tapping the thumbnail opens deletion.
						String av_thumbnail_path = ImageLoadUtil.getImageAbsolutePath(this, uri);
						//视频有且只有一个
						imagePathList.removeAll(imagePathList);
						//清空后添加的是视频的缩略图
						imagePathList.add(0,av_thumbnail_path);
						//清空后添加的是视频的文件
						avPathList.removeAll(avPathList);
						avPathList.add(0,avfilepath);
						// From here on, publish uploads avPathList instead of imagePathList.
						pubtype = "2";
						//用于展示视频的缩略图和添加图标
						selectImgAdapter.setAdapterList(imagePathList);
						selectImgAdapter.notifyDataSetChanged();
					}
				}
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Sends the reply off the UI thread, as Android rejects network calls on the main thread. It
	 * touches no views and reports back only through mHandler.
	 */
	private class UploadFile extends Thread {
		private Map<String, String> paramMap;
		private List<String> filePathList;
		
		public UploadFile(Map<String, String> paramMap, List<String> filePathList) {
			this.paramMap = paramMap;
			this.filePathList = filePathList;
		}

		@Override
		public void run() {
			try {
				multiUploadFile1(paramMap, filePathList);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Builds a multipart POST to create.action with the token header. Each non-null value
		 * becomes a UTF-8 text part under its key, and each non-empty path becomes a file part
		 * named blogFiles. The outcome goes to mHandler: 0 for HTTP 200 with status "0", and 2 for
		 * other statuses, non-200 replies, network errors or unreadable bodies.
		 */
		public void multiUploadFile1(Map<String, String> paramMap, List<String> filePathList) throws UnsupportedEncodingException {
			HttpClient httpClient = new DefaultHttpClient(); 
			String url = Constants_server.serverpath+ "/app/member/blog/create.action";
			System.out.println("url:" +url);
			HttpPost httpPost = new HttpPost(url); 
			httpPost.addHeader("charset", "UTF-8");
			httpPost.setHeader("token",wApplication.getToken());
			//加入文件、参数及 
			MultipartEntity multipartEntity = new MultipartEntity(); 
			//添加参数
			for (String key: paramMap.keySet()) {
				String value = paramMap.get(key);
				// Null values, such as a locationName that was never set, are skipped rather than
				// sent.
				if (value != null) {
					StringBody param = new StringBody(paramMap.get(key), "text/xml", Charset
							.forName(org.apache.http.protocol.HTTP.UTF_8));
					multipartEntity.addPart(key, param);
					
				}
				
			}
			//添加文件
			for (String path: filePathList) {
				if (path != null && !path.equals("")) {
					// The type is chosen by the last three characters, case-sensitive. "a.mp4" and
					// "a.mov" go as video/mp4, while "a.MOV" or "a.png" go as image/jpeg.
					String extention = path.substring(path.length() - 3);
					if (extention.equals("mp4")
							|| extention.equals("mov")) {
						FileBody file = new FileBody(new File(path), "video/mp4");
						multipartEntity.addPart("blogFiles", file);
					} else {
						FileBody file = new FileBody(new File(path), "image/jpeg");
						multipartEntity.addPart("blogFiles", file);
					}
				}
			}
			httpPost.setEntity(multipartEntity);
			//发送
			HttpResponse response = null;
			// A network error leaves response null, which leads to message 2 below.
			try {
				response = httpClient.execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			//判断情况
			if (response != null && response.getStatusLine() != null && response.getStatusLine().getStatusCode() == 200) {
				System.out.println("-->success");
				try {
					String retStr = EntityUtils.toString(response.getEntity(), "utf-8"); 
					Map retMap = JSON.parseObject(retStr, Map.class);
					// status must be the string "0"; fastjson keeps a numeric 0 as a number, which
					// does not equal "0".
					if (retMap.get("status").equals("0")) {
						mHandler.sendEmptyMessage(0);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} catch (ParseException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
						
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				} 
			} else {
				System.out.println("-->failure");
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * 裁剪照片
	 */
	private void saveCropPhoto(Intent data) {

		// Takes the crop result. It requires extras on the returned intent and a non-null
		// image_path, then inserts image_path before the placeholder with the same nine-entry cap
		// as the album branch.
		Bundle extras = data.getExtras();
		if (extras != null) {
			
			if (image_path != null) {
				
				imagePathList.add(imagePathList.size()-1, image_path);
				if (imagePathList.size() > 9) {
					imagePathList.remove(imagePathList.get((imagePathList.size()-1)));
				}
				selectImgAdapter.setAdapterList(imagePathList);
				selectImgAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(HotTopicActivity.this, "图片路径为空",Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(HotTopicActivity.this, "获取裁剪照片错误",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 裁剪照片的流程
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks the system crop screen for a 1:1 crop scaled to 100 by 100, returning the data and
		// also writing to a file. getCropFilePath must run before the output extra is added, since
		// it sets image_path. The result comes back under REQUESTCODE_UPLOADAVATAR_CROP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		getCropFilePath();
		intent.putExtra("output", Uri.fromFile(new File(image_path)));

		startActivityForResult(intent, REQUESTCODE_UPLOADAVATAR_CROP);
	}
	
	/**
	 * 组织裁减后图片的路径
	 */
	
	private void getCropFilePath() {
		// Creates norvonia/Camera under external storage when it is missing, then stores a new
		// file path there in image_path.
		File dir = new File(Environment.getExternalStorageDirectory().toString() + "/norvonia/Camera/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Each call makes a new random file name under norvonia/Camera, so earlier crops are not
		// overwritten.
		image_path = Environment.getExternalStorageDirectory().toString() + "/norvonia/Camera/photo" + StringUtils.getUUID() + ".jpg";
	}

	/**
	 * 将拍摄的图片路径加入发表的图片列表
	 */
	private void savePhoto(String image_path) {

		// Adds a camera photo before the placeholder with the nine-entry cap, then stores the
		// count without the placeholder in LocalImageHelper.
		if (image_path != null) {
			imagePathList.add(imagePathList.size()-1, image_path);
			if (imagePathList.size() > 9) {
				imagePathList.remove(imagePathList.get((imagePathList.size()-1)));
			}
			selectImgAdapter.setAdapterList(imagePathList);
			selectImgAdapter.notifyDataSetChanged();
			LocalImageHelper.getInstance().setCurrentSize(imagePathList.size()-1);
		} else {
			Toast.makeText(HotTopicActivity.this, "图片路径为空",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 下载图片
	 */
	private HttpHandler<?> handler;
	/**
	 * Downloads url into HappyHome on external storage, naming the file from the URL, and toasts
	 * the outcome. It does nothing when the network snapshot fails, and asks for a storage card
	 * when none is mounted. The request handle is kept in handler.
	 */
	private void donwloadImg(String url) {
		try {
			//查看网络连接状态
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
				if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						//查看是否有SD卡
						boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
						if(sdCardExist){  
							String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
							String sdpath = rootDir + "/HappyHome/" + StringUtils.getFileNameFromUrl(url);
							FinalHttp finalhttp = new FinalHttp();
							//下载图片
							handler = finalhttp.download(url, sdpath, false, new AjaxCallBack<File>() {
								@Override
								public void onSuccess(File file) {
									super.onSuccess(file);
									Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
								}
								
								@Override
								public void onFailure(Throwable e, int errorNo, String strMsg) {
									super.onFailure(e, errorNo, strMsg);
									logger.error(strMsg, e);
									Toast.makeText(context, "保存失败请重试！", Toast.LENGTH_SHORT).show();
								}
							});  
						}else {  
							Toast.makeText(context, "请插入sd卡！", Toast.LENGTH_SHORT).show();
						}  				
					} 
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 改变圆点图片的选中状态
	 */
	private void changePointImg() {
		// Shows the on drawable for the dot at imgIndex and the off drawable for the rest;
		// dotImgvs must be filled first.
		for (int i = 0; i < dotImgvs.length; i++) {
			if (i == imgIndex) {
				dotImgvs[i].setImageDrawable(context.getResources().getDrawable(R.drawable.gonggao_on));
			} else {
				dotImgvs[i].setImageDrawable(context.getResources().getDrawable(R.drawable.gonggao_off));
			}
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Clears the list, returns to page 1 and reloads with init false, so the header stays and
		// onLoad stops the pull indicator.
		if (topicList != null) {
			topicList.clear();
		}
		page = 1;
		getdata(false);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Fetches the next page and appends it. Unlike getdata, res here is a JSON array, status
		// "true" also counts as success, no isclick or token header is added, and page advances
		// only on success. Example: after page 1 it asks for page 2; on failure page stays 1, so
		// the next pull asks for page 2 again.
		try {
			//查看网络连接状态
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
				if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					perPage = page + 1;
					String url = Constants_server.serverpath + "/app/member/blog/blogtalk.action?id=" + catId + "&pageNumber=" + perPage + "&pageSize=" + pageSize;
					if (!isAll) {
						url += "&isbest=0";
					} else {
						url += "&isbest=1";
					}
					XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, false){
						@Override
						public void onSuccess(String o) {
							super.onSuccess(o);
							try {
								JSONObject js = new JSONObject(o.toString());
								if(js.getString("status").equals("0") || js.getString("status").equals("true")){
									onLoad();
									JSONArray ja = js.getJSONArray("res");

									List<Topic> list = JSON.parseArray(ja.toString(), Topic.class);
									// Appends to the list the adapter already holds; topicList
									// must be non-null, as it is after a successful getdata.
									topicList.addAll(list);
									topicAdapter.setAdapterList(topicList);
									topicAdapter.notifyDataSetChanged();
									page = perPage;
								}else {
									onLoad();
								}
							} catch (Exception e) {
								e.printStackTrace();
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
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * listview 停止刷新和加载事件
	 */
	private void onLoad() {
		// Stops both indicators, since one call serves refresh and load-more alike.
		act_list.stopRefresh();
		act_list.stopLoadMore();
	}

	/**
	 * 点击显示分享布局
	 */
	@SuppressLint("InlinedApi")
	private void showShareLayout() {
		// Passes the topic's share fields to a new ThirdUtil, which shows the share grid; topBlog
		// must have loaded.
		String shareTitle=topBlog.getSharetitle();
		String sharecontext=topBlog.getSharecontext();
		String sharepic=topBlog.getSharepic();
		String shareurl=topBlog.getShareurl();

		new ThirdUtil(this, share_full_layout, share_item_layout, getString(R.string.app_name), shareTitle, sharecontext, sharepic,
				shareurl).showShareLayout(share_gridview);
		
	}

	/**
	 * 点击隐藏分享布局
	 */
	private void hideShareLayout() {
		// Builds a ThirdUtil with empty share text and only asks it to hide the two layouts.
		new ThirdUtil(this, share_full_layout, share_item_layout, "", "", "", "", "").hideShareLayout();
	}

	/**
	 * 点赞
	 */
	private void clickLike() {
		// Toggles the like for this topic on the server. With status "0", the reply message
		// decides the local count: the liked message adds one, the cancelled message subtracts
		// one, and any other leaves it. retCode becomes 1 in every case. Other statuses only toast
		// the message.
		try {
			//查看网络连接状态
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
				if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					String url = Constants_server.serverpath + "/app/memberpraise/add.action";
					AjaxParams params = new AjaxParams();
					params.put("blogid", topBlog.getId());
					XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
					XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true, url) {
						@Override
						public void onSuccess(String o) {
							super.onSuccess(o);
							try {
								JSONObject js = new JSONObject(o.toString());
								if(js.get("status").equals("0")){
									String msg = js.getString("message");
									if (!TextUtils.isEmpty(msg)) {
										ToastUtil.showToast(msg);
										if (msg.equals("点赞成功！")) {
											topBlog.setPraisetotal(topBlog.getPraisetotal() + 1);
											todayreplay.setText("" + topBlog.getPraisetotal());
										} else if (msg.equals("取消成功！")) {
											topBlog.setPraisetotal(topBlog.getPraisetotal() - 1);
											todayreplay.setText("" + topBlog.getPraisetotal());
										}
									}
									// Any successful status sets this, so leaving the screen
									// returns result code 1.
									retCode = 1;
								}else {
									String msg = js.getString("message");
									if (!TextUtils.isEmpty(msg)) {
										ToastUtil.showToast(msg);
									}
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
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化 回复页面
	 */
	private void initReplyView() {
		// Empties the composer after a successful upload: the text, the location fields and label,
		// pubtype, and the picture list back to the lone placeholder. With lat at 0, the next
		// publish sends no location. avPathList is left as it is but is not sent while pubtype is
		// null.
		contentEt.setText("");
		lat = 0;
		lon = 0;
		locationName = "";
		location.setText("请选择位置");
		pubtype = null;
		imagePathList.clear();
		imagePathList.add("");
		selectImgAdapter.setAdapterList(imagePathList);
		selectImgAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 图片点击监听类
	 */
	private class ImageClickListener implements OnClickListener {

		/**
		 * Position of the tapped picture among all of the topic's files.
		 */
		private int imgPos;
		private List<String> imageFileList = new ArrayList<String>();
		private Map<Integer, Integer> imgPosMap = new HashMap<Integer, Integer>();
		/**
		 * Per-file entries whose filetype decides the action; imgPosMap maps a file position to
		 * its index in imageFileList, which the pager shows.
		 */
		private List<TopicVedioItem> videoNamesArray ;
		public ImageClickListener(TopBlog topic, int imgPos) {
			this.imgPos = imgPos;
			videoNamesArray = topic.getVideoNamesArray();
			imageFileList = topic.getImageFileList();
			imgPosMap = topic.getImgPosMap();
		}

		@Override
		public void onClick(View v) {
			// "img" opens the in-app pager at the mapped index, and "vedio" hands the URL to an
			// external player with type video/mp4. Any other type does nothing.
			if (videoNamesArray.get(imgPos).getFiletype().equals("img")) {
				img_display_layout.setVisibility(View.VISIBLE);
				WeddingApplication.getInstance().isScrollable = false;
				//隐藏底部切换条
				WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
				//隔断线
				WeddingApplication.getInstance().layout_line_diver.setVisibility(View.GONE);
							
				TextView txt_save = (TextView) img_display_layout.findViewById(R.id.txt_save);
				viewflipper_img = (HackyViewPager) img_display_layout.findViewById(R.id.viewflipper_img);
				viewflipper_img.setAdapter(new NetWorkImageAdapter(imageFileList,img_display_layout));
				// get returns null for a position missing from the map, and unboxing that null
				// into imgIndex throws.
				imgIndex = imgPosMap.get(imgPos);
				viewflipper_img.setCurrentItem(imgIndex);

				// One listener serves both the pager and the save button.
				ImageDisplayListener ImageDisplayListener=new ImageDisplayListener(imgIndex,imageFileList);
				viewflipper_img.setOnClickListener(ImageDisplayListener);
				txt_save.setOnClickListener(ImageDisplayListener);
			} else if (videoNamesArray.get(imgPos).getFiletype().equals("vedio")){
				Uri uri2 = Uri.parse(videoNamesArray.get(imgPos).getFileurl());  
				Intent it2 = new Intent(Intent.ACTION_VIEW);
				logger.debug(videoNamesArray.get(imgPos).getFileurl());
				//文件的播放类型确定
				it2.setDataAndType(uri2, "video/mp4");
				context.startActivity(it2);
			}
		}
	}
	
	private class ImageDisplayListener implements OnClickListener {

		/**
		 * Start index kept from construction. Saving uses the pager's current item instead, so the
		 * page on screen is the one saved.
		 */
		private int imgPos;
		List<String> imageFileList;

		public ImageDisplayListener(int imgPos, List<String> imageFileList) {
			this.imgPos = imgPos;
			this.imageFileList = imageFileList;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {		
			case R.id.img_display_layout:
				img_display_layout.setVisibility(View.GONE);
				WeddingApplication.getInstance().isScrollable = true;
				//显示底部切换条
				WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
				//隔断线
				WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);

				break;
			case R.id.txt_save:
				int i = viewflipper_img.getCurrentItem();
				// The URL is trimmed before the download.
				ImageLoadUtil.donwloadImg(context, imageFileList.get(i).trim());
				break;
				default:
					break;

			}
		}
	}
	//获取视频缩略图
	private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) { 
	    // Grabs a frame, then scales and centre-crops it to width by height, recycling the first
	    // bitmap. extractThumbnail returns null for a null source, so a failed grab yields null,
	    // which the caller checks.
	    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind); 
	    bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,ThumbnailUtils.OPTIONS_RECYCLE_INPUT); 
	    return bitmap; 
	}
}
