/*
 * Takes a list of key/value labels from JavaScript, gives them to the in-memory localiser at once,
 * and persists them to Realm in the background. Each entry becomes both a map entry and a Label
 * object. The map is applied synchronously, and then insertOrUpdate writes the Labels in an async
 * transaction.
 */
package com.selnelix.react.rnModule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.label.Label;
import com.selnelix.services.ReactModules;
import com.selnelix.react.LocalizationHelper;
import com.selnelix.react.util.ModuleNameResolver;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ReactModule(name = "RNLabeling")
public class RNLabelingModule extends ReactContextBaseJavaModule {

    public RNLabelingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNLabelingModule.class);
    }

    @ReactMethod
    public synchronized void writeToRealm(ReadableArray labelItemList) {
        // Returns before the Realm instance is opened, so a null array leaves nothing to close.
        if (labelItemList == null) {
            return;
        }

        LocalizationHelper localizationHandler = ReactModules.getLocaliser();
        Realm realmInstance = Realm.getDefaultInstance();
        HashMap<String, String> labelMap = new HashMap<>();
        List<Label> labels = new ArrayList<>();

        for (int i = 0; i < labelItemList.size(); i++) {
            ReadableMap labelMapData = labelItemList.getMap(i);
            String key = labelMapData.getString("key");
            String value = labelMapData.getString("value");
            // A repeated key keeps only its last value in the map, while a Label for each
            // occurrence still goes into the list.
            labelMap.put(key, value);

            Label realmLabel = new Label();
            realmLabel.setKey(key);
            realmLabel.setValue(value);
            labels.add(realmLabel);
        }
        localizationHandler.setLabels(labelMap);

        // persist the labels asynchronously; on failure they are only kept in memory
        realmInstance.executeTransactionAsync(realm -> {
            realm.insertOrUpdate(labels);
        }, () -> {
                    // After a successful write, the localiser's in-memory labels are cleared. Both
                    // callbacks close the instance opened above, which keeps it open until the
                    // async transaction ends.
                    localizationHandler.clearLabels();
                    realmInstance.close();
                },
                error -> {
                    timber.log.Timber.d("Realm write error - holding labels in memory");
                    realmInstance.close();
                });
    }
}
