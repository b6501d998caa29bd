/*
 * Loads Roboto fonts from the "fonts/" assets folder and keeps each one in a static map keyed by
 * its file name, so every font file is created only once. The static initializer creates the map
 * and preloads Bold and Regular. Both getTypeface overloads use that map under its own lock, and
 * on a failed load they fall back to Regular.
 */
package com.raltaza.ikolcore.util;

import android.graphics.Typeface;

import com.raltaza.ikolcore.IKOLApplication;

import java.util.HashMap;
import java.util.Map;

public class IKOLTypefaceUtils {

    /**
     * Each constant holds the asset file name used as the cache key.
     */
    public enum IKOLTypeface {
        Roboto_Thin("Roboto-Thin.ttf"),
        Roboto_Bold("Roboto-Bold.ttf"),
        Roboto_Light("Roboto-Light.ttf"),
        Roboto_Medium("Roboto-Medium.ttf"),
        Roboto_Italic("Roboto-Italic.ttf"),
        Roboto_Regular("Roboto-Regular.ttf"),
        Roboto_Bold_Italic("Roboto-BoldItalic.ttf"),
        Roboto_Light_Italic("Roboto-LightItalic.ttf"),
        Roboto_Condensed_Bold("Roboto-Condensed-Bold.ttf"),
        Roboto_Condensed_Regular("Roboto-Condensed-Regular.ttf");

        public String path;

        IKOLTypeface(String path) {
            this.path = path;
        }
    }

    /**
     * Keyed by file name, so getTypeface(Roboto_Thin) and getTypeface("Roboto-Thin.ttf") share one
     * entry.
     */
    private static final Map<String, Typeface> sCachedFonts;

    static {
        sCachedFonts = new HashMap<>();
        loadDefaultFonts();
    }

    /**
     * Runs on first use of the class and needs the application context then; if either preload
     * throws, class initialization fails, so Regular is always cached once the class is usable.
     */
    private static void loadDefaultFonts() {
        Typeface typeface = null;

        for (IKOLTypeface f : new IKOLTypeface[]{IKOLTypeface.Roboto_Bold, IKOLTypeface.Roboto_Regular}) {
            typeface = Typeface.createFromAsset(IKOLApplication.getContext().getAssets(), "fonts/" + f.path);
            sCachedFonts.put(f.path, typeface);
        }
        getTypeface(IKOLTypeface.Roboto_Bold);
    }

    public static Typeface getTypeface(IKOLTypeface typeface) {
        synchronized (sCachedFonts) {
            try {
                if (sCachedFonts.containsKey(typeface.path))
                    return sCachedFonts.get(typeface.path);

                // Loaded the first time it is asked for; a missing asset makes createFromAsset
                // throw and ends in the fallback.
                Typeface cachedTypeface = Typeface.createFromAsset(IKOLApplication.getContext().getAssets(), "fonts/" + typeface.path);
                sCachedFonts.put(typeface.path, cachedTypeface);
                return cachedTypeface;
            } catch (Exception e) {
                e.printStackTrace();
                // Entries are never removed, so this returns the Regular font that was preloaded.
                return sCachedFonts.get(IKOLTypeface.Roboto_Regular.path);
            }

        }
    }

    /**
     * Same lookup as the enum overload, for a raw file name relative to "fonts/".
     */
    public static Typeface getTypeface(String path) {
        synchronized (sCachedFonts) {
            try {
                if (sCachedFonts.containsKey(path))
                    return sCachedFonts.get(path);

                Typeface cachedTypeface = Typeface.createFromAsset(IKOLApplication.getContext().getAssets(), "fonts/" + path);
                sCachedFonts.put(path, cachedTypeface);
                return cachedTypeface;
            } catch (Exception e) {
                e.printStackTrace();
                return sCachedFonts.get(IKOLTypeface.Roboto_Regular.path);
            }

        }
    }


}
