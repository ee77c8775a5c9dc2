/*
 * Receives subtitle and audio language settings from JavaScript, turns them into JSON strings with
 * Gson and stores them in a UserSessionStore. It also implements LanguageSettings, so native code
 * can read those strings back as lists, labels and default codes. Code lists arrive as
 * ReadableArray and are stored as JSON arrays in the order JavaScript sent them. Label maps arrive
 * as ReadableMap and are stored as JSON objects from language code to label. Readers parse the
 * strings again on every call and fall back to an empty list or empty string when parsing throws
 * one of the exceptions they catch.
 */
package com.selnelix.react.rnModule;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selnelix.player.languageSelector.LanguageSettings;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.util.UserSessionStore;

import timber.log.Timber;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@ReactModule(name = "RNPcmsLanguage")
public class RNPcmsLanguageModule extends RNReactContextBaseJavaModule<RNPcmsLanguageModule.JSPcmsLanguageModule> implements LanguageSettings {

    /**
     * Injected through the constructor; every bridge setter writes here and every LanguageSettings
     * getter reads from here.
     */
    private UserSessionStore appPreferenceManager;
    /**
     * One Gson instance is reused for every serialization and parse in this module.
     */
    private Gson gson = new Gson();

    public RNPcmsLanguageModule(ReactApplicationContext reactContext, UserSessionStore appPreferenceManager) {
        super(reactContext);
        this.appPreferenceManager = appPreferenceManager;
    }

