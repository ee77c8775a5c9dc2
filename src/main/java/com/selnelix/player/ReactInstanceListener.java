/*
 * Asks for the RNMyTvModule native module to be refreshed when the host resumes and the React
 * Native context is ready. onHostDestroy sets a flag that stops later resumes from asking, and
 * onHostPause clears it again, so a pause after a destroy re-enables the next resume. On resume it
 * hands itself to ReactContextHelper.whenReactContextReady with the app's ReactInstanceManager.
 * onReactContextInitialized performs the refresh.
 */
package com.selnelix.player;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.selnelix.NowTVApp;
import com.selnelix.react.rnModule.RNMyTvModule;
import com.selnelix.util.ReactContextHelper;

public class ReactInstanceListener implements ReactInstanceManager.ReactInstanceEventListener, ReactLifecycleHandler {

    private final Context context;
    /**
     * True between onHostDestroy and the next onHostPause; while it is true, onHostResume does
     * nothing.
     */
    private boolean destroyed;

    public ReactInstanceListener(Context context) {
        this.context = context;
    }

    private void refreshMyTv(ReactContext reactContext) {
        reactContext.getNativeModule(RNMyTvModule.class).refresh();
    }

    @Override
    public void onHostPause() {
        destroyed = false;
    }

    @Override
    public void onHostResume() {
        if (!destroyed) {
            ReactContextHelper.whenReactContextReady(this, ((NowTVApp) context.getApplicationContext()).getReactNativeHost().getReactInstanceManager());
        }
    }

    @Override
    public void onHostDestroy() {
        destroyed = true;
    }

    @Override
    public void onReactContextInitialized(ReactContext reactContext) {
        refreshMyTv(reactContext);
    }
}
