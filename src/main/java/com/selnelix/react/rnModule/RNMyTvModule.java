/*
 * Lets the JavaScript My TV screen size the tray in MainActivity and open a full-screen My TV
 * activity. In the other direction, native code asks JS to refresh through the JSMyTvModule proxy.
 */
package com.selnelix.react.rnModule;

import android.app.Activity;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.activity.RNMyTVActivity;

import timber.log.Timber;

@ReactModule(name = "RNMyTv")
public class RNMyTvModule extends RNReactContextBaseJavaModule<RNMyTvModule.JSMyTvModule> {

    /**
     * Request code for the full-screen activity, so the starting activity can match the result it
     * later receives.
     */
    public static final int RN_MY_TV_ACTIVITY_REQUEST_CODE = 4242;

    public RNMyTvModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    JSMyTvModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSMyTvModule.class);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNMyTvModule.class);
    }

    /**
     * Only a MainActivity reacts; any other activity ignores the height.
     */
    @ReactMethod
    public void adjustPopoverHeight(int height) {
        Timber.d("adjustPopoverHeight");
        Activity activity = getCurrentActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showTrayAt(height);
        }
    }

    /**
     * The route is only logged, and the intent is always created without a route. The result comes
     * back to the starting activity under RN_MY_TV_ACTIVITY_REQUEST_CODE.
     */
    @ReactMethod
    public void openFullScreen(String route) {
        Timber.d("openFullScreen %s", route);
        Activity activity = getCurrentActivity();
        if (activity != null) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).getPipState();
            }
            activity.startActivityForResult(RNMyTVActivity.createNoRouteIntent(activity), RN_MY_TV_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Called from native code; asks the JS module to reload its content.
     */
    public void refresh() {
        Timber.d("refresh");
        getJSModule().refresh();
    }

    public interface JSMyTvModule extends JavaScriptModule {
        void refresh();
    }
}
