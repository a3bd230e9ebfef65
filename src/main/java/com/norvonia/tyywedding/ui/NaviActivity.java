/*
 * Reads two coordinate pairs from the launching intent and hands them to Baidu's navigation API,
 * either through the installed map app or its web page. Both start methods plot the route from the
 * "cur" point to the "sup" point. Each one closes the activity once the handoff call returns
 * without throwing, and shows a dialog or toast instead when it throws. A touch that no child view
 * consumes also closes the activity.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.util.ClickTools;
import com.norvonia.tyywedding.util.ToastUtil;

public class NaviActivity extends Activity {
	/**
	 * mLat1/mLon1 come from the "supLat"/"supLont" extras and form the route's end; mLat2/mLon2
	 * come from "curLat"/"curLont" and form its start. A missing extra defaults to 0.
	 */
	double mLat1;
	double mLon1;
	double mLat2;
	double mLon2;

	private Button exitBtn0, exitBtn1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi);
		
		exitBtn0 = (Button) findViewById(R.id.exitBtn0);
		exitBtn1 = (Button) findViewById(R.id.exitBtn1);
		exitBtn0.setOnTouchListener(ClickTools.TouchDark);
		exitBtn1.setOnTouchListener(ClickTools.TouchDark);


		mLat1 = getIntent().getDoubleExtra("supLat", 0);
		mLon1 = getIntent().getDoubleExtra("supLont", 0);
		mLat2 = getIntent().getDoubleExtra("curLat", 0);
		mLon2 = getIntent().getDoubleExtra("curLont", 0);
	}
	

	public void startNavi(View view) {
		// pt1 is the start, built from the cur pair; pt2 is the end, built from the sup pair.
		LatLng pt1 = new LatLng(mLat2, mLon2);
		LatLng pt2 = new LatLng(mLat1, mLon1);
		 //构建导航参数
		NaviParaOption para = new NaviParaOption();
		para.startPoint(pt1);
		para.startName("从这里开始");
		para.endName("到这里结束");
		para.endPoint(pt2);
		try {
			 
			BaiduMapNavigation.openBaiduMapNavi(para, this);
			// This only runs if the call returns normally, so on an exception the activity stays
			// open to host the dialog or toast.
			finish();
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();  
			ToastUtil.showToast("本机导航暂不能使用");
		}
	}

	/**
	 * 使用自带的web导航
	 */
	public void startWebNavi(View view) {
		try {
			// The names are swapped compared with startNavi: here pt1 is the sup point and pt2 the
			// cur point. The route still runs from cur to sup.
			LatLng pt1 = new LatLng(mLat1, mLon1);
			LatLng pt2 = new LatLng(mLat2, mLon2);

			// 构建 导航参数
			NaviParaOption para = new NaviParaOption();

			para.startPoint(pt2);
			para.endPoint(pt1);
			BaiduMapNavigation.openWebBaiduMapNavi(para, this);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast("本机导航暂不能使用");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true marks the touch as consumed once the activity has been finished.
		finish();
		return true;
	}
}
