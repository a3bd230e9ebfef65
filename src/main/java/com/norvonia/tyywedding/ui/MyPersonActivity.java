/*
 * Shows the signed-in member's profile page as a fragment. onCreateView fills the nickname, a
 * label built from gender and wedding date, and the background and avatar images from the user
 * record cached in WeddingApplication, then wires the rows to onClick and shows the message badge.
 * Most clicks launch other screens, while the sign row, the date picker and the avatar start
 * server work. Replies reach the views through the handler: message 10 sends a newly picked
 * wedding date, 11 marks the sign done, and 12 repaints from the record fetched after returning
 * from the avatar screen. qiandao() reads the sign state into ifTodaySign, which onClick checks
 * before calling memberSign().
 */
package com.norvonia.tyywedding.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.ComputeDate;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references are found in onCreateView and read later by onClick, the date listener and the
 * handler, so those paths assume onCreateView has already run.
 */
public class MyPersonActivity extends Fragment implements View.OnClickListener {
	View view;
	 RelativeLayout myqianbao,myorder,set,qiandao,shangjia,collect,contact,lianxikf;
	 LinearLayout shoppingcar;
	 private TextView uname;
	 Activity context;
	 WeddingApplication application;
	 private TextView person_badge,wedding_list,nikename,person_qiandao;
	 private WeddingUserInfo userInfo;
	 private Calendar calendar;
	private TextView sex_wedding_date_tv;
	/**
	 * 图片加载管理
	 */
	private FinalBitmap finalBitmap;
	private float mFirstPosition = 0;
	private Boolean mScaling = false;
	private DisplayMetrics metric;
	ImageView topimageView;// 上面的图片
	ScrollView myscrollview;
	private TextView edit_info;
	CircleImageView head_img;
	ImageView personal_bg;

