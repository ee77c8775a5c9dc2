package com.selnelix.services;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.selnelix.adsmart.AdSmartConfigProvider;
import com.selnelix.common.DisposableWrapperImpl;
import com.selnelix.ovp.OvpSessionApi;
import com.selnelix.player.config.ads.AdSmartConfig;
import com.selnelix.player.datasource.RnStreamSourceProvider;
import com.selnelix.player.sps.SpsApi;
import com.selnelix.player.sps.SpsOvpProvider;
import com.selnelix.player.sps.SpsPlaybackManager;
import com.selnelix.player.sps.mapping.SpsPlaybackFactory;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.util.ReactContextHelper;

import de.sky.online.R;

/**
 * Builds the playback services on demand: one SpsPlaybackManager and one SpsOvpProvider. The
 * provider is assembled from a new playback factory, a bandwidth provider, a disposable helper,
 * the ad config and the max video format string. Both services are held in static fields, so all
 * locator instances share them and keep the context of whichever instance created them first.
 * getPlayer returns the cached provider, which in turn uses the cached SPS manager.
 */
public class PlayerServiceLocator {

    private final Context context;

    private static volatile SpsApi spsManager;

    private static volatile SpsOvpProvider playerFactory;

    public PlayerServiceLocator(Context context) {
        this.context = context;
    }

    public synchronized SpsApi getSpsManager() {
        if (spsManager == null) {
            spsManager = new SpsPlaybackManager(context);
        }
        return spsManager;
    }

    public OvpSessionApi getPlayer() {
        return createPlayer();
    }

    private synchronized SpsOvpProvider createPlayer() {
        if (playerFactory == null) {
            // The helpers passed here are built only on this first call; later calls return the
            // cached provider without rebuilding them.
            playerFactory = new SpsOvpProvider(createSpsAdapter(), getSpsManager(), createBandwidthProvider(), createCommonHelper(), context.getString(R.string.max_video_format), createAdConfig());
        }
        return playerFactory;
    }

    private AdSmartConfig createAdConfig() {
        return new AdSmartConfigProvider(context).buildConfig();
    }

    private RnStreamSourceProvider createBandwidthProvider() {
        return new RnStreamSourceProvider(createRequestDispatcher());
    }

    private DisposableWrapperImpl createCommonHelper() {
        return new DisposableWrapperImpl();
    }

    private SpsPlaybackFactory createSpsAdapter() {
        return new SpsPlaybackFactory();
    }

    public RNRequestDispatcherModule createRequestDispatcher() {
        // Creates a new module on every call. The cast needs the helper's context to be a
        // ReactApplicationContext; otherwise a ClassCastException is thrown.
        return new RNRequestDispatcherModule((ReactApplicationContext) ReactContextHelper.getReactContext());
    }

}
