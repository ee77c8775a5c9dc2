/*
 * Forwards a playback stream position and its bookmark token to JS, which updates a cached stream
 * position. A position of zero is never sent.
 */
package com.selnelix.react.rnModule;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.react.util.ModuleNameResolver;

@ReactModule(name = "RNUpdateCacheStreamPosition")
public class RNUpdateCacheStreamPositionModule extends RNReactContextBaseJavaModule<RNUpdateCacheStreamPositionModule.JSUpdateCacheStreamPositionModule> {

    public RNUpdateCacheStreamPositionModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    JSUpdateCacheStreamPositionModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSUpdateCacheStreamPositionModule.class);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNUpdateCacheStreamPositionModule.class);
    }

    /**
     * Only a position of exactly 0 is skipped; negative and positive values are forwarded
     * unchanged.
     */
    public synchronized void updatePlaybackCache(String bookmarkToken, int streamPosition) {
        if(streamPosition!=0) {
            // assertNotNull throws if the JS module lookup returns null, instead of letting the
            // call fail on a null reference.
            Assertions.assertNotNull(getJSModule()).updateCacheStreamPosition(bookmarkToken, streamPosition);
        }
    }

    /**
     * JS implements this interface; a call on the proxy is sent across the bridge by method name,
     * with the same arguments.
     */
    public interface JSUpdateCacheStreamPositionModule extends JavaScriptModule {
        void updateCacheStreamPosition(String bookmarkToken, int streamPosition);
    }

}
