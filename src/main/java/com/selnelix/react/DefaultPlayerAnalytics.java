package com.selnelix.react;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends the player's reports to JS as device events named after the report ("saveProgress",
 * "reportStart"), each with the asset id and the position. Reports made before a React context
 * was handed in are dropped.
 */
public class DefaultPlayerAnalytics implements PlayerAnalytics {

    static final String EVENT_SAVE_PROGRESS = "saveProgress";
    static final String EVENT_REPORT_START = "reportStart";
    static final String KEY_ASSET_ID = "assetId";
    static final String KEY_POSITION = "position";

    private ReactContext reactContext;

    @Override
    public void setReactContext(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public void saveProgress(String assetId, long position) {
        WritableMap event = Arguments.createMap();
        event.putString(KEY_ASSET_ID, assetId);
        event.putDouble(KEY_POSITION, position);
        emit(EVENT_SAVE_PROGRESS, event);
    }

    @Override
    public void reportStart(String assetId, Long position) {
        WritableMap event = Arguments.createMap();
        event.putString(KEY_ASSET_ID, assetId);
        if (position != null) {
            event.putDouble(KEY_POSITION, position);
        } else {
            event.putNull(KEY_POSITION);
        }
        emit(EVENT_REPORT_START, event);
    }

    private void emit(String eventName, WritableMap event) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, event);
        }
    }
}
