/*
 * Carries one review in public fields. It returns the title, description, intro or name for a
 * language code: EN and SC choose their own fields, and any other code the Traditional Chinese
 * one. Image, stop id and rating come back exactly as stored strings.
 */
package hk.org.velvivio.hkartinmotion.obj;

import hk.org.velvivio.hkartinmotion.AppApplication;

public class ReviewData {
	
	/**
	 * No constructor is declared, so every field starts null until assigned directly, and a getter
	 * for an unassigned field returns null.
	 */
	public String uid;
	public String rev_image;
	public String ref_stop_id;
	public String rating;
	public String title_en;
	public String title_tc;
	public String title_sc;
	public String description_en;
	public String rev_intro_en;
	public String description_sc;
	public String rev_intro_sc;
	public String description_tc;
	public String rev_intro_tc;
	
	public String name_en;
	public String name_tc;
	public String name_sc;
	
	public String getRevImage() {
		return rev_image;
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

		// SC still reaches its case even though default is listed first, and every branch
		// breaks.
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
	 * Uses the same EN / SC / other language mapping as getDescription.
	 */
	public String getRevIntro(int lang) {
		String data = null;

		switch (lang) {
		case AppApplication.EN:
			data = rev_intro_en;
			break;
		default:
			data = rev_intro_tc;
			break;
		case AppApplication.SC:
			data = rev_intro_sc;
			break;
		}

		return data;
	}
	
	/**
	 * Uses the same language mapping, reading the name_ fields, which are separate from the title_
	 * fields.
	 */
	public String getName(int lang) {
		String data = null;

		switch (lang) {
		case AppApplication.EN:
			data = name_en;
			break;
		default:
			data = name_tc;
			break;
		case AppApplication.SC:
			data = name_sc;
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
