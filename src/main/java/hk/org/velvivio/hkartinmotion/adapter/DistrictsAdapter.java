/*
 * Loads stops from the JSON string AppApplication.stopInfo, can keep only one type, and lists them
 * with a district header above rows where the district changes. getData parses with Gson and
 * applies the filter. It then builds title, a list of header rows, and refreshes the list. getView
 * shows the header block only on rows recorded in title. All text is read in
 * AppApplication.currentLanguage.
 */
package hk.org.velvivio.hkartinmotion.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import hk.org.velvivio.hkartinmotion.AppApplication;
import hk.org.velvivio.hkartinmotion.R;
import hk.org.velvivio.hkartinmotion.obj.DistrictsAssistData;
import hk.org.velvivio.hkartinmotion.obj.DistrictsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictsAdapter extends BaseAdapter {
	private ArrayList<DistrictsData> data;
	private ArrayList<DistrictsData> dataTemp;
	/**
	 * Header rows: each entry pairs a row index in data with the district name shown there.
	 */
	private ArrayList<DistrictsAssistData> title;
	private Context ctx;
	/**
	 * The getData parameter of the same name hides this field, so the assignments inside getData
	 * never reach it.
	 */
	private int type=0;

	public DistrictsAdapter(Context ctx) {
		this.ctx = ctx;
		getData(0);
	}

	public void getData(int type){
		data = new ArrayList<DistrictsData>();
		try {
			// The JSON is reparsed on every call. A status other than 1 leaves data empty, and a
			// JSONException midway keeps the rows parsed so far.
			JSONObject jsonObject = new JSONObject(AppApplication.stopInfo);
			int result = jsonObject.getInt("status");
			if (result == 1) {
				JSONArray jsonArray =  jsonObject.getJSONArray("data");
				Gson gson = new Gson();
				for (int j = 0 ;j<jsonArray.length();j++){
					//將 JSONObject 送進 gson, 轉成 DistrictsData 物件
					data.add(gson.fromJson((jsonArray.getJSONObject(j)).toString(), DistrictsData.class));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 0 means no filter; otherwise the number is compared as text with getType(), so type 2
		// keeps rows whose type is "2".
		if(type!=0){
			dataTemp=data;
			data=new ArrayList<DistrictsData>();
			for(int i=0;i<dataTemp.size();i++){
				if(dataTemp.get(i).getType().equals(type+"")){
					data.add(dataTemp.get(i));
				}
			}
		}

		// From here the parameter type is reused as a flag that decides whether row i opens a new
		// header.
		title = new ArrayList<DistrictsAssistData>();
		for (int i = 0; i < data.size(); i++) {
			DistrictsData districtsData = data.get(i);

			if (title.size() == 0) {
				DistrictsAssistData assist = new DistrictsAssistData(i, districtsData.getDistrict(AppApplication.currentLanguage));
				title.add(assist);
			} else {
				// For every header the flag is set to 0 or 1, so only the last header decides. A
				// header is added whenever the district differs from the one before it: districts
				// A, A, B, A give headers at rows 0, 2 and 3.
				for (int j = 0; j < title.size(); j++) {
					if (title.get(j).getDistrict().equals(districtsData.getDistrict(AppApplication.currentLanguage))) {
						// Headers always hold earlier rows, so this test always holds and an equal
						// district sets the flag to 0.
						if(title.get(j).getPosition()!=i){
							type = 0;
						}
					}
					if (!title.get(j).getDistrict().equals(districtsData.getDistrict(AppApplication.currentLanguage))) {
						type = 1;
					}
				}
				if (type == 1) {
					DistrictsAssistData assist = new DistrictsAssistData(i, districtsData.getDistrict(AppApplication.currentLanguage));
					title.add(assist);
				}
			}
		}
		// Calling getData again with another type refilters and refreshes the list.
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.liststyle_districts_date_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		DistrictsData districtsData = data.get(position);
		vh.locationTv.setText(districtsData.getLocation(AppApplication.currentLanguage));
		vh.dateTv.setText(districtsData.getDate(AppApplication.currentLanguage));
		vh.titleTv.setText(Html.fromHtml(districtsData.getTitle(AppApplication.currentLanguage)));
		// The loop stops at the matching header, and every non-matching entry before it hides the
		// block. Only rows listed in title show it, with the row's own district as text.
		for (int i = 0; i < title.size(); i++) {
			if (title.get(i).getPosition() == (position)) {
				vh.districtsTitleTv.setText(districtsData.getDistrict(AppApplication.currentLanguage));
				vh.districtsTitle.setVisibility(View.VISIBLE);
				break;
			} else {
				vh.districtsTitle.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView locationTv;
		public TextView dateTv;
		public TextView titleTv;
		public TextView districtsTitleTv;
		public View districtsTitle;

		public ViewHolder(View itemView) {
			locationTv = (TextView) itemView.findViewById(R.id.location_tv);
			dateTv = (TextView) itemView.findViewById(R.id.date_tv);
			titleTv = (TextView) itemView.findViewById(R.id.title_tv);
			districtsTitleTv = (TextView) itemView.findViewById(R.id.districts_title_tv);
			districtsTitle = itemView.findViewById(R.id.districts_title);
		}
	}
}
