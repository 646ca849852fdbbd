/*
 * Builds a horizontal row of the Saturdays and Sundays of one month of 2016 and marks one of them
 * as selected. setDate fills data by walking the month with a Calendar. It then sets
 * selectedPosition to the first weekend day on or after a target day. onBindViewHolder paints that
 * row blue and the others grey. setSelectedPosition moves the mark, and initGetDate or
 * getNowBlueDay read the selected day back as a string.
 */
package hk.org.velvivio.hkartinmotion.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.org.velvivio.hkartinmotion.R;
import hk.org.velvivio.hkartinmotion.obj.DateData;

import java.util.ArrayList;
import java.util.Calendar;

public class DateSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context ctx;
	/**
	 * Weekend days in calendar order, rebuilt by each setDate call; each entry holds a localized
	 * weekday name and the day of month as a string.
	 */
	private ArrayList<DateData> data = new ArrayList<DateData>();
	private Calendar calendar;
	private final int TYPE_HEADER = 1;
	private final int TYPE_FOOTER = 2;
	private final int TYPE_ITEM = 0;
	/**
	 * Index into data of the highlighted day; setDate overwrites it only when some weekend day
	 * lies on or after the target, otherwise the earlier value stays.
	 */
	private int selectedPosition;
	private Boolean nowMonth;
	private String initDay;
	public DateSliderAdapter(Context ctx,int month,boolean nowMonth,String nowDay) {
		this.ctx = ctx;
		this.initDay=nowDay;
		this.nowMonth=nowMonth;
		// With an empty monthDate and nowMonth false, setDate starts from day 1, so the first
		// weekend day is selected.
		setDate(month,nowMonth,"");
	}
	public void setDate(int month,boolean nowMonth,String monthDate) {
		this.nowMonth=nowMonth;
		data = new ArrayList<DateData>();
		calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, 2016);
		calendar.set(Calendar.MONTH, month);

		// Each step clones the first of the month, so c is day i+1. In month 9 (October 2016,
		// which starts on a Saturday) data becomes 1, 2, 8, 9, 15, 16 and so on.
		for (int i = 0; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			Calendar c =(Calendar) calendar.clone();
			c.add(Calendar.DAY_OF_MONTH, i);
			// Weekdays never enter data.
			if(c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
				DateData d= new DateData(ctx.getResources().getString(R.string.sunday), c.get(Calendar.DATE)+"");
				data.add(d);
			}else if(c.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
				DateData d= new DateData(ctx.getResources().getString(R.string.sataurday), c.get(Calendar.DATE)+"");
				data.add(d);
			}

		}
		if(nowMonth) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, 2016);
			if(c.get(Calendar.MONTH)<Calendar.SEPTEMBER) {
				c.set(Calendar.MONTH, month);
				c.set(Calendar.DAY_OF_MONTH, 1);
			}
			// initDay must parse as an integer, or Integer.valueOf throws NumberFormatException.
			// With initDay "5" in October 2016 the loop stops at index 2, the Saturday the 8th.
			int today =Integer.valueOf(initDay);
			for (int i = 0; i < data.size(); i++) {
				if (today <= Integer.valueOf(data.get(i).getDate())) {
					selectedPosition = i;
					break;
				}
			}

		}else{
			Calendar c = Calendar.getInstance();
			c.set(Calendar.MONTH, month);
			c.set(Calendar.YEAR, 2016);
			// A day past the month's end is not rejected: the default lenient Calendar rolls it
			// over, so "31" in month 1 (February 2016) reads back as 2.
			if(monthDate.equals("")){
				c.set(Calendar.DAY_OF_MONTH, 1);
			}else {
				c.set(Calendar.DAY_OF_MONTH,Integer.valueOf(monthDate));
			}
			int today =c.get(Calendar.DAY_OF_MONTH);
			for (int i = 0; i < data.size(); i++) {
				if (today <= Integer.valueOf(data.get(i).getDate())) {
					selectedPosition = i;
					break;
				}
			}
		}
		// The list and the selection may both have changed, so every row is redrawn.
		notifyDataSetChanged();
	}
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		// Rebinding every row clears the old blue row and paints the new one.
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.liststyle_overview_date_item, parent, false);
		DateViewHolder vh = new DateViewHolder(v);
		return vh;
	}
	public String initGetDate(){
		return data.get(selectedPosition).getDate();
	}
	public String getDate(int position){
		return data.get(position).getDate();
	}
	public String getInitDay(){
		return initDay;
	}
	public String getNowBlueDay(){
		return data.get(selectedPosition).getDate();
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		DateViewHolder vh = (DateViewHolder) holder;
		DateData d = data.get(position);
		vh.weekDayText.setText(d.getweek());
		// %02d pads single digits, so day "8" shows as "08".
		vh.dateText.setText(String.format("%02d",Integer.valueOf(d.getDate())));
		vh.weekDayText.setVisibility(View.VISIBLE);
		vh.dateText.setVisibility(View.VISIBLE);
		if (position == selectedPosition) {
			vh.weekDayText.setTextColor(ContextCompat.getColor(ctx,R.color.ac_blue));
			vh.dateText.setTextColor(ContextCompat.getColor(ctx,R.color.ac_blue));
		} else {
			vh.weekDayText.setTextColor(ContextCompat.getColor(ctx,R.color.ac_95));
			vh.dateText.setTextColor(ContextCompat.getColor(ctx,R.color.ac_95));
		}
		// spaceView shows only on odd positions, that is on every second row.
		if (position % 2 == 0) {
			vh.spaceView.setVisibility(View.GONE);
		} else {
			vh.spaceView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Header, footer and item types are reported, but onCreateViewHolder inflates the same
		// layout whatever the type.
		if (position == 0)
			return TYPE_HEADER;
		else if (position == getItemCount() - 1)
			return TYPE_FOOTER;
		return TYPE_ITEM;
	}

	private class DateViewHolder extends RecyclerView.ViewHolder {
		private TextView dateText;
		private TextView weekDayText;
		private View spaceView;

		public DateViewHolder(View itemView) {
			super(itemView);
			dateText = (TextView) itemView.findViewById(R.id.date_slider_date);
			weekDayText = (TextView) itemView.findViewById(R.id.date_slider_weekday);
			spaceView = itemView.findViewById(R.id.space);
		}
	}
}
