/*
 * Lets JavaScript start native playback and receive a playout result. play maps a ReadableMap to
 * VideoMetaData and starts the playback preparation activity for a result, tagged with
 * PLAYER_REQUEST_CODE. Native code later calls didFinishSuccessfulPlayout, which forwards an array
 * to the JavaScript side through the JSPlayerModule proxy.
 */
package com.selnelix.react.rnModule;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.view.activity.PlayBackPreparationActivity;

import timber.log.Timber;
@ReactModule(name = "RNPlayer")
public class RNPlayerModule extends RNReactContextBaseJavaModule<RNPlayerModule.JSPlayerModule> {
    /**
     * Identifies this launch when the activity's result comes back; a receiver compares it against
     * the request code 10.
     */
    public static final int PLAYER_REQUEST_CODE = 10;

    public interface JSPlayerModule extends JavaScriptModule {
        void didFinishSuccessfulPlayout(WritableArray landscape);
    }

    private AssetAvailabilityChecker featureStoreWrapper;

    /**
     * Only reached by chaining from the public constructor.
     */
    private RNPlayerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public RNPlayerModule(ReactApplicationContext reactContext, AssetAvailabilityChecker featureStoreWrapper) {
        this(reactContext);
        this.featureStoreWrapper = featureStoreWrapper;
    }

    /**
     * Opens the playback preparation screen for the given video metadata.
     *
     * @param videoMetaDataMap {@link ReadableMap} to be mapped to a {@link VideoMetaData}
     */
    @ReactMethod
    public void play(ReadableMap videoMetaDataMap) {
        try {
            Activity activity = getCurrentActivity();
            // If there is no activity, or it is finishing, the call does nothing and the map is
            // never converted.
            if (activity != null && !activity.isFinishing()) {
                final VideoMetaData videoMetaData = VideoMetaDataMapper.fromMap(videoMetaDataMap);
                activity.startActivityForResult(getPlaybackIntent(activity, videoMetaData), PLAYER_REQUEST_CODE);
            }
        } catch (ConverterException e) {
            Timber.e(e);
        }
    }

    private Intent getPlaybackIntent(final Activity activity, final VideoMetaData videoMetaData) {
        return PlayBackPreparationActivity.createIntent(activity, videoMetaData);
    }

    @Override
    JSPlayerModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSPlayerModule.class);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNPlayerModule.class);
    }

    /**
     * Called from native code; bounds is passed to JavaScript unchanged.
     */
    public void didFinishSuccessfulPlayout(WritableArray bounds) {
        getJSModule().didFinishSuccessfulPlayout(bounds);
    }
}
