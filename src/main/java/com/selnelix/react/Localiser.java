/*
 * Resolves UI labels from an in-memory map set from outside, falling back to the Realm Label table
 * and then to a default value. labels is static, so every Localiser instance shares the map set
 * last. While AppConfig is enabled, a value containing "#" plus the country code is cut down to
 * the text after that marker and " -". While it is disabled, a label missing from Realm comes back
 * as "**" plus its default.
 */
package com.selnelix.react;

import android.content.Context;
import android.content.res.Resources;

import com.facebook.react.bridge.ReactContext;
import com.selnelix.AppConfig;
import com.selnelix.label.Label;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import java.util.HashMap;

public class Localiser implements LocalizationHelper {

    private static HashMap<String, String> labels;
    private Context appContext;

    @Override
    public void init(Context context, ReactContext reactContext, final InitCallback callback) {
        this.appContext = context;
        // init resets the shared map to empty before reporting that the localiser is ready.
        labels = new HashMap<>();
        callback.onLocaliserInitialised();
    }

    @Override
    public void setLabels(HashMap<String, String> labels) {
        Localiser.labels = labels;
    }

    @Override
    public void clearLabels() {
        labels = null;
    }

    @Override
    public String getLabel(String id) {
        // With AppConfig enabled, a missing label resolves to "", which is returned as null. With
        // it disabled, the id itself is the default.
        String defaultValue = AppConfig.isEnabled() ? "" : id;
        String result = lookupLabel(id, defaultValue);
        return result.isEmpty() ? null : result;
    }

    @Override
    public String getLabelOrKey(String key) {
        return lookupLabel(key, key);
    }

    @Override
    public String getLabel(final String[] labelRow) {
        // labelRow holds the key at index 0 and the default text at index 1.
        return lookupLabel(labelRow[0], labelRow[1]);
    }

    @Override
    public String getLabel(Resources resources, int id) {
        return getLabel(resources.getStringArray(id));
    }

    private String lookupLabel(String label, String defaultValue) {
        // The map takes priority only when it holds the key. After clearLabels the map is null, so
        // every lookup goes to Realm.
        if (labels != null && labels.containsKey(label)) {
            return resolveLabel(labels.get(label));
        } else {
            String result;
            try {
                result = queryLabel(label, defaultValue);
            } catch (IllegalStateException e) {
                timber.log.Timber.e(e, "Exception reading realm label");
                // An IllegalStateException from Realm triggers one re-initialisation with a new
                // default configuration and a single retry; a second failure propagates to the
                // caller.
                Realm.init(appContext);
                Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(3L).build());
                result = queryLabel(label, defaultValue);
            }
            return result;
        }
    }

    private String resolveLabel(String label) {
        String countryMarker = "#" + AppConfig.getCountryCode();
        return AppConfig.isEnabled() && label.contains(countryMarker) ? extractFallback(label, countryMarker) : label;
    }

    private String queryLabel(String label, String defaultValue) {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmQuery<Label> realmQuery = realm.where(Label.class).equalTo("key", label);
            // A null or empty stored value counts as missing, and the default path is taken.
            if (realmQuery != null && realmQuery.findFirst() != null
                    && realmQuery.findFirst().b() != null && !realmQuery.findFirst().b().isEmpty()) {
                return resolveLabel(realmQuery.findFirst().b());
            } else {
                String defaultMarker = "**";
                return AppConfig.isEnabled() ? resolveLabel(defaultValue) : defaultMarker + defaultValue;
            }
        } finally {
            // Closed in finally so that every lookup releases its Realm instance, including on
            // exceptions.
            realm.close();
        }
    }

    private String extractFallback(String key, String countryMarker) {
        try {
            timber.log.Timber.d("Label not found. Fallback is %s", key);
            // With country code DE, "Abspielen#DE - Play" splits on "#DE -" and returns "Play". If
            // nothing follows the marker, index 1 does not exist and "" is returned.
            return key.split(countryMarker + " -")[1].trim();
        } catch (Exception e) {
            timber.log.Timber.e(e, "Some problem with finding label. Fallback is %s", key);
            return "";
        }
    }
}
