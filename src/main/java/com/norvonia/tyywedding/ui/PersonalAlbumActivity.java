/*
 * Shows a member's blog album as a paged list under a header with profile images, name and motto,
 * and lets the viewer follow that member or open a publish screen for their own album. initData
 * compares the intent's memberid with the logged-in id and picks one of two first-page loaders.
 * Each loader resets page to 1, fetches page 1 with a token header, replaces the adapter list,
 * parses the member object and posts message 200 so the handler fills the header. Pull-to-refresh
 * repeats that choice, load-more requests page+1 and appends, and every response path calls onLoad
 * to stop the list spinners. A follow toggle reloads the other member's data, and result code 1
 * from the publish screen reloads from page 1.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.AlbumAdapter;
import com.norvonia.tyywedding.model.LoginInfo;
import com.norvonia.tyywedding.model.Member;
import com.norvonia.tyywedding.model.PersonalAlbum;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.view.AutoScrollViewPager;
import com.norvonia.tyywedding.view.PullDownView;
import com.norvonia.tyywedding.view.ScrollviewListView;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class PersonalAlbumActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener,CustomListView.IXListViewListener{

	private static final Logger logger = new Logger(PersonalAlbumActivity.class);
	/**
	 * Member whose album is shown, taken from the "memberid" extra; null or equal to appmemberid
	 * means the viewer's own album.
	 */
	private String memberid;
	private AutoScrollViewPager mPosterPager;
	private AlbumAdapter albumAdapter;
	private CustomListView act_list;
	private PullDownView pullDownView;
	private ScrollviewListView hotSellerListView;
	private View replyInput;
	TextView fabiao;
	Button send_btn;
	Handler mhandler;
	private FinalHttp finalHttp;
	public static WeddingApplication application;
	/**
	 * Last page shown; first-page loads reset it to 1, and load-more advances it only after its
	 * page arrives.
	 */
	private int page=1;
	/**
	 * Page number asked for by the pending load-more call, kept apart from page so a failed
	 * request leaves page unchanged.
	 */
	private int perPage=1;
	RelativeLayout mainre;
	ImageView personal_bg;
	ImageView atv_title_head;
	TextView username;
	TextView sign_name;
	View view;
	ImageButton back;
	private FinalBitmap finalBitmap;
	private TextView focus;
	private String appmemberid;
	/**
	 * Blogs requested per page in every list URL.
	 */
	private int pageSize=10;
	Context context;
	TextView myhuati;
	private List<PersonalAlbum> albums;
	EditText pinglunedit;
	WeddingUserInfo userInfo = new WeddingUserInfo();
	private TextView topbar_title;
	View pub;
	private String showcompanyermember = "0";
	TextView pub_txt;
	int mark;
	int totalpage;
	/**
	 * Profile parsed from the latest first-page response; the handler reads it on message 200, so
	 * it must be set before that message is sent.
	 */
	private Member member;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_album);
		memberid = getIntent().getStringExtra("memberid");
		showcompanyermember = getIntent().getStringExtra("showcompanyermember");
		context = this;
		// Stores the current network info in static application fields once, at creation; every
		// loader below checks this stored snapshot rather than querying again.
		WeddingApplication.connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络连接对象
		WeddingApplication.netInfo = WeddingApplication.connectivity
				.getActiveNetworkInfo();

		View send = findViewById(R.id.reply_send);
		send.setOnClickListener(this);
		pub = findViewById(R.id.topbar_pub);
		pub.setOnClickListener(this);
		pub_txt = (TextView) findViewById(R.id.pub_txt);
		pub_txt.setOnClickListener(this);
		replyInput = findViewById(R.id.reply_input);
		replyInput.setOnClickListener(this);
		application = (WeddingApplication) getApplication();
		finalBitmap = FinalBitmap.create(context);
		albumAdapter = new AlbumAdapter(this);
		act_list=(CustomListView) findViewById(R.id.act_list);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Profile header is inflated without a parent and added as the list's header view, so it
		// scrolls with the blog rows.
		LinearLayout panel = (LinearLayout) inflater.inflate(
				R.layout.album_head, null);
		personal_bg=(ImageView) panel.findViewById(R.id.personal_bg);
		atv_title_head=(ImageView) panel.findViewById(R.id.atv_title_head);
		username=(TextView) panel.findViewById(R.id.username);
		sign_name=(TextView) panel.findViewById(R.id.sign_name);
		

		act_list.addHeaderView(panel);
		// Turns on the footer that triggers onLoadMore; this activity listens for both refresh and
		// load-more.
		act_list.setPullLoadEnable(true);
		act_list.setXListViewListener(this);

		act_list.setAdapter(albumAdapter);
		// appmemberid is the logged-in id that initData, onRefresh and onLoadMore compare with
		// memberid to decide whose album to load.
		LoginInfo loginInfo = WeddingApplication.getInstance().getLoginInfo();
		appmemberid = loginInfo.getMemberid();
		focus = (TextView) findViewById(R.id.focus);
		focus.setOnClickListener(this);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		finalHttp=application.getFinalHttp();
		// Header views are filled here, after a first-page load has set member and posted message
		// 200.
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 200:
					if (member.getRlogobackgroudpic() != null) {
						ImageLoader.getInstance().displayImage(
								member.getRlogobackgroudpic(), personal_bg,
								ImageLoadUtil.getSimpleOption(),
								WeddingApplication.getInstance()
										.getDisplayImageListener());
					}
					if (member.getLogo() != null) {
						ImageLoader.getInstance().displayImage(
								member.getLogo(), atv_title_head,
								ImageLoadUtil.getSimpleOption(),
								WeddingApplication.getInstance()
										.getDisplayImageListener());
					}
					username.setText(member.getRname());
					sign_name.setText(member.getMotto());
					topbar_title.setText(member.getRname() + "的相册");
					// An is_focus of "0" shows the followed label; any other value shows the
					// follow label.
					if (member.getIs_focus().equals("0")) {
						focus.setText("已关注");
					} else {
						focus.setText("+关注");
					}
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		initData();
	}

	private void initData() {
		// Another member's album hides the publish text; the viewer's own album, where memberid is
		// null or equals the login id, hides the follow button instead.
		if (memberid != null && !memberid.equals(appmemberid)) {
			getDataForOther(true);
			pub_txt.setVisibility(View.GONE);
		} else {
			getDataForMyself(true);
			focus.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads page 1 of the logged-in member's blogs; init is true on first display and false on
	 * refresh, and is handed unchanged to ToothAjaxCallBack.
	 */
	private void getDataForMyself(boolean init) {
		try {
			// A request goes out only when the stored network is available and is Wi-Fi or mobile;
			// otherwise the method returns without a request or an onLoad call.
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				page = 1;
				if (albums != null) {
					albums.clear();
				}
				// Uses the login id rather than memberid, so this path also works when memberid is
				// null.
				String memmberid = WeddingApplication.getInstance()
						.getLoginInfo().getMemberid();
				// With page 1 and pageSize 10 the query ends in pageNumber=1&pageSize=10.
				String url = Constants_server.serverpath+
						"/app/member/blog/listmemberbolg.action?memmberid="
						+ memmberid + "&pageNumber=" + page + "&pageSize="
						+ pageSize;
				// The token header is set on the shared client before each request.
				XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("",
						context, init) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							System.out.println("====" + o.toString());
							JSONObject js = new JSONObject(o.toString());
							// Spinners are stopped before the status check, so a non-zero status
							// still ends the refresh.
							onLoad();
							if (js.getString("status").equals("0")) {
								JSONObject ja=js.getJSONObject("res");
								act_list.setRefreshTime(StringUtils
										.dateToStrByFormat(
												new Date(),
												"yyyy-MM-dd HH:mm"));
								List<PersonalAlbum> list = JSON
										.parseArray(
												ja.getString("blogs"),
												PersonalAlbum.class);
								// The parsed list replaces albums, so the earlier clear only
								// empties the previous list object.
								albums=list;
								albumAdapter.setAdapterList(albums);
								albumAdapter.notifyDataSetChanged();
								// member is assigned before message 200 is sent so the handler
								// reads the new profile.
								member=JSON.parseObject(ja.getString("member"), Member.class);
								mhandler.sendEmptyMessage(200);
							}
						} catch (Exception e) {
							// Parse errors also stop the spinners.
							e.printStackTrace();
							onLoad();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onLoad();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as getDataForMyself, but it queries memberid, the member passed in the intent.
	 */
	private void getDataForOther(boolean init) {
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				page = 1;
				if (albums != null) {
					albums.clear();
				}
				String url = Constants_server.serverpath+
						"/app/member/blog/listmemberbolg.action?memmberid="
						+ memberid + "&pageNumber=" + page + "&pageSize="
						+ pageSize;
				XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("",
						context, init) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							System.out.println("====" + o.toString());
							JSONObject js = new JSONObject(o.toString());
							onLoad();
							if (js.getString("status").equals("0")) {
								act_list.setRefreshTime(StringUtils
										.dateToStrByFormat(
												new Date(),
												"yyyy-MM-dd HH:mm"));
								JSONObject ja=js.getJSONObject("res");
								List<PersonalAlbum> list = JSON
										.parseArray(
												ja.getString("blogs"),
												PersonalAlbum.class);
								albums=list;
								albumAdapter.setAdapterList(albums);
								albumAdapter.notifyDataSetChanged();
								member=JSON.parseObject(ja.getString("member"), Member.class);
								mhandler.sendEmptyMessage(200);
							}
						} catch (Exception e) {
							e.printStackTrace();
							onLoad();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onLoad();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	public void backfinish(View view){
		finish();
	}

	@Override
	public void onRefresh() {
		// Refresh repeats initData's choice of loader, with init false.
		if (memberid != null && !memberid.equals(appmemberid)) {
			getDataForOther(false);
		} else {
			getDataForMyself(false);
		}
	}

	@Override
	public void onLoadMore() {
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				// Example: with page 1 shown, perPage becomes 2; page becomes 2 only once that
				// response succeeds, so a failed load-more asks for page 2 again.
				perPage=page+1;
				String url = null;
				if (memberid != null && !memberid.equals(appmemberid)) {
					url = Constants_server.serverpath+
							"/app/member/blog/listmemberbolg.action?memmberid="
							+ memberid + "&pageNumber=" + perPage
							+ "&pageSize=" + pageSize;
				} else {
					String memmberid = WeddingApplication.getInstance()
							.getLoginInfo().getMemberid();
					url = Constants_server.serverpath+
							"/app/member/blog/listmemberbolg.action?memmberid="
							+ memmberid + "&pageNumber=" + perPage
							+ "&pageSize=" + pageSize;
				}
				XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("",
						context, false) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							// Load-more accepts a status of "0" or "true", while the first-page
							// loaders accept only "0".
							if (js.getString("status").equals("0")
									|| js.getString("status").equals("true")) {
								onLoad();
								List<PersonalAlbum> list = JSON
										.parseArray(
												js.getJSONObject("res").getString("blogs"),
												PersonalAlbum.class);
								// New rows are appended to albums, the list set by the last
								// first-page load.
								albums.addAll(list);
								albumAdapter.setAdapterList(albums);
								albumAdapter.notifyDataSetChanged();
								page=perPage;
							} else {
								onLoad();
							}
						} catch (Exception e) {
							e.printStackTrace();
							onLoad();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onLoad();
						logger.debug("strMsg:"+strMsg);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reply_input:
			// Tapping the reply input hides it and shows the application's shared bar view.
			replyInput.setVisibility(View.GONE);
			WeddingApplication.getInstance().bar_view
					.setVisibility(View.VISIBLE);
			break;
		case R.id.pub_txt:
			Intent intent = new Intent(PersonalAlbumActivity.this,
					TopicPubActivity.class);
			// Request code 1 is matched in onActivityResult to reload after publishing.
			startActivityForResult(intent, 1);
			break;
		case R.id.focus:
			clickFocus();
			break;
		default:
			break;
		}

	}
	/**
	 * Ends both the refresh and the load-more indicators, whichever one is running.
	 */
	private void onLoad() {
		act_list.stopRefresh();
		act_list.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int posison,
			long id) {
	}
	/**
	 * Posts a follow toggle for memberid with focustype 2; the returned isfocus chooses the toast,
	 * "1" for unfollowed and "0" for followed, and any other value shows none.
	 */
	private void clickFocus() {
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String url = Constants_server.serverpath+"/app/companyfocus/create.action";
				AjaxParams params = new AjaxParams();
				params.put("focustype", "2");
				params.put("befocusid", memberid);
				XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
				XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack(
						"", context, true) {

					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							System.out.println("====" + o.toString());
							JSONObject js = new JSONObject(o.toString());
							if (js.get("status").equals("0")) {
								String isfocus=js.getJSONObject("res").getString("isfocus");
								if (isfocus!=null) {
									if (isfocus.equals("1")) {
										ToastUtil.showToast("取消关注成功");
									}else if (isfocus.equals("0")) {
										ToastUtil.showToast("关注成功");
									}
								}
							
								// Reloads the other member's data so the handler redraws the
								// follow label from the new is_focus.
								getDataForOther(true);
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 returning result code 1 reloads; any other result leaves the list as it
		// is.
		if (requestCode==1&&resultCode==1) {
			page=1;
			initData();
		}
	}

}
