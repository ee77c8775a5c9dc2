/*
 * React activity delegate that mounts each app key on a root view. It reuses a preloaded view when
 * the owning activity offers one with that module name, and otherwise creates a new ReactRootView.
 * Every mounted view is recorded in rootViews, so onDestroy can unmount them all before passing
 * host destruction to the instance manager.
 */
package com.selnelix.react;

import android.app.Activity;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;

import java.util.ArrayList;
import java.util.List;

public class CustomReactActivityDelegate extends ReactActivityDelegate {

    private final CustomReactAppCompatActivity activity;
    private ReactRootView rootView;
    private List<ReactRootView> rootViews;

    public CustomReactActivityDelegate(CustomReactAppCompatActivity customReactActivity, String mainComponentName) {
        super(customReactActivity, mainComponentName);
        activity = customReactActivity;
        rootViews = new ArrayList<>();
    }

    @Override
    @Deprecated
    protected ReactRootView createRootView() {
        return super.createRootView();
    }

    private ReactRootView findOrCreateRootView(String moduleName) {
        // Module names must match exactly and the first match wins. With no preloaded views, a new
        // root view is always created.
        for (ParentalPinReactScreen preloadedView : activity.getPreloadedViews()) {
            if (preloadedView.getModuleName().equals(moduleName)) {
                return preloadedView.getRootView();
            }
        }
        return new ReactRootView(activity);
    }

    @Override
    protected void loadApp(String appKey) {
        rootView = findOrCreateRootView(appKey);
        rootView.startReactApplication(getReactInstanceManager(), appKey, getLaunchOptions());
        // Recorded so that onDestroy can unmount it later.
        rootViews.add(rootView);
    }

    @Override
    protected void onDestroy() {
        for (ReactRootView rootView : rootViews) {
            timber.log.Timber.d("Unmounting reactrootview :" + rootView);
            rootView.unmountReactApplication();
        }
        rootViews.clear();
        // Checked first because ReactNativeHost.getReactInstanceManager builds an instance when
        // none exists. Without an instance there is nothing to destroy.
        if (getHost().hasInstance()) {
            getReactInstanceManager().onHostDestroy(getPlainActivity());
        }
    }

    @Override
    protected Activity getPlainActivity() {
        return activity;
    }

    @Override
    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    public ReactNativeHost getHost() {
        return getReactNativeHost();
    }
}
