/*
 * Bundles one explore item that its constructor sets in full. Rating and stop id are returned as
 * stored text. Title, description, shop name and address are returned in English, Simplified
 * Chinese or, for any other language code, Traditional Chinese.
 */
package hk.org.velvivio.hkartinmotion.obj;

import hk.org.velvivio.hkartinmotion.AppApplication;

public class ExploreData {
	
	public String uid;
	
	/**
	 * The stop reference and the rating stay unparsed strings, so any numeric use must convert
	 * them.
	 */
	public String ref_stop_id;
	public String rating;
	public String title_en;
	public String title_tc;
	public String title_sc;
	public String description_en;
	public String description_sc;
	public String description_tc;
	
	public String shop_name_en;
	public String shop_name_sc;
	public String shop_name_tc;
	public String address_en;
	public String address_sc;
	public String address_tc;
	
	/**
	 * Parameters go in en, sc, tc order for each text group, with ref_stop_id and rating placed
	 * between titles and descriptions. Every argument is a String, so swapping two still compiles
	 * and only shows up as wrong text.
	 */
	public ExploreData(String uid, String title_en,
			String title_sc, String title_tc,
			String ref_stop_id, String rating,
			String description_en, String description_sc,
			String description_tc,
			String shop_name_en, String shop_name_sc,
			String shop_name_tc,
			String address_en, String address_sc, String address_tc) {
		this.uid = uid;
		this.ref_stop_id = ref_stop_id;
		this.rating = rating;
		
		this.title_en = title_en;
		this.title_tc = title_tc;
		this.title_sc = title_sc;
		
		this.description_en = description_en;
		this.description_sc = description_sc;
		this.description_tc = description_tc;
		
		this.shop_name_en = shop_name_en;
		this.shop_name_sc = shop_name_sc;
		this.shop_name_tc = shop_name_tc;
		this.address_en = address_en;
		this.address_sc = address_sc;
		this.address_tc = address_tc;
	}
	
	public String getRefStopId() {
		return ref_stop_id;
	}
	
	public String getRating() {
		return rating;
	}
	
	// EN = English, SC = Simplified Chinese, anything else = Traditional Chinese
	public String getDescription(int lang) {
		String data = null;

		// Each language getter returns null when the chosen field was never set. SC still
		// reaches its case, although default is listed before it.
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
	
	/**
	 * Returns whatever the constructor stored for that language, so a null argument given there
	 * comes back as null here.
	 */
	public String getAddress(int lang) {
		String data = null;

		switch (lang) {
		case AppApplication.EN:
			data = address_en;
			break;
		default:
			data = address_tc;
			break;
		case AppApplication.SC:
			data = address_sc;
			break;
		}

		return data;
	}
	
	public String getShopName(int lang) {
		String data = null;

		switch (lang) {
		case AppApplication.EN:
			data = shop_name_en;
			break;
		default:
			data = shop_name_tc;
			break;
		case AppApplication.SC:
			data = shop_name_sc;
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
	

}
