/*
 * Builds one FAQ entry from the current row of a database Cursor. It returns the question title or
 * answer for a language code, and any code other than EN or SC gives Traditional Chinese.
 */
package hk.org.velvivio.hkartinmotion.obj;

import android.database.Cursor;

import hk.org.velvivio.hkartinmotion.AppApplication;

public class FAQData {
	
	public int uid;
	public String title_en;
	public String title_tc;
	public String title_sc;
	public String answer_en;
	public String answer_tc;
	public String answer_sc;
	public String postiton;
	
	/**
	 * Reads only the row the cursor currently points at, so the caller must position it first,
	 * e.g. with moveToNext. uid is read as an int and position is kept as text. getColumnIndex
	 * returns -1 for a column the query did not select.
	 */
	public FAQData(Cursor cursor){
		uid = cursor.getInt(cursor.getColumnIndex("uid"));
		title_en = cursor.getString(cursor.getColumnIndex("title_en"));
		title_tc = cursor.getString(cursor.getColumnIndex("title_tc"));
		title_sc = cursor.getString(cursor.getColumnIndex("title_sc"));
		answer_en = cursor.getString(cursor.getColumnIndex("answer_en"));
		answer_tc = cursor.getString(cursor.getColumnIndex("answer_tc"));
		answer_sc = cursor.getString(cursor.getColumnIndex("answer_sc"));
		postiton = cursor.getString(cursor.getColumnIndex("position"));
	}
	
	// EN = English, SC = Simplified Chinese, anything else = Traditional Chinese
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
	
	public String getAnswer(int lang) {
		String data = null;

		switch (lang) {
		case AppApplication.EN:
			data = answer_en;
			break;
		default:
			data = answer_tc;
			break;
		case AppApplication.SC:
			data = answer_sc;
			break;
		}

		return data;
	}
	

}
