package com.selnelix.corecomponents.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Gives the app's fonts by their path in the assets (the font_* strings), loading each once. A
 * font that can't be loaded gives null, so the view keeps its typeface.
 */
public class FontManager {

    private static FontManager instance;

    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public synchronized Typeface getTypeface(String fontName, Context context) {
        if (fontName == null) {
            return null;
        }
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                typefaces.put(fontName, typeface);
            } catch (RuntimeException e) {
                Timber.w(e, "No font %s", fontName);
            }
        }
        return typeface;
    }
}
