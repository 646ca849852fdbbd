package hk.org.velvivio.hkartinmotion.obj;

public class AnnouncementData {

	public String detail_en;
	public String detail_tc;
	public String detail_sc;
	public String date;

	// 1 = English, 3 = Simplified Chinese, anything else = Traditional Chinese
	public String getDetail(int lang) {
		String data = null;

		// The default case is listed before case 3, but lang 3 still reaches its own case, and
		// every branch breaks.
		switch (lang) {
		case 1:
			data = detail_en;
			break;
		default:
			data = detail_tc;
			break;
		case 3:
			data = detail_sc;
			break;
		}

		return data;
	}

	public String getDate() {
		return date;
	}

}
