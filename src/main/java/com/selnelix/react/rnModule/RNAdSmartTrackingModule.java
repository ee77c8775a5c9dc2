package com.selnelix.react.rnModule;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.mappers.react.AdSmartLogEventConverter;
import com.selnelix.player.adsmart.AdSmartLogEvent;
import com.selnelix.react.util.ModuleNameResolver;

/**
 * Bridge module that forwards native AdSmart failover events to the JS side. It is registered
 * under the name taken from ModuleNameResolver.
 */
public class RNAdSmartTrackingModule extends RNReactContextBaseJavaModule<RNAdSmartTrackingModule.JSAdSmartTrackingModule> {

    /**
     * A JavaScriptModule, so its method names must match functions on the JS side.
     */
    public interface JSAdSmartTrackingModule extends JavaScriptModule {
        void trackAdSmartFailover(final ReadableMap logEvt);
    }


    public RNAdSmartTrackingModule(final ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    JSAdSmartTrackingModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSAdSmartTrackingModule.class);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNAdSmartTrackingModule.class);
    }

    /**
     * Sends an AdSmart failover event to the JS module.
     * @param adSmartLogEvt to be sent from Android to RN
     */
    public void trackAdSmartFailover(final AdSmartLogEvent adSmartLogEvt) {
        final AdSmartLogEventConverter rnKeyValPair = new AdSmartLogEventConverter(adSmartLogEvt);
        // The event is converted to a ReadableMap because only bridge types can cross to JS.
        // assertNotNull throws if the JS module cannot be obtained.
        Assertions.assertNotNull(getJSModule()).trackAdSmartFailover(rnKeyValPair.toReadableMap());
    }

}
