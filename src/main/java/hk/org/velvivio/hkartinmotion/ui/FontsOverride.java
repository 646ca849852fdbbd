package hk.org.velvivio.hkartinmotion.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static families with a font from the assets, so every view that uses
 * that family draws with the app's font.
 */
public final class FontsOverride {

    public static final String TYPEFACE_MONOSPACE = "MONOSPACE";
    public static final String TYPEFACE_SANS = "SANS_SERIF";
    public static final String TYPEFACE_BOLD = "DEFAULT";
    public static final String TYPEFACE_SERIF = "SERIF";

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    /**
     * A failure to replace the field is only logged: the platform's own family then stays.
     */
    protected static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
            Log.w("FontsOverride", "Can not replace " + staticTypefaceFieldName + ": " + e);
        }
    }
}
