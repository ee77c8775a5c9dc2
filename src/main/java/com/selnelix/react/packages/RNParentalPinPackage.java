/*
 * Builds RNParentalPinModule for React Native from the parental PIN manager behind the app
 * singleton's getIdProvider(), the React context and a main-thread Handler, and adds no view
 * managers.
 */
package com.selnelix.react.packages;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.selnelix.NowTVApp;
import com.selnelix.react.rnModule.RNParentalPinModule;

import java.util.Collections;
import java.util.List;

public class RNParentalPinPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        // The Handler is bound to the main Looper, so work the module posts through it runs on the
        // main thread. The app singleton must already exist when this runs.
        final Handler handler = new Handler(Looper.getMainLooper());
        return Collections.singletonList(
                (NativeModule) new RNParentalPinModule(
                        NowTVApp.getInstance().getIdProvider().getParentalPinManager(),
                        reactContext,
                        handler
                )
        );

    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
