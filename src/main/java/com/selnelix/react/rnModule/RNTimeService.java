package com.selnelix.react.rnModule;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.react.util.ModuleNameResolver;

import d.a.a_2;

import io.reactivex.o;
import io.reactivex.p;
import io.reactivex.u;
import io.reactivex.v;

import java.util.concurrent.TimeUnit;

@ReactModule(name = "RNTimeService")
public class RNTimeService extends RNReactContextBaseJavaModule<RNTimeService.JSTimeServiceModule> {

    /**
     * Static, so shared by every instance. Each getServerTimestamp subscription replaces it, and
     * only the latest one gets the next timestamp.
     */
    public static v<Long> lastEmitter;

    /**
     * Set only when the shared observable is subscribed. Until then, timestamps are not pushed
     * into it, and a later subscriber replaces the earlier one.
     */
    private static p<Long> observableEmitter;

    private static o<Long> observable;

    public RNTimeService(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNTimeService.class);
    }

    /**
     * The first call builds the shared stream and starts polling. Later calls just ask JS for a
     * fresh timestamp right away.
     */
    public synchronized o<Long> getServerTimestampObserver() {
        if (observable == null) {
            init();
        } else {
            getJSModule().getTimestamp();
        }
        return observable;
    }

    public u<Long> getServerTimestamp() {
        return u.a(emitter -> {
            lastEmitter = emitter;
            getJSModule().getTimestamp();
        });
    }

    private void init() {
        // The observable is stored before polling starts, so a reply to the first tick can reach a
        // subscriber.
        observable = o.a((p<Long> emitter) -> observableEmitter = emitter);
        // asks JS for the timestamp every 30 seconds
        o.a(0L, 30L, TimeUnit.SECONDS).f().a(tick -> getJSModule().getTimestamp(),
            e -> a_2.c(e));
    }

    @Override
    public JSTimeServiceModule getJSModule() {
        return getReactApplicationContext().getJSModule(JSTimeServiceModule.class);
    }


    @ReactMethod
    public void receivedTimestamp(double timestamp) {
        // The cast applies before the multiply, so fractional seconds are dropped: 12.9 becomes
        // 12000.
        long timestampMilliseconds = (long) timestamp * 1000;
        if (lastEmitter != null) {
            lastEmitter.a(timestampMilliseconds);
        }
        if (observableEmitter != null) {
            observableEmitter.a(timestampMilliseconds);
        }
    }

    public interface JSTimeServiceModule extends JavaScriptModule {
        /**
         * The value is delivered through receivedTimestamp, in seconds, not through this return
         * value.
         */
        Long getTimestamp();
    }

}
