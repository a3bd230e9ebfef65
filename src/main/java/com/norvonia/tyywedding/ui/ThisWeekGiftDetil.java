/*
 * Shows one promotion's details. promotion() supplies the screen title and the promotion name, and
 * onCreate fetches that promotion and fills the title, period and introduction views from its
 * "promotion" object. Subclasses change only promotion() to reuse the whole screen.
 */
package com.norvonia.tyywedding.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.entity.LimitPromotion;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.util.Constants_server;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Details of this week's free gifts: the promotion's title, its period and its rules. The gifts
 * themselves are claimed from the list in HomePageGiftActivity. NextWeekGiftDetil and HotGiftDetil
 * show their own promotion the same way.
 */
public class ThisWeekGiftDetil extends BaseActivity {
	/**
	 * Formats the begin and end dates as yyyy-MM-dd for the period line.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public ThisWeekGiftDetil() {
		super(R.layout.activity_gift_detil);
	}

	/** The screen title and the promotion name it loads. */
	protected String[] promotion() {
		// Called twice in onCreate, building a new array each time; overrides must keep this
		// two-element order.
		return new String[] { "本周礼品", "freeGiftsWeek" };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title)).setText(promotion()[0]);
		String url = Constants_server.getTypeGiftUrl(promotion()[1]);
		finalHttp.get(url, new ToothAjaxCallBack("", context, true, url) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject js = new JSONObject(result);
					// Here status is read as a boolean; when it is false nothing is filled in.
					if (js.getBoolean("status")) {
						LimitPromotion data = JSON.parseObject(js.getJSONObject("promotion").toString(), LimitPromotion.class);
						((TextView) findViewById(R.id.gift_title)).setText(data.getTitle());
						((TextView) findViewById(R.id.gift_time)).setText(sdf.format(new Date(data.getBeginDate()))
								+ " 至 " + sdf.format(new Date(data.getEndDate())));
						// The introduction is optional and is rendered as HTML when present;
						// without it the view is left unchanged.
						if (data.getIntroduction() != null) {
							((TextView) findViewById(R.id.gift_intro)).setText(Html.fromHtml(data.getIntroduction()));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void backfinish(View v) {
		finish();
	}
}
