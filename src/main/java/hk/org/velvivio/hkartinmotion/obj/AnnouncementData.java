package hk.org.velvivio.hkartinmotion.obj;

import hk.org.velvivio.hkartinmotion.AppApplication;

public class AnnouncementData {

	public String detail_en;
	public String detail_tc;
	public String detail_sc;
	public String date;

	// EN = English, SC = Simplified Chinese, anything else = Traditional Chinese
	public String getDetail(int lang) {
		String data = null;

		// The default case is listed before the SC case, but SC still reaches its own case, and
		// every branch breaks.
		switch (lang) {
		case AppApplication.EN:
			data = detail_en;
			break;
		default:
			data = detail_tc;
			break;
		case AppApplication.SC:
			data = detail_sc;
			break;
		}

		return data;
	}

	public String getDate() {
		return date;
	}

}
