package com.selnelix.react;

import android.content.Context;
import android.content.res.Resources;

import com.facebook.react.bridge.ReactContext;

import java.util.HashMap;

/**
 * Looks up the app's labels (texts that JS hands over, or that are stored) by key.
 */
public interface LocalizationHelper {

    /**
     * Told once the localiser can answer lookups.
     */
    interface InitCallback {
        void onLocaliserInitialised();
    }

    void init(Context context, ReactContext reactContext, InitCallback callback);

    void setLabels(HashMap<String, String> labels);

    void clearLabels();

    String getLabel(String id);

    String getLabelOrKey(String key);

    /**
     * labelRow holds the key at index 0 and the fallback text at index 1.
     */
    String getLabel(String[] labelRow);

    /**
     * id names a string array resource that holds a label row.
     */
    String getLabel(Resources resources, int id);
}