    /**
     * JSPcmsLanguageModule declares no methods, so the returned proxy has nothing to call on it.
     */
    @Override
    JSPcmsLanguageModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSPcmsLanguageModule.class);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNPcmsLanguageModule.class);
    }

    @ReactMethod
    public void onSubtitleLanguageLabelReceived(ReadableMap languageMap) {
        saveSubtitleLanguageLabelMapToSharedPrefs(languageMap);
    }

    @ReactMethod
    public void onSubtitleLanguageCodeListReceived(ReadableArray languageCodes) {
        List<String> subtitleList = new ArrayList<>();
        // toArrayList yields Object elements, so the raw double cast is needed to reach
        // List<String>. A non-string element, such as a number, fails with ClassCastException when
        // the loop assigns it to item.
        ArrayList<String> list = (ArrayList<String>) (ArrayList) languageCodes.toArrayList();
        for (String item: list) {
            subtitleList.add(item);
        }
        // Order is kept, so ["de","en"] is stored as the JSON text ["de","en"].
        String value = gson.toJson(subtitleList);
        appPreferenceManager.setOrderedSubtitleLanguageCodes(value);
    }

    @ReactMethod
    public void onSubtitleStatusReceived(Boolean subtitleStatus) {
        appPreferenceManager.setSubtitleSwitchedOn(subtitleStatus);
    }

    @ReactMethod
    public void onSubtitleDefaultLanguageCodeReceived(String defaultLanguageCode) {
        appPreferenceManager.setToken(defaultLanguageCode);
    }

    @ReactMethod
    public void onAudioLanguageLabelsReceived(ReadableMap languageMap) {
        saveAudioLanguageLabelMapToSharedPrefs(languageMap);
    }

    @ReactMethod
    public void onAudioLanguageListReceived(ReadableArray languageCodes) {
        List<String> audioList = new ArrayList<>();
        ArrayList<String> list = (ArrayList<String>) (ArrayList) languageCodes.toArrayList();
        for (String item: list) {
            audioList.add(item);
        }
        String value = gson.toJson(audioList);
        appPreferenceManager.setOrderedAudioLanguageCodes(value);
    }

    @ReactMethod
    public void onAudioDefaultLanguageCodeReceived(String defaultLanguageCode) {
        appPreferenceManager.setEmail(defaultLanguageCode);
    }

    @Override
    public String getDefaultSubtitleLanguageCode() {
        return appPreferenceManager.getUserId();
    }

    @Override
    public Boolean isSubtitleSwitchedOn() {
        return appPreferenceManager.isSubtitleSwitchedOn();
    }

    @Override
    public String getSubtitleLanguageLabelFor(String languageCode) {
        // Stays "" when the stored string is null, because Gson then returns a null map and the
        // NPE from get is caught. A map that parses but lacks languageCode yields null instead.
        String value = "";
        try {
            String stringValue = appPreferenceManager.getSubtitle();
            // The anonymous TypeToken subclass captures Map<String, String> so Gson builds string
            // values rather than generic objects.
            Type stringStringMap = new TypeToken<Map<String, String>>() {}.getType();
            Map<String, String> languageLabelsMap = gson.fromJson(stringValue, stringStringMap);
            value = languageLabelsMap.get(languageCode);
        } catch (Exception e) {
            Timber.w("Error parsing object from sharedPreferences");
        }
        return value;
    }

    @Override
    public List<String> getOrderedSubtitleLanguageCodeList() {
        // The fallback is immutable, so callers cannot add to the list returned after a parse
        // error.
        List<String> sortedLocaleList = Collections.emptyList();
        try {
            Type stringListType = new TypeToken<List<String>>() {}.getType();
            // A null stored string makes Gson return null, and that null is returned as is.
            sortedLocaleList = gson.fromJson(appPreferenceManager.getOrderedSubtitleLanguageCodes(), stringListType);
        } catch (JsonSyntaxException exception) {
            Timber.w("Error parsing object from sharedPreferences");
        }
        return sortedLocaleList;
    }

    @Override
    public List<String> getOrderedAudioLanguageCodeList() {
        List<String> sortedLocaleList = Collections.emptyList();
        try {
            Type stringListType = new TypeToken<List<String>>() {}.getType();
            sortedLocaleList = gson.fromJson(appPreferenceManager.getOrderedAudioLanguageCodes(), stringListType);
        } catch (Exception e) {
            Timber.w("Error parsing object from sharedPreferences");
        }
        return sortedLocaleList;
    }

    @Override
    public String getDefaultAudioLanguageCode() {
        return appPreferenceManager.getToken();
    }

    @Override
    public String getAudioLanguageLabelFor(String languageCode) {
        String value = "";
        try {
            String stringValue = appPreferenceManager.getOrderedAudioLanguageMappings();
            Type stringStringMap = new TypeToken<Map<String, String>>() {}.getType();
            Map<String, String> languageLabelsMap = gson.fromJson(stringValue, stringStringMap);
            value = languageLabelsMap.get(languageCode);
        } catch (Exception e) {
            Timber.w("Error parsing object from sharedPreferences");
        }
        return value;
    }

    private void saveSubtitleLanguageLabelMapToSharedPrefs(ReadableMap languageMap) {
        // LinkedHashMap keeps the key iterator's order, so the JSON object lists languages in the
        // order they were read.
        LinkedHashMap languageLabelMap = new LinkedHashMap<String, String>();
        ReadableMapKeySetIterator iterator = languageMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            languageLabelMap.put(key, languageMap.getString(key));
        }

        // A map of en to English becomes the string {"en":"English"}.
        String value = gson.toJson(languageLabelMap);
        appPreferenceManager.showTitle(value);
    }

    private void saveAudioLanguageLabelMapToSharedPrefs(ReadableMap languageMap) {
        // Same conversion as the subtitle variant, but the result goes to a different store
        // setter.
        LinkedHashMap languageLabelMap = new LinkedHashMap<String, String>();
        ReadableMapKeySetIterator iterator = languageMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            languageLabelMap.put(key, languageMap.getString(key));
        }

        String value = gson.toJson(languageLabelMap);
        appPreferenceManager.showSubtitle(value);
    }

    /**
     * Marker interface with no methods; it exists to fill the base class's type parameter.
     */
    public interface JSPcmsLanguageModule extends JavaScriptModule { }

}
