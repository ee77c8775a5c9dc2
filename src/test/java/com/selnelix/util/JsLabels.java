package com.selnelix.util;

import android.app.Application;

import com.selnelix.react.Localiser;
import com.selnelix.services.ReactModules;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The labels that JS hands to the app's localiser, over a label store of the given name. */
public final class JsLabels {

    private JsLabels() {
    }

    public static Localiser load(String store, Map<String, String> labels) {
        Application app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name(store).schemaVersion(3L).build());
        Localiser localiser = (Localiser) ReactModules.getLocaliser();
        localiser.init(app, null, () -> { });
        localiser.setLabels(new HashMap<>(labels));
        return localiser;
    }
}
