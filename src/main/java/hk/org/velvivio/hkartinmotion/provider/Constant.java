/*
 * Holds the shared key names, preference keys, local database file name and server endpoint URLs.
 * Each endpoint getter builds its URL by appending a fixed path to URL_AUTHORITY when it is
 * called, so all server requests share one base address.
 */
package hk.org.velvivio.hkartinmotion.provider;

public class Constant {

    public static final String ANNOUNCEMENTINFO = "announcementInfo";
    public static final String REVIEWINFO = "reviewInfo";
    public static final String NEWINFO = "newInfo";
    public static final String EXPLOREINFO = "exploreInfo";
    public static final String STATIONINFO = "stationInfo";
    public static final String STOPINFO = "stopInfo";

    public static final String SP_LANGUAGE_KEY = "sp_language";
    public static final String SP_PUSH_NOTIFICATION_KEY = "sp_push_notification";

    /**
     * Not final, so a new value assigned here at runtime changes every URL the getters below
     * return from then on.
     */
    public static String URL_AUTHORITY = "https://api.example/c/artbus/lib/ajax";
    public static String URL_IMAGE = "https://api.example/c/artbus/cms/";

    public static final String DB_PATH = "artBusData.sqlite";

    /**
     * The base has no trailing slash, so each path starts with one: the base plus "/getStopData/"
     * gives a single separator.
     */
    public static String getStopInfo() {
    	return URL_AUTHORITY + "/getStopData/";
    }

    public static String getExploreInfo() {
    	return URL_AUTHORITY + "/getExploreData/";
    }

    public static String getReviewInfo() {
    	return URL_AUTHORITY + "/getReviewData/";
    }

    public static String getNewInfo() {
    	return URL_AUTHORITY + "/getNewData/";
    }

    public static String getAnnouncementInfo() {
    	return URL_AUTHORITY + "/getAnnouncementData/";
    }

    public static String getStationInfo() {
    	return URL_AUTHORITY + "/getStationData/";
    }

    /**
     * Unlike the fetch endpoints above, this one and the questionnaire URL target save paths.
     */
    public static String getReviewUrl() {
    	return URL_AUTHORITY + "/send_review/save/";
    }

    public static String getQuestionnaireUrl() {
    	return URL_AUTHORITY + "/send_questionnaire/save/";
    }
}
