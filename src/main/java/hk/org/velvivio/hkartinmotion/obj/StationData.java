/*
 * Holds a station's month, date and list of stop entries, and flattens those entries into a list
 * of their uid strings.
 */
package hk.org.velvivio.hkartinmotion.obj;

import java.util.ArrayList;

public class StationData {
	
	public String uid;
	public String month;
	public String date;
	public ArrayList<ArtbusUid> stop_uid;

	public class ArtbusUid {
		public String uid;
	}

	
	public String getMonth() {
		return month;
	}
	
	public String getDate() {
		return date;
	}
	
	/**
	 * Builds a fresh list on each call, in stop_uid order.
	 */
	public ArrayList<String> getStopUid() {
		ArrayList<String> temp = new ArrayList<String>();
		for(int i = 0; i < stop_uid.size(); i++){
			temp.add(stop_uid.get(i).uid);
		}
		return temp;
	}
	
}