	private TextView weddingdate;
	String username,iconpath;
	String mobile;
	String sex_wedding_date="";
	String wedingdate;
	/** 是否是今天签到了 */
	private boolean ifTodaySign;
	/**
	 * Latest member record from getMemberInfo. It starts as an empty object so handler case 12
	 * never reads null, and each successful fetch replaces it whole.
	 */
	private WeddingUserInfo weddinguserinfo=new WeddingUserInfo();
public 	FinalHttp finalHttp;
	CircleImageView head;
	/**
	 * Parses the wedding string the server returns in update_weddingtime; a string that does not
	 * match raises ParseException, which leaves the day count at zero.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Last date chosen in the picker, with a one-based month; handler case 10 sends it to the
	 * server.
	 */
	String wedding_date="";

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	context=getActivity();
	// The connectivity manager and a network snapshot are stored statically on the application.
	// memberSign, update_weddingtime and getMemberInfo test this snapshot, so they see the network
	// as it was when this view was created.
	WeddingApplication.connectivity = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE));
	WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();
	application=(WeddingApplication) context.getApplication();
	finalHttp =application.getFinalHttp();

	finalBitmap = FinalBitmap.create(this.context);//初始化fb
	view=inflater.inflate(R.layout.mypreson, container, false);
	person_badge = ((TextView) this.view.findViewById(R.id.person_badge));

	calendar = Calendar.getInstance();
	userInfo = this.application.getUserInfo();
	sex_wedding_date_tv = ((TextView) this.view.findViewById(R.id.sex_wedding_date));
	wedding_list = ((TextView) this.view.findViewById(R.id.wedding_list));
	person_qiandao = ((TextView) this.view.findViewById(R.id.person_qiandao));
	nikename = ((TextView) this.view.findViewById(R.id.nikename));

	// Local builder for the label; it shadows the field of the same name, so the field stays empty
	// until the date picker or handler case 12 rebuilds it. A gender of male with a wedding value
	// gives the male prefix, two spaces, then the wedding label and date.
	String sex_wedding_date = "";
	if (userInfo != null)
	{
		if (!TextUtils.isEmpty(userInfo.getNickname())) {
			nikename.setText(this.userInfo.getNickname());
		}
		if (!TextUtils.isEmpty(userInfo.getGender()))
		{
			if ("male".equals(userInfo.getGender())) {
				sex_wedding_date ="\u7537   ";
			}
			else if ("female".equals(userInfo.getGender())) {
				sex_wedding_date ="\u5973   ";
			}
		}
		if (!TextUtils.isEmpty(userInfo.getWedding())) {
			sex_wedding_date += "  \u5a5a\u671f:" + userInfo.getWedding();
			wedding_list.setText(userInfo.getWedding());

		}
		
		
		if(sex_wedding_date!=null)
		{
			sex_wedding_date_tv.setText(sex_wedding_date);
		}
		//默认图
		head_img = (CircleImageView) view.findViewById(R.id.head_img);
		this.personal_bg = ((ImageView) view.findViewById(R.id.personal_bg));
		finalBitmap.display(personal_bg, userInfo.getLogoBackgroupPic());
		//如果存在用户logo，就显示用户logo
		if (!TextUtils.isEmpty(userInfo.getLogo())) {
			// The logo goes through the shared ImageLoader with the application's display
			// listener, while the background above uses FinalBitmap.
			ImageLoader.getInstance().displayImage(userInfo.getLogo(), head_img, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
		}

		head_img.setOnClickListener(this);

	}
	ImageView setting = (ImageView)view.findViewById(R.id.setting);
	RelativeLayout mesage = (RelativeLayout)view.findViewById(R.id.mesage);
	setting.setOnClickListener(this);
	mesage.setOnClickListener(this);
		
	LinearLayout shoppingcar = (LinearLayout)view.findViewById(R.id.shoppingcar);
	shoppingcar.setOnClickListener(this);
	//我的订单
	LinearLayout order = (LinearLayout)view.findViewById(R.id.order);
	order.setOnClickListener(this);
	person_qiandao.setOnClickListener(this);
	//我的预约
	LinearLayout bespoke = (LinearLayout)view.findViewById(R.id.bespoke);
	bespoke.setOnClickListener(this);

	// 我相册
	RelativeLayout xiangce_layout = (RelativeLayout)	view.findViewById(R.id.album_layout);
	xiangce_layout.setOnClickListener(this);
	// 我钱包
	RelativeLayout wallet_layout = (RelativeLayout)	view.findViewById(R.id.wallet_layout);
	wallet_layout.setOnClickListener(this);
	//我积分
	RelativeLayout jifen_layout = (RelativeLayout)	view.findViewById(R.id.jifen_layout);
	jifen_layout.setOnClickListener(this);
	RelativeLayout guanzhu_layout = (RelativeLayout)	view.findViewById(R.id.guanzhu_layout);
	guanzhu_layout.setOnClickListener(this);
	RelativeLayout woshishangj_layout = (RelativeLayout)	view.findViewById(R.id.woshishangj_layout);
 	woshishangj_layout.setOnClickListener(this);
 	RelativeLayout kefu_layout = (RelativeLayout)view.findViewById(R.id.kefu_layout);
	kefu_layout.setOnClickListener(this);
	RelativeLayout wedding_day_layout = (RelativeLayout)view.findViewById(R.id.wedding_day_layout);
	wedding_day_layout.setOnClickListener(this);

	//个人消息小红点
	int person_bedegs = WeddingApplication.getPersonBedge();
	showBedge(person_bedegs);
	// 个人页面签到按钮
	if(WeddingApplication.getInstance().getToken() != null)
	{
		qiandao();
	}
	return view;
}

@Override
public void onActivityCreated(Bundle savedInstanceState) {		
	super.onActivityCreated(savedInstanceState);
}


/**
 * 执行图片还原动画
 */
@SuppressLint("NewApi")
public void replyImage() {
    // Animates topimageView from its current layout size back to the full screen width and a 16:9
    // height over 200 ms. Each frame interpolates linearly: with w = 1200, newW = 1080 and a
    // fraction of 0.5, the width becomes 1200 - 120 * 0.5 = 1140.
    final ViewGroup.LayoutParams lp = topimageView.getLayoutParams();
    final float w = topimageView.getLayoutParams().width;// 图片当前宽度
    final float h = topimageView.getLayoutParams().height;// 图片当前高度
    final float newW = metric.widthPixels;// 图片原宽度
    // widthPixels is an int, so the 9/16 scaling uses integer arithmetic: 1080 * 9 / 16 gives 607,
    // dropping the half.
    final float newH = metric.widthPixels*9/16;// 图片原高度

    // With no target object, ofFloat only produces the 0-to-1 fraction that the listener reads on
    // each frame.
    ValueAnimator anim = ObjectAnimator.ofFloat(0.0F, 1.0F).setDuration(200);
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            float cVal = (Float) animation.getAnimatedValue();
            lp.width = (int) (w - (w - newW) * cVal);
            lp.height = (int) (h - (h - newH) * cVal);
            topimageView.setLayoutParams(lp);
        }

    });
    anim.start();
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
}

