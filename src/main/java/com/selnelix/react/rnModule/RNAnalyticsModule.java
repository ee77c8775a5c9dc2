/*
 * Forwards analytics calls from JavaScript to an analytics repository, which
 * AnalyticsHolder.notifyWhenBound passes to a callback. trackState and trackAction both walk a
 * navigation stack of maps. Every entry's sectionValue goes into a full path, and entries whose
 * section type matches the site-section value also go into a site path. The page type and event
 * are resolved through static lookup tables built lazily on first use. Extra context data comes
 * from data keys that match AnalyticsKey names, and trackInfoError forwards a status code and
 * message unchanged.
 */
package com.selnelix.react.rnModule;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.domain.analytics.AnalyticsEvent;
import com.selnelix.domain.analytics.AnalyticsKey;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.util.ReadableMapConverter;

import java.util.HashMap;

@ReactModule(name = "RNAnalytics")
public class RNAnalyticsModule extends ReactContextBaseJavaModule {

    private static final String KEY_SECTION_VALUE = "sectionValue";
    private static final String KEY_PAGE_TYPE = "pageType";
    private static final String KEY_MY_ACCOUNT = "my account";
    /**
     * Maps each event name to its AnalyticsEvent. The map is static, built on the first
     * getActionType call, and then shared by all instances of this module.
     */
    private static HashMap<String, AnalyticsEvent> actionMethodMappings;
    private static final String KEY_ARTICLE_TITLE = "articleTitle";
    /**
     * Maps each page name to its PageName. It is static, built on the first getPageType call, and
     * shared the same way.
     */
    private static HashMap<String, PageName> pageTypeMappings;

