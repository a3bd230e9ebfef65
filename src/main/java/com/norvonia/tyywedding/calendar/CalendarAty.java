/*
 * Builds a six-week month grid for the wedding calendar. onCreate parses the member's wedding
 * date, snaps month to its first day and calls showMonth. showMonth rebuilds the shared days list
 * of ClanderInfo cells that DayAdapter renders. prev and next shift month by one and rebuild.
 * Because month is always kept on day 1, adding months never spills into the following month.
 */
package com.norvonia.tyywedding.calendar;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.ClanderInfo;
import com.norvonia.tyywedding.model.WeddingUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Wedding calendar: opens on the month of the member's wedding date (today's month when none is
 * set) and shows its days in six weeks, with the wedding day marked. prev and next change month.
 */
public class CalendarAty extends BaseActivity {
	@ViewInject(id = R.id.title)
	TextView title;
	@ViewInject(id = R.id.wedding_date)
	TextView wedding_date;
	@ViewInject(id = R.id.calendar_grid)
	GridView calendar_grid;

	/** First day of the month shown. */
	private Calendar month = Calendar.getInstance();
	private Calendar wedding;
	private List<ClanderInfo> days = new ArrayList<ClanderInfo>();
	private DayAdapter adapter = new DayAdapter();

	public CalendarAty() {
		super(R.layout.activity_calendar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeddingUserInfo userInfo = wApplication.getUserInfo();
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getWedding())) {
			try {
				// A date that fails to parse leaves wedding null, which falls through to the unset
				// text below and turns off marking; month then keeps today's date.
				wedding = Calendar.getInstance();
				wedding.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(userInfo.getWedding()));
				month.setTime(wedding.getTime());
				wedding_date.setText("婚期：" + userInfo.getWedding());
			} catch (Exception e) {
				wedding = null;
			}
		}
		if (wedding == null) {
			wedding_date.setText("未设置婚期");
		}
		// Needed because until here month holds today or the wedding day, while showMonth reads
		// its DAY_OF_WEEK as the weekday of day 1.
		month.set(Calendar.DAY_OF_MONTH, 1);
		calendar_grid.setAdapter(adapter);
		showMonth();
	}

	/** Fills 42 cells: the end of the previous month, this month, the start of the next. */
	private void showMonth() {
		title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		days.clear();
		Calendar day = (Calendar) month.clone();
		// DAY_OF_WEEK counts Sunday as 1, so stepping back DAY_OF_WEEK minus 1 days lands on the
		// Sunday on or before day 1. If day 1 is a Wednesday (4), the grid starts 3 days earlier.
		day.add(Calendar.DAY_OF_MONTH, 1 - month.get(Calendar.DAY_OF_WEEK));
		// 42 cells make six full weeks, which is enough for any month however its first day falls.
		for (int i = 0; i < 42; i++) {
			ClanderInfo info = new ClanderInfo();
			info.setDayNumber(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
			// This is the month distance of the cell from the shown month. A December cell while
			// January of the next year is shown gives -12 + 11 - 0 = -1, so type 1 (previous).
			// Type 0 is the shown month and type 2 the following one.
			int diff = (day.get(Calendar.YEAR) - month.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH)
					- month.get(Calendar.MONTH);
			info.setMonthType(diff == 0 ? 0 : (diff < 0 ? 1 : 2));
			info.setGood(wedding != null && day.get(Calendar.YEAR) == wedding.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == wedding.get(Calendar.DAY_OF_YEAR));
			days.add(info);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		adapter.notifyDataSetChanged();
	}

	public void prev(View v) {
		month.add(Calendar.MONTH, -1);
		showMonth();
	}

	public void next(View v) {
		month.add(Calendar.MONTH, 1);
		showMonth();
	}

	public void backfinish(View v) {
		finish();
	}

	private class DayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public ClanderInfo getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_day, parent, false);
			}
			TextView day = (TextView) convertView.findViewById(R.id.day);
			ClanderInfo info = getItem(position);
			day.setText(info.getDayNumber());
			// Days of the neighbouring months are grey; the wedding day is white on red.
			day.setTextColor(info.isGood() ? Color.WHITE : (info.getMonthType() == 0 ? Color.BLACK : Color.GRAY));
			day.setBackgroundColor(info.isGood() ? Color.RED : Color.TRANSPARENT);
			return convertView;
		}
	}
}