@Override
public void onClick(View v) { 
	Intent intent;
	// Each case keys on the clicked view's id; an id with no case does nothing.
	switch(v.getId()){
	case R.id.head_img:
		intent=new Intent(context,Edit_personInfoActivity.class);
		// 3001 must match the case in onActivityResult, which refetches the sign state and the record on return.
		startActivityForResult(intent, 3001);
		break;
	case R.id.bespoke:

		 intent=new Intent(context,BespokeListActivity.class);
			startActivity(intent);
		
		break;
	case R.id.setting:
		 intent=new Intent(context,SettingActivity.class);
		startActivity(intent);

		break;
	case R.id.mesage:
		// Opening messages clears the stored count and hides both the application's
		// bar_person_badge and this page's badge before the screen starts.
		WeddingApplication.setPersonBedge(0);
		WeddingApplication.getInstance().bar_person_badge.setVisibility(View.GONE);
		person_badge.setVisibility(View.GONE);
		 intent=new Intent(context,MessageActivity.class);
		startActivity(intent);
		
		break;
	case R.id.order:
	    intent=new Intent(context,MyOrderActivity.class);
		// A cached user's balance is passed on, and with no cached user an empty string is sent. A
		// null balance passes the empty check and is sent as null.
		if(userInfo!=null&&!"".equals(userInfo.getUseBalance())){
			intent.putExtra("useBalance", userInfo.getUseBalance());
		}
		else {
			intent.putExtra("useBalance", "");
		}

		startActivity(intent);
		
		break;
	case R.id.shoppingcar:
		 intent=new Intent(context,ShoppingCarActivity.class);
		startActivity(intent);
		
		break;
	case R.id.wedding_day_layout:
		// The picker opens on the date taken when the view was created, because calendar is never
		// updated afterwards; the chosen value arrives in mDateSetListener.
		DatePickerDialog dpd = new DatePickerDialog(context, mDateSetListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dpd.show();
		break;

	case R.id.jifen_layout:
		intent=new Intent(context,MyCreditsActivity.class);
		startActivity(intent);
		break;
	case R.id.person_qiandao:
		// A day already marked as signed shows a toast and sends no request. ifTodaySign is set by
		// qiandao() and by handler cases 11 and 12.
		if(ifTodaySign){
			ToastUtil.showToast("\u4eca\u5929\u5df2\u7ecf\u7b7e\u5230\u8fc7\u4e86");
		}else{
			memberSign();
		}
		
		break;
		
	case R.id.wallet_layout:

		 intent=new Intent(context,WalletActivity.class);
		startActivity(intent);
		
		break;

	case R.id.album_layout:

		 intent=new Intent(context,PersonalAlbumActivity.class);
		startActivity(intent);
		break;

	case R.id.guanzhu_layout:

		 intent=new Intent(context,AttentionActivity.class);
			startActivity(intent);
	
		
		break;
	case R.id.woshishangj_layout:
		// An Issq of "0" opens the seller status screen; any other value, a null value or no
		// cached user opens the application page.
		if(userInfo!=null&&userInfo.getIssq()!=null&&userInfo.getIssq().equals("0")){
			intent=new Intent(context,SellerStatusActivity.class);
			startActivity(intent);
		}else
		{
			intent=new Intent(context,SellerApplyPageActivity.class);
			startActivity(intent);
		}
		
		
		break;
	case R.id.kefu_layout:
		// ACTION_DIAL only fills the dialer with the number from WeddingApplication.tel; the user
		// still has to place the call.
		intent = new Intent(Intent.ACTION_DIAL); 
		Uri data = Uri.parse("tel:" + WeddingApplication.tel); 
		intent.setData(data); 
		startActivity(intent);
		break;
	default:
		break;
	} 
     
}

/**
 * Sends the daily sign request with scoretype 1 and the member token as a header. A status of "0"
 * counts as success, and any other status shows the server message, or a fixed toast when the
 * message is empty. Without an available wifi or mobile snapshot nothing is sent and no feedback
 * is shown.
 */
private void memberSign() {
	try {
			if(WeddingApplication.netInfo!=null&&WeddingApplication.netInfo.isAvailable()&&
					(WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI ||
					WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)){
				String url = Constants_server.serverpath+"/app/member/sign.action";
				AjaxParams params=new AjaxParams();
				params.put("scoretype", "1");
				XRFinalHttp xrFinalHttp = XRFinalHttp.getInstance();
				xrFinalHttp.addHeader("token",application.getToken());
				XRFinalHttp.getInstance().get(url, params, new ToothAjaxCallBack("",context,true,url){
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							// getString throws JSONException when status or message is missing;
							// the catch below swallows it, so a malformed reply shows nothing.
							JSONObject js =new JSONObject(o.toString());
							if(js.getString("status").equals("0")){
								JSONObject jso=js.getJSONObject("res");
								ToastUtil.showToast("\u7b7e\u5230\u6210\u529f");
								//更改按钮状态
								handler.sendEmptyMessage(11);
								String date=jso.getString("date");
								application.setSignDate(date);

							}else{
								String msg=js.getString("message");
								if(TextUtils.isEmpty(msg)){
									ToastUtil.showToast("\u8c03\u7528\u9519\u8bef");
								}else{
									ToastUtil.showToast(msg);
								}
							}
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					    };
				});
			}
	} catch (Exception e) {
			e.printStackTrace();
	}
}

