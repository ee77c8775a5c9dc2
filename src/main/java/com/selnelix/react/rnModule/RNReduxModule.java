/*
 * Links native code to the JavaScript Redux store. For one-off reads, getState stores a callback
 * and asks JavaScript for a key, and JavaScript answers through sendStateToNative. For
 * subscriptions, subscribe registers a ReduxSubscriber with the BridgeHandler to get an id and
 * passes that id to JavaScript. Updates then come back through onSubscribed, routed by id, and
 * publish, routed to the SubscriptionManager. Native handlers run on the UI thread when a live
 * activity exists, and otherwise on the calling thread.
 */
package com.selnelix.react.rnModule;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.NowTVApp;
import com.selnelix.data.callback.BridgeHandler;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.redux.ReduxSubscriber;
import com.selnelix.redux.Subscription;
import com.selnelix.redux.SubscriptionManager;

import io.reactivex.Observable;

@ReactModule(name = "RNRedux")
public class RNReduxModule extends RNReactContextBaseJavaModule<RNReduxModule.JSReduxModule> {

    /**
     * Returns null whenever the host, instance manager or current React context is not yet
     * available, so callers must check for null.
     */
    public static RNReduxModule getInstance() {
        ReactNativeHost host = NowTVApp.getInstance().getReactNativeHost();
        if (host == null) {
            return null;
        }
        ReactInstanceManager reactInstanceManager = host.getReactInstanceManager();
        if (reactInstanceManager == null) {
            return null;
        }
        ReactContext context = reactInstanceManager.getCurrentReactContext();
        if (context == null) {
            return null;
        }
        return context.getNativeModule(RNReduxModule.class);
    }

    public interface JSReduxModule extends JavaScriptModule {
        void getState(String key);

        void performAction(String key, WritableMap data);

        void subscribe(int subscriptionId, String key, WritableMap data);

        void unsubscribe(int subscriptionId);
    }

    private SubscriptionManager reduxSubscriptionManager;
    private BridgeHandler getJSRequestDispatchManager() {
        return NowTVApp.getInstance().getBridgeHandler();
    }

    /**
     * Holds only the latest callback; a second getState before the first answer replaces it, and
     * both answers go to the newer callback.
     */
    private StateCallback stateCallback;

    public RNReduxModule(ReactApplicationContext reactContext,
                         SubscriptionManager reduxSubscriptionManager) {
        super(reactContext);
        this.reduxSubscriptionManager = reduxSubscriptionManager;
    }

    @ReactMethod
    public void sendStateToNative(final ReadableMap state) {
        // Precondition: getState must have set stateCallback first, because both branches below
        // call it without a check.
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            // The finishing check runs inside the posted task because the activity can close
            // between posting and running.
            currentActivity.runOnUiThread(() -> {
                // activity might be destroyed by now
                if (!currentActivity.isFinishing()) {
                    stateCallback.onState(state);
                }
            });
        } else {
            // With no activity, the callback runs on the thread that delivered the bridge call.
            stateCallback.onState(state);
        }
    }

    public interface StateCallback {
        void onState(ReadableMap rnState);
    }

    /**
     * Fire-and-forget; JavaScript returns nothing to this call.
     */
    public void performReduxAction(String actionKey, WritableMap data) {
        getJSModule().performAction(actionKey, data);
    }

    public void getState(String memberKey, StateCallback callback) {
        // The callback is stored before the request is sent, so the answer through
        // sendStateToNative has a target.
        this.stateCallback = callback;
        JSReduxModule reduxModule = getJSModule();
        reduxModule.getState(memberKey);
    }

    private void tryRunOnUiThread(Runnable runnable) {
        Activity currentActivity = getCurrentActivity();
        // A finishing activity is treated like no activity, and the task runs inline on the
        // calling thread.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public JSReduxModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSReduxModule.class);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNReduxModule.class);
    }

    public Observable<Dynamic> selectState(String key) {
        // A null data map is passed through to JavaScript's subscribe unchanged.
        return subscribe(key, null);
    }

    public Observable<Dynamic> selectState(String key, WritableMap data) {
        return subscribe(key, data);
    }

    @ReactMethod
    public void onSubscribed(final int subscriptionID, final ReadableMap state) {
        // The subscription id routes the state to the handler that subscribe registered under the
        // same id.
        tryRunOnUiThread(() -> getJSRequestDispatchManager().sendEvent(subscriptionID, state));
    }

    @ReactMethod
    public void publish(final ReadableArray actions) {
        // Actions are handled by the subscription manager rather than the id-based BridgeHandler
        // path.
        tryRunOnUiThread(() -> reduxSubscriptionManager.handleNotifications(actions));
    }

    public Observable<Dynamic> subscribe(String memberKey, WritableMap dataMap) {
        // The Observable is cold: nothing is registered until it is subscribed, and each
        // subscription creates its own ReduxSubscriber and id.
        return Observable.create(emitter -> {
            ReduxSubscriber reduxSubscriber = new ReduxSubscriber(this, reduxSubscriptionManager, emitter);
            // The id returned by addHandler is the one JavaScript echoes back in onSubscribed.
            int subscriptionID = getJSRequestDispatchManager().addHandler((ReactCallback) reduxSubscriber);
            JSReduxModule reduxModule = getJSModule();
            reduxModule.subscribe(subscriptionID, memberKey, dataMap);
        });
    }

    @Deprecated
    public void unsubscribe(Subscription subscription) {
        reduxSubscriptionManager.unregister(subscription);
        getJSModule().unsubscribe(subscription.getSubscriptionId());
    }

    public void unsubscribe(int subscriptionID) {
        getJSModule().unsubscribe(subscriptionID);
    }
}