    public RNAnalyticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNAnalyticsModule.class);
    }

    private void createActionMethodMapping() {
        actionMethodMappings = new HashMap<>();
        // If two constants share an event name, the later one in values() order overwrites the
        // earlier one.
        for (AnalyticsEvent event : AnalyticsEvent.values()) {
            actionMethodMappings.put(event.getEventName(), event);
        }
    }

    private void createPageTypeMapping() {
        pageTypeMappings = new HashMap<>();
        for (PageName pageType : PageName.values()) {
            pageTypeMappings.put(pageType.getPageName(), pageType);
        }
    }

    @ReactMethod
    public void trackState(ReadableArray stack, ReadableMap data) {
        AnalyticsHolder.notifyWhenBound(
            getCurrentActivity(), repository -> {

                // Stays EMPTY when the stack is empty or data is null.
                PageName pageType = PageName.EMPTY;
                AnalyticsPathHelper fullPath = new AnalyticsPathHelper(true);
                AnalyticsPathHelper sitePath = new AnalyticsPathHelper(true);
                HashMap<AnalyticsKey, String> contextData = new HashMap<>();

                for (int i = 0; i < stack.size(); i++) {
                    ReadableMap place = stack.getMap(i);
                    String sectionValue = place.getString(KEY_SECTION_VALUE);
                    if (sectionValue != null) {
                        // replacing spaces in  "my-account" with - (dashes)
                        if (sectionValue.equalsIgnoreCase(KEY_MY_ACCOUNT)) {
                            sectionValue = sectionValue.replace(" ", "-");
                        }
                    } else {
                        sectionValue = "";
                    }
                    fullPath.append(sectionValue);
                    // fullPath was already appended before this point. If reading the section type
                    // throws ConverterException, the entry is logged, left out of the site path,
                    // and the loop moves on to the next entry.
                    try {
                        if (ReadableMapConverter.getString(place, AnalyticsKey.KEY_SECTION_TYPE.getKey(), true)
                            .equalsIgnoreCase(AnalyticsKey.VALUE_SITE_SECTION.getKey())) {
                            sitePath.append(sectionValue);
                        }
                    } catch (ConverterException e) {
                        timber.log.Timber.i(e.getMessage());
                    }

                    // This runs inside the loop, so it repeats once per entry with the same data.
                    // With an empty stack, pageType stays EMPTY even when data has a pageType.
                    if (data != null) {
                        pageType = getPageType(data.getString(KEY_PAGE_TYPE));

                        if (pageType == PageName.ARTICLE) {
                            contextData.put(AnalyticsKey.KEY_ARTICLE_TITLE, data.getString(KEY_ARTICLE_TITLE));
                        }
                    }

                }

                if (data != null) {
                    // Applied after the loop, so values from getContextKeys replace any entry the
                    // loop set under the same key.
                    contextData.putAll(getContextKeys(data));
                }

                repository.trackPage(
                    fullPath, sitePath.toString(), fullPath.toString(), pageType, null, contextData);
            }
        );

    }

    @ReactMethod
    public void trackAction(String eventName, ReadableArray stack, ReadableMap data) {
        AnalyticsHolder.notifyWhenBound(
            getReactApplicationContext(), repository -> {

                PageName pageType = PageName.EMPTY;
                AnalyticsEvent event = AnalyticsEvent.EMPTY;
                AnalyticsPathHelper sitePath = new AnalyticsPathHelper(true);
                AnalyticsPathHelper fullPath = new AnalyticsPathHelper(true);

                // Here the try wraps the whole loop. A ConverterException on one entry ends the
                // walk, so later entries are missing from both paths. If it happens on the first
                // entry, pageType and event keep their EMPTY defaults.
                try {
                    // A missing sectionValue is appended as an empty string. With an empty stack,
                    // event and pageType stay EMPTY.
                    for (int i = 0; i < stack.size(); i++) {
                        ReadableMap place = stack.getMap(i);
                        String sectionValue = place.getString(KEY_SECTION_VALUE);
                        if (sectionValue == null) {
                            sectionValue = "";
                        }
                        // replacing spaces in  "my-account" with - (dashes)
                        if (sectionValue.equalsIgnoreCase(KEY_MY_ACCOUNT)) {
                            sectionValue = sectionValue.replace(" ", "-");
                        }
                        fullPath.append(sectionValue);
                        if (ReadableMapConverter.getString(place, AnalyticsKey.KEY_SECTION_TYPE.getKey(), true)
                            .equalsIgnoreCase(AnalyticsKey.VALUE_SITE_SECTION.getKey())) {
                            sitePath.append(sectionValue);
                        }
                        // Unlike trackState, this checks hasKey before reading pageType.
                        pageType = getPageType((data != null && data.hasKey(KEY_PAGE_TYPE)) ? data.getString(KEY_PAGE_TYPE) : "");
                        event = getActionType(eventName);
                    }
                } catch (ConverterException e) {
                    timber.log.Timber.i(e.getMessage());
                }

                // Context data comes only from getContextKeys here. There is no article title case
                // as in trackState.
                HashMap<AnalyticsKey, String> contextData =     data != null ? getContextKeys(data) : new HashMap<>();
                repository.trackAction(event, fullPath, sitePath.toString(), pageType, contextData);
            }
        );
    }

    @VisibleForTesting
    HashMap<AnalyticsKey, String> getContextKeys(final ReadableMap data) {
        final HashMap<AnalyticsKey, String> resultMap = new HashMap<>();
        final ReadableMapKeySetIterator iter = data.keySetIterator();
        String value;
        while (iter.hasNextKey()) {
            final String key = iter.nextKey();
            for (final AnalyticsKey contextKey : AnalyticsKey.values()) {
                if (contextKey.getKey().equalsIgnoreCase(key)) {
                    ReadableType type = data.getType(key);
                    switch (type) {
                        case String:
                            value = data.getString(key);
                            break;
                        case Number:
                            value = Integer.toString((int) data.getDouble(key));
                            break;
                        case Boolean:
                            value = Boolean.toString(data.getBoolean(key));
                            break;
                        default:
                            value = "";
                            break;
                    }
                    resultMap.put(contextKey, value);
                    // Stops at the first matching constant. If two data keys differ only in case,
                    // both map to the same AnalyticsKey, and the one iterated later wins.
                    break;
                }
            }
        }
        return resultMap;
    }

    @VisibleForTesting
    AnalyticsEvent getActionType(final String actionKey) {
        if (actionMethodMappings == null) {
            createActionMethodMapping();
        }

        AnalyticsEvent event = actionMethodMappings.get(actionKey);
        // A name with no mapping gives EMPTY rather than null.
        return event == null ? AnalyticsEvent.EMPTY : event;

    }

    private PageName getPageType(String pageKey) {
        if (pageTypeMappings == null) {
            createPageTypeMapping();
        }
        PageName pageType = pageTypeMappings.get(pageKey);
        return pageType == null ? PageName.EMPTY : pageType;
    }

    @SuppressWarnings({"unused"}) // used from React
    @ReactMethod
    public void trackInfoError(int statusCode, String message) {
        // Uses the current activity, like trackState, whereas trackAction passes the application
        // context.
        AnalyticsHolder.notifyWhenBound(
            getCurrentActivity(),
            repository -> repository.trackError(message, statusCode));
    }

}
