/*
 * Carries one stop's data in public fields and resolves it for a language code and a zero-based
 * Calendar month. The language getters pick the EN or SC field, and any other code gets the
 * Traditional Chinese one. Introduction and opening hours also turn literal backslash-n pairs into
 * line breaks. The month-keyed methods choose the September field, the October field, or the
 * November field for every other month, which gives the stop number for that month or its bus
 * times. getTwoTime keeps only the times still ahead today.
 */
package hk.org.velvivio.hkartinmotion.obj;

import hk.org.velvivio.hkartinmotion.AppApplication;

import java.util.ArrayList;
import java.util.Calendar;

public class DistrictsData {

	public String uid;
	public String type;
	
	public String title_en;
	public String title_tc;
	public String title_sc;
	
	public String station_en;
	public String station_tc;
	public String station_sc;

	/**
	 * These are read as month numbers: dateLang labels "9", "10" and "11", and the event getters
	 * parse them with Integer.valueOf.
	 */
	public String start_date;
	public String end_date;
	/**
	 * These hold per-month stop numbers as text; getMonthStation parses them, and an empty string
	 * means no stop that month.
	 */
	public String sep_station;
	public String oct_station;
	public String nov_station;
	
	/**
	 * bus_schedule holds the September times; the _10 and _11 lists serve October and any other
	 * month in getAllTime and getTwoTime.
	 */
	public ArrayList<ArtbusSchedule> bus_schedule_10;
	public ArrayList<ArtbusSchedule> bus_schedule_11;
	public ArrayList<ArtbusSchedule> bus_schedule;
	public ArrayList<ArtbusImages> images;
	public String introduction_en;
	public String introduction_tc;
	public String introduction_sc;
	
	public String opening_hours_en;
	public String opening_hours_tc;
	public String opening_hours_sc;
	
	public String district_en;
	public String district_tc;
	public String district_sc;
	
	public String location_en;
	public String location_tc;
	public String location_sc;
	
	public String lat;
	public String lng;
	
	public String url;
	
	/**
	 * Non-static inner classes, so each schedule or image entry belongs to an enclosing
	 * DistrictsData instance.
	 */
	public class ArtbusSchedule {
		public String time;
	}

	public class ArtbusImages {
		public String picture;
	}
	
	// EN = English, SC = Simplified Chinese, anything else = Traditional Chinese
	public String getIntroduction(int lang) {
		String data = null;

		switch (lang) {
		case AppApplication.EN:
			// The regex \\\\n matches a literal backslash followed by n, so text stored with
			// escaped newlines gets real line breaks; a null field throws NullPointerException.
			data = introduction_en.replaceAll("\\\\n", "\n");
			break;
		default:
			data = introduction_tc.replaceAll("\\\\n", "\n");
			break;
		case AppApplication.SC:
			data = introduction_sc.replaceAll("\\\\n", "\n");
			break;
		}

		return data;
	}
	
	public String getOpeningHours(int lang) {
		String data = null;

		switch (lang) {
		case AppApplication.EN:
			data = opening_hours_en.replaceAll("\\\\n", "\n");
			break;
		default:
			data = opening_hours_tc.replaceAll("\\\\n", "\n");
			break;
		case AppApplication.SC:
			data = opening_hours_sc.replaceAll("\\\\n", "\n");
			break;
		}

		return data;
	}
	
	public String getLocation(int lang) {
		String data = null;

		switch (lang) {
		case AppApplication.EN:
			data = location_en;
			break;
		default:
			data = location_tc;
			break;
		case AppApplication.SC:
			data = location_sc;
			break;
		}

		return data;
	}
	
	public String getStation(int lang) {
		String data = null;

		switch (lang) {
		case AppApplication.EN:
			data = station_en;
			break;
		default:
			data = station_tc;
			break;
		case AppApplication.SC:
			data = station_sc;
			break;
		}

		return data;
	}
	
	public String getDistrict(int lang) {
		String data = null;

		switch (lang) {
		case AppApplication.EN:
			data = district_en;
			break;
		default:
			data = district_tc;
			break;
		case AppApplication.SC:
			data = district_sc;
			break;
		}

		return data;
	}
	
	public String getDate(int lang) {
		String data = null;
		
		// Equal months give one label, e.g. "10" and "10" in EN give "OCT"; otherwise "9" to "11"
		// gives "SEP - NOV".
		if(start_date.equals(end_date)){
			data = dateLang(start_date, lang);
		}
		else{
			data = dateLang(start_date,lang) + " - " + dateLang(end_date, lang);
		}

		return data;
	}
	
	private String dateLang(String month, int lang){
		String data = null;
		
		// Only "9", "10" and "11" are mapped; any other value yields null. SC and the default
		// share the same Chinese text.
		if(month.equals("9")){
			switch (lang) {
			case AppApplication.EN:
				data = "SEP";
				break;
			default:
				data = "九月";
				break;
			case AppApplication.SC:
				data = "九月";
				break;
			}
		}
		else if(month.equals("10")){
			switch (lang) {
			case AppApplication.EN:
				data = "OCT";
				break;
			default:
				data = "十月";
				break;
			case AppApplication.SC:
				data = "十月";
				break;
			}
		}
		else if(month.equals("11")){
			switch (lang) {
			case AppApplication.EN:
				data = "NOV";
				break;
			default:
				data = "十一月";
				break;
			case AppApplication.SC:
				data = "十一月";
				break;
			}
		}
		
		return data;
	}
	
