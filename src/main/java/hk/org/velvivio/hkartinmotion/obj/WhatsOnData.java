package hk.org.velvivio.hkartinmotion.obj;

import hk.org.velvivio.hkartinmotion.AppApplication;

import java.util.ArrayList;

public class WhatsOnData {
	
	public String uid;
	public String ref_stop_id;
	public String title_en;
	public String title_tc;
	public String title_sc;
	public String description_en;
	public String description_tc;
	public String description_sc;
	public ArrayList<ArtbusImages> images;
	public String url;
	
	/**
	 * This is a separate class from DistrictsData.ArtbusImages; it holds image, not picture.
	 */
	public class ArtbusImages {
		public String image;
	}
	
	public String getRefStopId() {
		return ref_stop_id;
	}

	// EN = English, SC = Simplified Chinese, anything else = Traditional Chinese
	public String getDescription(int lang) {
		String data = null;

		// Returns null when the selected language field is unset. SC still matches its case
		// after default.
		switch (lang) {
		case AppApplication.EN:
			data = description_en;
			break;
		default:
			data = description_tc;
			break;
		case AppApplication.SC:
			data = description_sc;
			break;
		}

		return data;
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
	
	public String getUrl() {
		return url;
	}

}