/**
 * Can be called with a new count at any time; a null person_badge makes it do nothing. A count of
 * 3 with a token shows "3", while zero, a negative count or no token hides the badge.
 */
public void showBedge(int count){
	if (person_badge != null)
	{
		if(WeddingApplication.getInstance().getToken() != null)
		{
			if (count>0)
			{
				person_badge.setVisibility(View.VISIBLE);
				person_badge.setText(count + "");
			}
			else{
				person_badge.setVisibility(View.GONE);
			}
		}
		else{
			person_badge.setVisibility(View.GONE);
		}
	}
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	switch (requestCode) {
		case 3001:
			if(application.getToken()!=null){
				qiandao();
				getMemberInfo(application.getLoginInfo().getMemberid());
			}
			break;
	}
}


/**
 * Runs when the user confirms the picker. monthOfYear is zero-based, so one is added, and nothing
 * is zero-padded: a month index of 2 with day 5 gives a string ending in -3-5. The cached user
 * gets the new date and the label is rebuilt, then message 10 asks the handler to send the date to
 * the server.
 */
private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
	@Override
	public void onDateSet(DatePicker view, int myyear, int monthOfYear,
			int dayOfMonth) {
		// 此处得到选择的时间
		wedding_date = myyear + "-" 
				+ (monthOfYear + 1) + "-" + dayOfMonth;
		WeddingUserInfo userinfo = application.getUserInfo();
		if (userinfo != null) {
		userinfo.setWedding(wedding_date);
		application.setUserInfo(userinfo);
		sex_wedding_date="";
		if ("male".equals(application.getUserInfo().getGender())) {
			sex_wedding_date ="\u7537   ";
		}
		else if ("female".equals(application.getUserInfo().getGender())) {
			sex_wedding_date ="\u5973   ";
		}
		if (!TextUtils.isEmpty(application.getUserInfo().getWedding())) {
			sex_wedding_date += "  \u5a5a\u671f:" + userinfo.getWedding();
			wedding_list.setText(userinfo.getWedding());
		}

		if(sex_wedding_date!=null)
		{
			sex_wedding_date_tv.setText(sex_wedding_date);
		}
		}
		sex_wedding_date_tv.setText("\u5a5a\u671f:"+wedding_date);
		wedding_list.setText(wedding_date);
		handler.sendEmptyMessage(10);
	}
};

