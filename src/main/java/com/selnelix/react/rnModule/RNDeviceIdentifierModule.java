/*
 * Gives JavaScript a device id through a promise. The id comes from the player's reset() stream
 * and is cached in deviceId after the first success. A request made while the React context is
 * resumed is answered right away, from the cache or from a new fetch. Other requests are parked
 * and handled on the next host resume. A pause drops parked promises without answering them, and
 * destroy disposes every pending subscription.
 */
package com.selnelix.react.rnModule;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.player.contract.PlayerProvider;
import com.selnelix.react.util.ModuleNameResolver;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.CopyOnWriteArraySet;

@ReactModule(name = "RNDeviceIdentifier")
public class RNDeviceIdentifierModule extends ReactContextBaseJavaModule {

    /**
     * Promises waiting for a resume. Copy-on-write lets the resume loop
     * remove entries while it iterates.
     */
    private final CopyOnWriteArraySet<Promise> promisesToCallback = new CopyOnWriteArraySet<>();
    /**
     * Null until the first successful fetch. Once it is set, requests are answered from it without
     * another fetch.
     */
    private String deviceId = null;
    /**
     * Collects the fetch subscriptions so onHostDestroy can dispose them. After disposal, anything
     * added to a CompositeDisposable is disposed right away.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public RNDeviceIdentifierModule(ReactApplicationContext reactContext) {
        super(reactContext);

        reactContext.addLifecycleEventListener(new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                for (final Promise promise : promisesToCallback) {
                    // Each parked promise checks the cache on its own. If the id is still unset
                    // when a promise is reached, that promise starts its own reset() fetch.
                    if (deviceId == null) {
                        compositeDisposable.add(PlayerProvider.INSTANCE.getPlayer().reset()
                                .subscribe(
                                        deviceIdValue -> resolveDeviceId(promise, deviceIdValue),
                                        throwable -> promise.reject(throwable)
                                    )
                            );
                    } else {
                        promise.resolve(deviceId);
                        promisesToCallback.remove(promise);
                    }
                }
            }

            private void resolveDeviceId(Promise promise, String deviceIdValue) {
                deviceId = deviceIdValue;
                promise.resolve(deviceId);
            }

            @Override
            public void onHostPause() {
                // Parked promises are discarded here without being resolved or rejected.
                promisesToCallback.clear();
            }

            @Override
            public void onHostDestroy() {
                // Subscriptions still in flight are cut off, so their promises are never settled.
                compositeDisposable.dispose();
            }
        });
    }

    @NonNull
    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNDeviceIdentifierModule.class);
    }

    @SuppressWarnings({"unused"}) // used from React
    @ReactMethod()
    public void getDeviceID(final Promise promise) {
        // A request made while the app is not resumed waits for the next resume. A failed lookup
        // rejects the promise.
        if (getReactApplicationContext().getLifecycleState() == LifecycleState.RESUMED) {
            if (deviceId == null) {
                // Stores the id before resolving, so later calls and the resume path use the
                // cache.
                compositeDisposable.add(
                    PlayerProvider.INSTANCE.getPlayer().reset().subscribe(
                        deviceIdValue -> {
                            deviceId = deviceIdValue;
                            promise.resolve(deviceIdValue);
                        }, throwable -> promise.reject(throwable)));
            } else {
                promise.resolve(deviceId);
            }
        } else {
            promisesToCallback.add(promise);
        }
    }
}
