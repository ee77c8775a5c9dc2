/*
 * Obtains server timestamps from JS. Native code asks by calling getTimestamp on the JS module,
 * and JS answers through receivedTimestamp, which converts the value to milliseconds. That value
 * goes to the latest Single emitter and to the shared Observable emitter. The first
 * getServerTimestampObserver call creates the Observable and starts a 30-second poll; later calls
 * trigger one immediate request. The emitters and the Observable are static, so all module
 * instances share them.
 */
package com.selnelix.react.rnModule;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.react.util.ModuleNameResolver;

import timber.log.Timber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.concurrent.TimeUnit;

@ReactModule(name = "RNTimeService")
public class RNTimeService extends RNReactContextBaseJavaModule<RNTimeService.JSTimeServiceModule> {

    /**
     * Holds only the emitter of the most recent getServerTimestamp call; each new call replaces
     * it.
     */
    public static SingleEmitter<Long> lastEmitter;

    private static ObservableEmitter<Long> observableEmitter;

    private static Observable<Long> observable;

    public RNTimeService(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNTimeService.class);
    }

    public synchronized Observable<Long> getServerTimestampObserver() {
        if (observable == null) {
            init();
        } else {
            getJSModule().getTimestamp();
        }
        return observable;
    }

    public Single<Long> getServerTimestamp() {
        return Single.create(emitter -> {
            lastEmitter = emitter;
            getJSModule().getTimestamp();
        });
    }

    private void init() {
        // The create lambda runs on every subscription, so observableEmitter ends up as the
        // emitter of the latest subscriber only.
        observable = Observable.create((ObservableEmitter<Long> emitter) -> observableEmitter = emitter);
        // asks JS for the timestamp every 30 seconds
        Observable.interval(0L, 30L, TimeUnit.SECONDS).subscribe(tick -> getJSModule().getTimestamp(),
            e -> Timber.e(e));
    }

    @Override
    public JSTimeServiceModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSTimeServiceModule.class);
    }


    @ReactMethod
    public void receivedTimestamp(double timestamp) {
        // The cast binds before the multiplication, so fractional seconds are dropped first: a
        // timestamp of 1.7 becomes 1, then 1000 ms.
        long timestampMilliseconds = (long) timestamp * 1000;
        if (lastEmitter != null) {
            // lastEmitter is not cleared, so later timestamps call onSuccess again on the same
            // emitter, which RxJava ignores once that Single has already succeeded.
            lastEmitter.onSuccess(timestampMilliseconds);
        }
        if (observableEmitter != null) {
            observableEmitter.onNext(timestampMilliseconds);
        }
    }

    public interface JSTimeServiceModule extends JavaScriptModule {
        Long getTimestamp();
    }

}