/** 更新个人婚期 */
private void update_weddingtime(String weddingtime) {

	// Posts the new date as wedding1, with the token sent as a form parameter. On status "0" the
	// returned record's wedding string is parsed with sdf, copied into userInfo and saved back to
	// the application, and ComputeDate.daysBetween gives the days from now.
	try {
		if(WeddingApplication.netInfo!=null&&WeddingApplication.netInfo.isAvailable()&&
				(WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI ||
				WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)){
			String url = Constants_server.serverpath+"/app/member/update.action";
			AjaxParams params = new AjaxParams();
			params.put("wedding1", weddingtime);
			params.put("token", this.application.getToken());
			finalHttp.post(url, params, new ToothAjaxCallBack("",context,true) {
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(String o) {
					super.onSuccess(o);
					try {
						JSONObject js =new JSONObject(o.toString());
						if(js.getString("status").equals("0")){
							// subday stays 0 when parsing fails, and the cached wedding is then
							// left as it was, because setWedding runs only after a successful
							// parse.
							int subday = 0;
							try {
								WeddingUserInfo wui= JSON.parseObject(js.getJSONObject("res").toString(),WeddingUserInfo.class);
								java.util.Date bdate = sdf.parse(wui.getWedding());
								userInfo.setWedding(wui.getWedding());
								subday = ComputeDate.daysBetween(new Date(), bdate);
							} catch (ParseException e) {

							} catch (ParserConfigurationException e) {
								e.printStackTrace();
							}
							String s="";
							if(subday>=0){
								s="\u8ddd\u5a5a\u671f\u8fd8\u6709"+subday+"\u5929";
							}else{
								s="\u5a5a\u671f\u8fc7\u53bb\u5df2\u6709"+subday+"\u5929";
							}
							application.setUserInfo(userInfo);
		
							}
						} catch (Exception ex) {}
					};
				});
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Posts the member id and expects res to be an array, of which only the first element is used. A
 * non-empty array replaces weddinguserinfo and sends message 12; an empty body, a non-zero status
 * or an empty array leaves the views unchanged. Parse errors are printed and otherwise ignored.
 */
private void getMemberInfo( String memberid) {
	try {
		if(WeddingApplication.netInfo!=null&&WeddingApplication.netInfo.isAvailable()&&
				(WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI ||
						WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)){
			AjaxParams params=new AjaxParams();
			params.put("memberid", memberid);
			String url = Constants_server.serverpath+"/app/member/getmemberinfor.action";
			finalHttp.post(url,params,new ToothAjaxCallBack("",context,true,url){
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(String o) {
					super.onSuccess(o);
					try {
						if(!o.toString().isEmpty()){
							JSONObject js =new JSONObject(o.toString());
							if(js.getString("status").equals("0")){
								JSONArray retArr = js.getJSONArray("res");
								if(retArr.length()>0){
									weddinguserinfo = JSON.parseObject(retArr.get(0).toString(), WeddingUserInfo.class);
									handler.sendEmptyMessage(12);
								}
							}
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
				}
			});
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Applies network results to the views. The HTTP callbacks post here by message id, while
 * qiandao() sets the button text inside its own callback.
 */
private Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 10:
			/** 更新个人婚期 */
			update_weddingtime(wedding_date);
			break;
		case 11:
			person_qiandao.setText("\u5df2\u7b7e\u5230");
			ifTodaySign = true;
			break;
		case 12:
			// Here a record ifTodaySign of "0" means signed today, whereas qiandao() treats a
			// status of "true" that way and memberSign treats a status of "0" as a successful
			// sign.
			if("0".equals(weddinguserinfo.getIfTodaySign())){
				person_qiandao.setText("\u5df2\u7b7e\u5230");
				ifTodaySign = true;
			}else{
				person_qiandao.setText("\u7b7e\u5230");
				ifTodaySign = false;
			}
			// The record's logo and background are loaded every time, replacing what onCreateView
			// showed; head_img and personal_bg must have been found there.
			ImageLoader.getInstance().displayImage(weddinguserinfo.getLogo(), head_img, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());

			ImageLoader.getInstance().displayImage(weddinguserinfo.getLogoBackgroupPic(), personal_bg, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
			nikename.setText(weddinguserinfo.getNickname());
			// The label is rebuilt from scratch in the same form as in onCreateView: a gender
			// prefix, then the wedding part only when the record has a wedding value.
			sex_wedding_date="";
			if ("male".equals(weddinguserinfo.getGender())) {
				sex_wedding_date += "\u7537   ";
			}
			else if ("female".equals(weddinguserinfo.getGender())) {
				sex_wedding_date += "\u5973   ";
			}
			if (!TextUtils.isEmpty(weddinguserinfo.getWedding())) {
				sex_wedding_date += "  \u5a5a\u671f:" + weddinguserinfo.getWedding();
				wedding_list.setText(userInfo.getWedding());
			}

			if(sex_wedding_date!=null)
			{
				sex_wedding_date_tv.setText(sex_wedding_date);
			}
		break;
		}
		super.handleMessage(msg);
	};
};

/**
 * Asks the server for today's sign state, where status "true" means already signed. On failure the
 * button text and ifTodaySign are left as they were.
 */
private void qiandao(){
	// The URL comes from Constants_server, and the token is added as a header on the shared
	// XRFinalHttp instance before the GET.
	String url = Constants_server.getPDSignUrl();
	XRFinalHttp xrFinalHttp = XRFinalHttp.getInstance();
	xrFinalHttp.addHeader("token", WeddingApplication.getInstance().getToken());
	XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("",context,true) {
		@Override
		public void onSuccess(String rs) {
			super.onSuccess(rs);
			try {
				JSONObject jsonObject = new JSONObject(rs);
				if("true".equals(jsonObject.getString("status"))){
					person_qiandao.setText("\u5df2\u7b7e\u5230");
					ifTodaySign = true;
				}else
				{
					person_qiandao.setText("\u7b7e\u5230");
					ifTodaySign = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
		@Override
		public void onFailure(Throwable t, int errorNo,
							  String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		    };
	});
}
}
