/*
 * Reads the analytics configuration JSON from the app's assets and returns one section of it, or
 * null when the asset cannot be read or parsed.
 */
package com.selnelix.corecomponents.util.analytics;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AnalyticsConfigLoader {
    public static JSONObject loadConfig(final Context context) {
        String config = getConfigPath();
        InputStream fis = null;
        try {
            fis = context.getAssets().open(config);
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            String json = new String(buffer, "UTF-8");
            JSONObject profile = new JSONObject(json);
            // Prefer the "mediaHeartbeat" section, fall back to "analytics"
            if (profile.has("mediaHeartbeat")) {
                return profile.getJSONObject("mediaHeartbeat");
            } else {
                // If neither key exists, getJSONObject throws JSONException, which is logged below
                // and makes the method return null.
                return profile.getJSONObject("analytics");
            }
        } catch (IOException ex) {
            Timber.e("Config - Error in reading adobe analytics IOException file %s", ex.getMessage());
        } catch (JSONException e) {
            Timber.e("Config - Error in reading adobe analytics json file %s", e.getMessage());
        } finally {
            // The finally block closes the stream on every path, including after the successful
            // return above.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The path is relative to the assets root, as AssetManager.open expects.
     */
    private static String getConfigPath() {
        return "adobe" + "/" + "ADBMobileConfig.json";
    }
}
