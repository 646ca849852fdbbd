/*
 * Keeps app-wide state in static fields: the Volley request queue and image loader, the chosen UI
 * language, the push setting, loaded typefaces, and six data strings that the splash screen fills
 * in. onCreate stores the Application as the static context first. It then builds the queue and
 * image cache, restores saved settings and applies the language, and loads typefaces from assets
 * last. The static helpers read and write the default SharedPreferences through that context, so
 * they only work once onCreate has run.
 */
package hk.org.velvivio.hkartinmotion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.cache.BitmapImageCache;
import com.android.volley.cache.DiskLruBasedCache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import hk.org.velvivio.hkartinmotion.provider.Constant;
import hk.org.velvivio.hkartinmotion.ui.FontsOverride;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

public class AppApplication extends Application {

    /**
     * Set first in onCreate; initFonts and every preference helper below read it.
     */
    public static Context ctx;
    public static ImageLoader imageLoader;
    public static RequestQueue volleyQueue;
    public static int currentLanguage = AppApplication.EN;
    public static boolean pushNotificationOn = true;
    private BitmapImageCache imageCache;

    /**
     * Raw text for each dataset, assigned by SplashActivity callbacks from the stored file; null
     * until those callbacks run.
     */
    public static String stopInfo;
    public static String exploreInfo;
    public static String reviewInfo;
    public static String newInfo;
    public static String announcementInfo;
    public static String stationInfo;

    /**
     * Saved in preferences as ints, where 0 means no choice yet, so these codes must stay
     * non-zero.
     */
    public static final int EN = 1;
    public static final int TC = 2;
    public static final int SC = 3;

