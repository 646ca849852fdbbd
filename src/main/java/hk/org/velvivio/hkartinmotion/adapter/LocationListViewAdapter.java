/*
 * Shows the ordered stops of one day and can highlight the stop nearest to the user.
 * setDateStation parses AppApplication.stationInfo and picks the StationData for the given date
 * and month. It turns that entry's stop uids into rows looked up in the caller's dataTemp list.
 * showNowLocation uses getLongDistance to find the row nearest a Location and records it. getView
 * draws times, line markers and highlight colours from that shared state.
 */
package hk.org.velvivio.hkartinmotion.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import hk.org.velvivio.hkartinmotion.AppApplication;
import hk.org.velvivio.hkartinmotion.R;
import hk.org.velvivio.hkartinmotion.obj.DistrictsData;
import hk.org.velvivio.hkartinmotion.obj.StationData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationListViewAdapter extends BaseAdapter {
	/**
	 * Set on each setDateStation call, and the constructor passes true. It gates showNowLocation
	 * and whether rows after the first show times.
	 */
	private Boolean firstOpenAppDate;
	private int month;
	private ArrayList<DistrictsData> data;
	private ArrayList<StationData> stationDataTemp;
	/**
	 * Every known stop as passed to the constructor. data is the subset for the chosen day, in the
	 * order of that day's uid list.
	 */
	private ArrayList<DistrictsData> dataTemp;
	private StationData stationData;
	private Context ctx;
	ArrayList<String> stationUid;
	/**
	 * Row drawn highlighted when nowMonth is true. setDateStation sets it to 99, which matches no
	 * row in a list of fewer than 100, so nothing is marked until showNowLocation runs.
	 */
	private int recentDistancePosition = 0;
	private int type = 0;
	private Boolean nowMonth;
	static double DEF_PI = 3.14159265359; // PI
	static double DEF_2PI= 6.28318530712; // 2*PI
	static double DEF_PI180= 0.01745329252; // PI/180.0
	/**
	 * Given in metres, so getLongDistance returns metres.
	 */
	static double DEF_R =6370693.5; // radius of earth

	public LocationListViewAdapter(Context ctx, ArrayList<DistrictsData> dataTemp, int showMonth, Boolean nowMonth, String data) {
		this.ctx = ctx;
		this.nowMonth = nowMonth;
		this.month = showMonth;
		this.dataTemp = dataTemp;
		// The data argument is the date string matched against StationData.getDate(), and the
		// first call always counts as the first-opened date.
		setDateStation(month, data, true);
	}


	public void setDateStation(int month, String date, Boolean firstOpenAppDate) {
		this.month = month;
		this.firstOpenAppDate = firstOpenAppDate;
		stationDataTemp = new ArrayList<StationData>();
		try {
			// Reparsed on every call. A status other than 1 leaves stationDataTemp empty, and a
			// JSONException keeps only the entries parsed before it.
			JSONObject jsonObject = new JSONObject(AppApplication.stationInfo);
			int result = jsonObject.getInt("status");
			if (result == 1) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				Gson gson = new Gson();
				for (int j = 0; j < jsonArray.length(); j++) {
					//將 JSONObject 送進 gson, 轉成 StationData 物件
					stationDataTemp.add(gson.fromJson((jsonArray.getJSONObject(j)).toString(), StationData.class));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// getMonth() is 1-based and month is 0-based, so "6" matches month 5. The first entry with
		// an equal date wins. When none matches, the day has no stops and the list is empty.
		stationData = null;
		for (int j = 0; j < stationDataTemp.size(); j++) {
			// getMonth() must parse as an integer, or Integer.valueOf throws
			// NumberFormatException.
			int monthTemp = Integer.valueOf(stationDataTemp.get(j).getMonth());
			monthTemp = monthTemp - 1;
			if (stationDataTemp.get(j).getDate().equals(date) && monthTemp == month) {
				stationData = stationDataTemp.get(j);
				break;
			}
		}
		data = new ArrayList<DistrictsData>();
		stationUid = stationData == null ? new ArrayList<String>() : stationData.getStopUid();
		// Rows follow the order of the day's uid list, not of dataTemp; a uid with no matching
		// stop adds no row.
		for (int j = 0; j < stationUid.size(); j++) {
			for (int i = 0; i < dataTemp.size(); i++) {
				if (dataTemp.get(i).getUid().equals(stationUid.get(j))) {
					data.add(dataTemp.get(i));
					// Ends the inner scan after the first match, so each uid adds one row.
					break;
				}
			}
		}
		recentDistancePosition = 99;
		notifyDataSetChanged();
	}

	/**
	 * The uid list of the chosen day, empty when no StationData matched.
	 */
	public ArrayList<String> getDayStationUid() {
		return stationUid;
	}

	public void showNowLocation(Location own) {
		// Acts only for the first-opened date in the current month. In any other case the
		// highlighted position stays as it was.
		if (firstOpenAppDate) {
			if (nowMonth) {
				double recentDistance = 0;
				recentDistancePosition = 0;
				// Linear scan for the smallest distance. Row 0 sets the first value, and a later
				// row wins only if strictly closer, so ties keep the earlier row. Lat and lng
				// strings go through Double.parseDouble, which throws on non-numeric text.
				for (int i = 0; i < data.size(); i++) {
					if (i == 0) {
						recentDistancePosition = 0;
						recentDistance = getLongDistance(own.getLatitude(), own.getLongitude(), Double.parseDouble(data.get(0).getLat()), Double.parseDouble(data.get(0).getLng()));
					} else {
						if (recentDistance > getLongDistance(own.getLatitude(), own.getLongitude(), Double.parseDouble(data.get(i).getLat()), Double.parseDouble(data.get(i).getLng()))) {
							recentDistance = getLongDistance(own.getLatitude(), own.getLongitude(), Double.parseDouble(data.get(i).getLat()), Double.parseDouble(data.get(i).getLng()));
							recentDistancePosition=i;
						}
					}
				}
				notifyDataSetChanged();
			}
		}
	}

	//計算距離
	public static double getLongDistance(double lat1, double lon1, double lat2, double lon2) {
		// Uses the spherical law of cosines: the two latitudes and the longitude difference give
		// the cosine of the central angle, and acos times DEF_R gives the arc. Example: (0, 0) to
		// (1, 0) yields an angle of 0.01745329252 rad, about 111,190 m.
		double ew1, ns1, ew2, ns2;
		double distance;

		// 角度轉換為弧度
		ew1 = lon1 * DEF_PI180;
		ns1 = lat1 * DEF_PI180;
		ew2 = lon2 * DEF_PI180;
		ns2 = lat2 * DEF_PI180;
		// 求大圓劣弧與球心所夾角的餘弦值
		distance = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1)
				* Math.cos(ns2) * Math.cos(ew1 - ew2);
// 限制在 [-1, 1] 以符合 acos 的定義域
		if (distance > +1.0) {
			distance = +1.0;
		} else if (distance < -1.0) {
			distance = -1.0;
		}
// 大圓弧長度(m)
		return DEF_R * Math.acos(distance);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public DistrictsData getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.liststyle_router_date_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		DistrictsData districtsData = data.get(position);
		vh.locationTv.setText(districtsData.getLocation(AppApplication.currentLanguage));
		vh.stationTv.setText(districtsData.getStation(AppApplication.currentLanguage));
		vh.titleTv.setText(Html.fromHtml(districtsData.getTitle(AppApplication.currentLanguage)));
		// The time list is fetched for the shown month, and its first two entries fill the two
		// time fields.
		ArrayList<String> time = districtsData.getTwoTime(month);
		// && binds before ||, so times show when they exist and either this is the first-opened
		// date or the row is the first. Every other row shows " - ".
		if(time!=null && (firstOpenAppDate)  || (position==0 && time!=null)){
			vh.time1Tv.setText(time.get(0));
			vh.time2Tv.setText(time.get(1));
		}else {
			vh.time1Tv.setText(" - ");
			vh.time2Tv.setText(" - ");
		}

		// firstLine is hidden on the first row and lastLine on the last; INVISIBLE keeps their
		// layout space.
		if (position == 0) {
			vh.firstLine.setVisibility(View.INVISIBLE);
		} else {
			vh.firstLine.setVisibility(View.VISIBLE);
		}
		if (position == data.size() - 1) {
			vh.lastLine.setVisibility(View.INVISIBLE);
		} else {
			vh.lastLine.setVisibility(View.VISIBLE);
		}

		// The highlight needs nowMonth as well as the nearest position. Both branches set the
		// point image, the background and every text colour, so a recycled row never keeps the
		// look of the row it showed before.
		if (position == recentDistancePosition && nowMonth) {
			Bitmap bImage = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.router_list_select_point);
			vh.lineIv.setImageBitmap(bImage);
			vh.messageBox.setBackgroundResource(R.drawable.listview_select_style);
			vh.locationTv.setTextColor(Color.rgb(255, 255, 255));
			vh.stationTv.setTextColor(Color.rgb(255, 255, 255));
			vh.titleTv.setTextColor(Color.rgb(255, 255, 255));
			vh.time2Tv.setTextColor(Color.rgb(255, 255, 255));
			vh.time1Tv.setTextColor(Color.rgb(255, 255, 255));
			vh.nextBusTv.setTextColor(Color.rgb(255, 255, 255));
		} else {
			Bitmap bImage = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.router_list_point);
			vh.lineIv.setImageBitmap(bImage);
			vh.messageBox.setBackgroundResource(R.drawable.listview_style);
			vh.locationTv.setTextColor(ctx.getResources().getColor(R.color.ac_98));
			vh.stationTv.setTextColor(Color.rgb(0, 0, 0));
			vh.titleTv.setTextColor(Color.rgb(0, 0, 0));
			vh.time2Tv.setTextColor(ctx.getResources().getColor(R.color.ac_detail_blue));
			vh.time1Tv.setTextColor(ctx.getResources().getColor(R.color.ac_detail_blue));
			vh.nextBusTv.setTextColor(ctx.getResources().getColor(R.color.ac_98));
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView nextBusTv;
		public ImageView lineIv;
		public TextView locationTv;
		public TextView titleTv;
		public TextView stationTv;
		public TextView time1Tv;
		public TextView time2Tv;
		public View messageBox;
		public View lastLine;
		public View firstLine;

		public ViewHolder(View itemView) {
			nextBusTv = (TextView) itemView.findViewById(R.id.next_bus_tv);
			locationTv = (TextView) itemView.findViewById(R.id.location_tv);
			titleTv = (TextView) itemView.findViewById(R.id.title_tv);
			stationTv = (TextView) itemView.findViewById(R.id.station_tv);
			time1Tv = (TextView) itemView.findViewById(R.id.time1_tv);
			time2Tv = (TextView) itemView.findViewById(R.id.time2_tv);
			firstLine = itemView.findViewById(R.id.first_line);
			lastLine = itemView.findViewById(R.id.last_line);
			lineIv = (ImageView) itemView.findViewById(R.id.line_iv);
			messageBox = itemView.findViewById(R.id.message_box);
		}
	}
}
