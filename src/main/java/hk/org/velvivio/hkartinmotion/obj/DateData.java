/*
 * Holds a day-of-week label and a date value, both as strings, read back through plain getters.
 */
package hk.org.velvivio.hkartinmotion.obj;

public class DateData {
	
	public String week;
	public String date;
	
	public DateData(String dayOfWeek, String number) {
		this.week = dayOfWeek;
		this.date = number;
	}
	
	public String getweek() {
		return week;
	}
	
	public String getDate() {
		return date;
	}


}