    /**
     * Keys of enTypefaceSet; loadFonts maps each to a font weight, not to the style the value
     * names, e.g. MONOSPACE gets the light face.
     */
    public static final String TYPEFACE_MONOSPACE = "MONOSPACE";
    public static final String TYPEFACE_SANS = "SANS_SERIF";
    public static final String TYPEFACE_BOLD = "DEFAULT";
    public static final String TYPEFACE_SERIF = "SERIF";
    public static Typeface enLightTypeface;
    public static Typeface enMediumTypeface;
    public static Typeface enBoldTypeface;
    public static Typeface enBlackTypeface;
    public static HashMap<String, Typeface> enTypefaceSet = new HashMap<String, Typeface>();



    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the init calls, since initSharedPreference reaches initFonts through
        // changeLanguage, and both use the static ctx.
        ctx = this;
        // Creates volleyQueue before any activity starts, so SplashActivity can add its requests
        // to it.
        initImageLoader();
        initSharedPreference();
        loadFonts();
    }

    private void loadFonts(){
        enLightTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/SourceSansPro-Light.ttf");
        enMediumTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/SourceSansPro-Regular.ttf");
        enBoldTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/SourceSansPro-Bold.ttf");
        enBlackTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/SourceSansPro-Black.ttf");

        // Weights light, regular, bold and black go to MONOSPACE, SERIF, DEFAULT and SANS_SERIF
        // respectively.
        enTypefaceSet.put(TYPEFACE_MONOSPACE, enLightTypeface);
        enTypefaceSet.put(TYPEFACE_SERIF, enMediumTypeface);
        enTypefaceSet.put(TYPEFACE_BOLD, enBoldTypeface);
        enTypefaceSet.put(TYPEFACE_SANS, enBlackTypeface);

    }


    /**
     * Builds the shared request queue, a bitmap cache configured by ImageCacheParams, and an
     * ImageLoader that pairs the two.
     */
    private void initImageLoader() {
        // Init the request queue
        volleyQueue = Volley.newRequestQueue(this);

        // Init imageCache
        DiskLruBasedCache.ImageCacheParams imageCacheParams = new DiskLruBasedCache.ImageCacheParams(getApplicationContext(), "imageCache");
        imageCacheParams.setMemCacheSizePercent(0.5f); // Set memory cache to 50% of app memory
        imageCache = BitmapImageCache.getInstance(null, imageCacheParams);

        // init imageloader
        imageLoader = new ImageLoader(volleyQueue,imageCache);
    }


    private void initSharedPreference(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        pushNotificationOn = sp.getBoolean(Constant.SP_PUSH_NOTIFICATION_KEY, true);
        // 0 means no language saved yet. The system locale then decides: English gives EN, zh-CN
        // gives SC, and anything else (zh-TW, fr-FR) gives TC. The result is saved so
        // later launches skip this detection.
        currentLanguage = sp.getInt(Constant.SP_LANGUAGE_KEY,0);
        if (currentLanguage == 0){
            String lang = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            if (lang.equals(Locale.ENGLISH.getLanguage()))
                currentLanguage = EN;
            else if (lang.equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) && country.equals(Locale.SIMPLIFIED_CHINESE.getCountry()))
                currentLanguage = SC;
            else
                currentLanguage = TC;
            sp.edit().putInt(Constant.SP_LANGUAGE_KEY, currentLanguage).apply();
        }
        // The detection above always leaves a non-zero value, so this runs on every launch,
        // reapplying the saved locale and fonts.
        if (currentLanguage!=0)
            changeLanguage(ctx,currentLanguage);
    }

    /**
     * Persists the code, maps it to a Locale, applies it to this context's resources, then
     * reapplies fonts. For example, 3 (SC) gives Locale.SIMPLIFIED_CHINESE, zh_CN. Views already
     * on screen are not refreshed here.
     */
    public static void changeLanguage(Context ctx, int language){
        currentLanguage = language;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        sp.edit().putInt(Constant.SP_LANGUAGE_KEY, currentLanguage).apply();
        Locale locale = null;
        switch (currentLanguage){
            case EN:
                locale = Locale.ENGLISH;
                break;
            case TC:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case SC:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            // An unknown code falls back to English, but the unknown code itself stays in
            // currentLanguage and in preferences.
            default:
                locale = Locale.ENGLISH;
                break;
        }
        Locale.setDefault(locale);
        Resources res = ctx.getResources();
        Configuration config = res.getConfiguration();
        config.locale = locale;
        DisplayMetrics dm = res.getDisplayMetrics();
        res.updateConfiguration(config,dm);
        initFonts();
    }

    /**
     * Pairs each slot with the same asset as loadFonts does, by constant name: MONOSPACE light,
     * SANS black, BOLD bold, SERIF regular.
     */
    private static void initFonts(){
        FontsOverride.setDefaultFont(ctx, FontsOverride.TYPEFACE_MONOSPACE, "fonts/SourceSansPro-Light.ttf");
        FontsOverride.setDefaultFont(ctx, FontsOverride.TYPEFACE_SANS,"fonts/SourceSansPro-Black.ttf");
        FontsOverride.setDefaultFont(ctx, FontsOverride.TYPEFACE_BOLD,"fonts/SourceSansPro-Bold.ttf");
        FontsOverride.setDefaultFont(ctx, FontsOverride.TYPEFACE_SERIF,"fonts/SourceSansPro-Regular.ttf");
    }


    /**
     * Reads a static int field by name via reflection, such as a resource id in a generated R
     * inner class; the object passed to getInt is ignored for static fields. Any lookup or access
     * failure is rethrown as a RuntimeException naming the field and class.
     */
    public static int getResourceId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            throw new RuntimeException("No resource ID found for: "
                    + variableName + " / " + c, e);
        }
    }

    public static void easyToast(Activity ctx, String info){
        Toast.makeText(ctx, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the title and message to standard output between two banner lines, not through
     * android.util.Log.
     */
    public static void ryanLog(String title, String string){
        System.out.println("------------ this is log  -------------");
        System.out.println("");
        System.out.println("------------ " + title+":"+string + " -------------");
        System.out.println("");
        System.out.println("------------ this is log  -------------");
    }

    /**
     * Updates the static flag and persists it under the key initSharedPreference reads, so the
     * choice survives restarts.
     */
    public static void pushNotificationChanged(boolean isTicked){
        pushNotificationOn = isTicked;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        sp.edit().putBoolean(Constant.SP_PUSH_NOTIFICATION_KEY, pushNotificationOn).apply();
    }

    /**
     * Stored under its own key; getFragmentHeight returns 0 until this has been called.
     */
    public static void setFragmentHeight(int height){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        sp.edit().putInt("fragment_height", height).apply();
    }



    public static int getFragmentHeight(){
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("fragment_height", 0);
    }

    /**
     * Writes 1 to the first-open key; SplashActivity treats 0 as first launch and 1 as already
     * seeded.
     */
    public static void setFirstOpenData(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        sp.edit().putInt("first", 1).apply();
    }
    public static int getFirstOpenData(){
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("first", 0);
    }
}
