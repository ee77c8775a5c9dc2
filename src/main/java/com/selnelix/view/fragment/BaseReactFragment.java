/*
 * Base class for fragments that use the React Native bridge. On each resume it hands itself to
 * ReactContextHelper with the app's ReactInstanceManager, and when the React context is
 * initialized it calls the subclass's notifyShown. The request dispatcher native module is looked
 * up from the current React context, so getRequestDispatcher needs that context to exist;
 * cancelRequest2 checks for it first.
 */
package com.selnelix.view.fragment;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.downloads.offline.NetworkDownFragment;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.util.ReactContextHelper;

public abstract class BaseReactFragment extends NetworkDownFragment implements ReactInstanceManager.ReactInstanceEventListener {

    @Override
    public void onResume() {
        super.onResume();
        ReactContextHelper.whenReactContextReady(this, getReactInstanceManager());
    }

    protected void cancelRequest2(ReactCallback callback) {
        if (callback != null && getCurrentReactContext() != null) {
            getRequestDispatcher().cancelRequest(callback);
        }
    }

    public abstract void notifyShown();

    public void unregisterListener() {
        getReactInstanceManager().removeReactInstanceEventListener(this);
    }

    public RNRequestDispatcherModule getRequestDispatcher() {
        return getCurrentReactContext().getNativeModule(RNRequestDispatcherModule.class);
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        notifyShown();
    }

    /**
     * Uses requireActivity, so calling this while the fragment is detached throws.
     */
    private ReactInstanceManager getReactInstanceManager() {
        ReactApplication reactApplication = (ReactApplication) requireActivity().getApplication();
        return reactApplication.getReactNativeHost().getReactInstanceManager();
    }

    private ReactContext getCurrentReactContext() {
        return getReactInstanceManager().getCurrentReactContext();
    }
}