	public int getEventStartDate(){
		// Integer.valueOf throws NumberFormatException on non-numeric text, and the result is
		// unboxed to int.
		return Integer.valueOf(start_date);
	}
	
	public int getEventEndDate(){
		return Integer.valueOf(end_date);
	}
	
	public String getTitle(int lang) {
		String data = null;

		switch (lang) {
		case AppApplication.EN:
			data = title_en;
			break;
		default:
			data = title_tc;
			break;
		case AppApplication.SC:
			data = title_sc;
			break;
		}

		return data;
	}
	
	// month is zero-based, as Calendar.MONTH; 99 means no station for that month
	public int getMonthStation(int month){
		int station = 99;
		
		// Every month other than September and October reads nov_station. An empty field keeps 99; a null one
		// throws.
		if(month == Calendar.SEPTEMBER){
			if(!sep_station.equals("")){
				// For example, sep_station "3" gives 3, and non-numeric text throws
				// NumberFormatException.
				station = Integer.valueOf(sep_station);
			}
		}
		else if(month == Calendar.OCTOBER){
			if(!oct_station.equals("")){
				station = Integer.valueOf(oct_station);
			}
		}
		else{
			if(!nov_station.equals("")){
				station = Integer.valueOf(nov_station);
			}
		}
		
		return station;
	}
	
	public String getLat(){
		return lat;
	}
	
	/**
	 * Copies the chosen month's times in schedule order; a schedule that was never set gives null
	 * and an empty one gives an empty list.
	 */
	public ArrayList<String> getAllTime(int month){
		ArrayList<ArtbusSchedule> tempSchedule;
		
		if (month == Calendar.SEPTEMBER) {
			tempSchedule = bus_schedule;
		} else if (month == Calendar.OCTOBER) {
			tempSchedule = bus_schedule_10;
		} else {
			tempSchedule = bus_schedule_11;
		}
		
		ArrayList<String> string_time;
		
		if(tempSchedule == null){
			string_time = null;
		}
		else{
			string_time = new ArrayList<String>();
			for(int i=0; i < tempSchedule.size(); i++){
				string_time.add(tempSchedule.get(i).time.toString());
			}
		}
		
		return string_time;
	}
	
	// Returns the upcoming departure times of today, padded with "-" to at least two entries
	public ArrayList<String> getTwoTime(int month){
		ArrayList<ArtbusSchedule> tempSchedule;
		
		if (month == Calendar.SEPTEMBER) {
			tempSchedule = bus_schedule;
		} else if (month == Calendar.OCTOBER) {
			tempSchedule = bus_schedule_10;
		} else {
			tempSchedule = bus_schedule_11;
		}
		
		ArrayList<String> string_time;
		
		// A null or empty schedule returns null rather than a padded list, so callers must handle
		// both null and the "-" placeholders.
		if(tempSchedule == null || tempSchedule.size() == 0){
			string_time = null;
		}
		else{
			ArrayList<String> timetemp = new ArrayList<String>();
			// c2 keeps the seconds from its own later getInstance call, so a departure in the
			// current minute still counts. At 14:30:20, "14:30" and "14:45" both pass, but at
			// 14:31 only "14:45" does.
			Calendar c1 = Calendar.getInstance();
			c1.set(Calendar.MILLISECOND, 0);
			for(int i=0; i < tempSchedule.size(); i++){
				Calendar c2 = Calendar.getInstance();
				String time = tempSchedule.get(i).time.toString();
				String[] cArray = time.split(":");
				// Expects "HH:mm" text: a string without a colon throws
				// ArrayIndexOutOfBoundsException, and non-numeric parts throw
				// NumberFormatException.
				c2.set(Calendar.HOUR_OF_DAY,Integer.valueOf(cArray[0]));
				c2.set(Calendar.MINUTE, Integer.valueOf(cArray[1]));
				c2.set(Calendar.MILLISECOND, 0);
				if( c1.compareTo(c2) <= 0 )
					timetemp.add(time);
			}
			
			string_time = new ArrayList<String>();
			
			for(int i = 0; i < timetemp.size(); i++){
				string_time.add(timetemp.get(i));
			}
			// The padding lets callers read indices 0 and 1. At 22:00 with a last bus at "21:30"
			// the result is ["-","-"], one remaining time gives [time,"-"], and more than two are
			// all kept.
			if(string_time.size() == 0){
				string_time.add("-");
				string_time.add("-");
			}
			else if(string_time.size() == 1){
				string_time.add("-");
			}
		}
		
		return string_time;
	}
	
	public String getLng(){
		return lng;
	}
	
	public String getUid(){
		return uid;
	}
	
	public String getType(){
		return type;
	}
	
	public String getUrl(){
		return url;
	}

}
