/*
 * Configures the SPS client from React config and the server clock, and reports success or failure
 * through the emitter. On subscription it creates a time service from the current React context
 * and stores it on the app. It then reads capabilities, third-party names and the endpoint host,
 * fetches a server timestamp and applies an SpsConfig to the app's SPS manager. It fails when the
 * endpoint host is missing or is not a String, or when the timestamp is null.
 */
package com.selnelix.app_init;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.selnelix.NowTVApp;
import com.selnelix.error.AppInitialisationException;
import com.selnelix.error.codes.ContentError;
import com.selnelix.player.sps.ConfigSpsCapabilitiesSource;
import com.selnelix.player.sps.SpsApi;
import com.selnelix.player.sps.SpsCapabilities;
import com.selnelix.player.sps.SpsCapabilitiesSource;
import com.selnelix.player.sps.SpsConfig;
import com.selnelix.react.ConfigProvider;
import com.selnelix.react.rnModule.RNTimeService;
import com.selnelix.services.ReactModules;
import com.sky.sps.api.play.payload.SpsDeviceType;
import com.sky.sps.client.SpsProposition;
import com.sky.sps.client.SpsProvider;

import de.sky.online.R;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

import java.util.Arrays;
import java.util.List;

/**
 * Initialises SPS
 */
public class SpsInit {

    NowTVApp app;

    SpsInit(NowTVApp app) {
        this.app = app;
    }

    public Completable start() {
        return Completable.create(emitter -> initialiseSps(emitter));
    }

    private void initialiseSps(CompletableEmitter emitter) {
        ReactContext reactContext = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        ConfigProvider configProvider = ReactModules.getBridge();
        SpsCapabilitiesSource spsCapabilitiesSource = new ConfigSpsCapabilitiesSource(configProvider);
        // The cast throws unless the context is a ReactApplicationContext. The service is stored
        // on the app before any check, so it stays set even when a later step fails.
        RNTimeService timeService = new RNTimeService((ReactApplicationContext) reactContext);
        app.setTimeService(timeService);
        SpsApi api = app.getAppComponent().getSpsManager();
        List<String> thirdParties = Arrays.asList(app.getResources().getStringArray(R.array.third_parties));
        List<SpsCapabilities> spsCapabilities = spsCapabilitiesSource.getCapabilities();
        Object spsEndpointHost = configProvider.getValue("spsEndpointHost");
        // Any non-String value counts as missing; for example, an Integer 5 gives a null endpoint
        // and the task fails.
        String endpoint = spsEndpointHost instanceof String ? spsEndpointHost.toString() : null;
        if (endpoint == null) {
            emitter.onError(new AppInitialisationException(ContentError.APP_INITIALISATION_ERROR));
        } else {
            // blockingGet waits on the subscribing thread, which is io in the deferred chain. If
            // the fetch fails, the exception is thrown out of this method and RxJava delivers it
            // as this Completable's error.
            Long serverTimestamp = timeService.getServerTimestamp().blockingGet();
            if (serverTimestamp != null) {
                api.applyConfig(buildSpsProposition(endpoint, serverTimestamp, reactContext.getBaseContext(), spsCapabilities, thirdParties));
                // The React queue is flushed only after the config has been applied.
                app.flushReactQueue();
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable("time stamp from server is null "));
            }
        }
    }

    /**
     * Sets a fixed proposition, provider, application id and territory together with the live
     * endpoint and server time. The device type is TABLET when the is_tablet boolean resource is
     * true, and MOBILE otherwise.
     */
    private SpsConfig buildSpsProposition(String endpoint, Long time, Context context, List<SpsCapabilities> spsCapabilities, List<String> thirdParties) {
        return SpsConfig.newBuilder()
                .setSignatureRequired(false)
                .setUrl(endpoint)
                .setUniversalTimeInMillis(time)
                .setProposition(SpsProposition.valueOf("NOWTV"))
                .setProvider(SpsProvider.valueOf("NOWTV"))
                .setApplicationId("de.sky.online")
                .setTerritory("DE")
                .setDebugHmac(false)
                .setSpsDeviceType(context.getResources().getBoolean(R.bool.is_tablet) ? SpsDeviceType.TABLET : SpsDeviceType.MOBILE)
                .setSpsCapabilityList(spsCapabilities)
                .setThirdParties(thirdParties)
                .build();
    }
}
