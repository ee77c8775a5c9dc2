/*
 * Builds the networking stack once, in the constructor, from the data manager's settings and the
 * app's identity, then hands out Retrofit services on demand. All services share one OkHttp client
 * that carries the header interceptor and, when configured, the silence interceptor. The cached
 * bookmark service uses a copy of that client with an HTTP cache added. The server URL, timeouts
 * and retry count are read from the data manager only here, so they must be set before this module
 * is built.
 */
package com.sky.sps.network.di;

import com.google.gson.Gson;
import com.sky.blt.TimeSource;
import com.sky.sps.account.SpsAccountManager;
import com.sky.sps.client.OptionalParams;
import com.sky.sps.client.SpsClient;
import com.sky.sps.client.SpsProvider;
import com.sky.sps.errors.SpsErrorParser;
import com.sky.sps.hmac.HmacProvider;
import com.sky.sps.network.header.SpsHeaderUtils;
import com.sky.sps.network.interceptor.SpsHeaderInterceptor;
import com.sky.sps.network.interceptor.SpsNetworkSilenceInterceptor;
import com.sky.sps.network.service.AuthService;
import com.sky.sps.network.service.BookmarkingService;
import com.sky.sps.network.service.DownloadService;
import com.sky.sps.network.service.HeartbeatService;
import com.sky.sps.network.service.PlayService;
import com.sky.sps.network.service.RecentlyWatchedService;
import com.sky.sps.network.service.RegisterDeviceService;
import com.sky.sps.network.utils.OkHttpUtils;
import com.sky.sps.storage.SpsDataManager;
import com.sky.sps.utils.CollectionUtils;
import com.sky.sps.utils.SpsLocationUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the SPS client over one OkHttp client that signs each request
 * (and checks the responses' signatures when required), and after a server failure stays silent
 * for the configured time. The bookmark list has its own client with an HTTP cache in cacheDir.
 */
public class SpsNetworkModule {

    /**
     * One mebibyte, 1024 × 1024 = 1,048,576 bytes, of disk space for cached bookmark responses.
     */
    private static final long BOOKMARK_CACHE_BYTES = 1024L * 1024L;

    private final OkHttpUtils okHttpUtils = new OkHttpUtils();
    /**
     * Uses the same utilities instance that the header interceptor gets, so error bodies are read
     * the same way in both places.
     */
    private final SpsErrorParser errorParser = new SpsErrorParser(okHttpUtils);
    private final Retrofit retrofit;
    private final Retrofit cachedRetrofit;

    public SpsNetworkModule(SpsLocationUtils locationUtils,
                            SpsDataManager dataManager,
                            SpsAccountManager accountManager,
                            OptionalParams optionalParams,
                            TimeSource timeSource,
                            SpsProvider provider,
                            SpsClient appClient,
                            File cacheDir,
                            HmacProvider hmacProvider) {
        // The proposition, device type and platform are each sent on their own and are also joined
        // in lower case; for example, A, Tv and Web give a.tv.web. Locale.ROOT keeps the lowering
        // independent of the device language.
        String proposition = dataManager.getProposition().name();
        String device = dataManager.getDeviceType();
        String platform = dataManager.getDevicePlatform();
        SpsHeaderInterceptor headerInterceptor = new SpsHeaderInterceptor(
                accountManager,
                new SpsHeaderUtils(hmacProvider, timeSource),
                okHttpUtils,
                new CollectionUtils(),
                locationUtils.getCountryCode(),
                appClient.toString(),
                provider.getName(),
                dataManager.getTerritory(),
                (proposition + "." + device + "." + platform).toLowerCase(Locale.ROOT),
                proposition,
                device,
                platform,
                optionalParams.isSignatureRequired());

        // A retry count above zero only turns on OkHttp's connection-failure retry; the count
        // itself is not used as a limit.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(dataManager.getNetworkRequestRetries() > 0);
        // A value of zero or less keeps OkHttp's default read timeout.
        if (dataManager.getReadTimeoutMillis() > 0) {
            builder.readTimeout(dataManager.getReadTimeoutMillis(), TimeUnit.MILLISECONDS);
        }
        // Added before the header interceptor, so this interceptor sees each call first.
        if (dataManager.getNetworkSilenceTimeoutMillis() > 0) {
            builder.addInterceptor(new SpsNetworkSilenceInterceptor(
                    dataManager.getNetworkSilenceTimeoutMillis(), timeSource));
        }
        builder.addInterceptor(headerInterceptor);
        OkHttpClient client = builder.build();
        // newBuilder keeps the main client's interceptors, timeouts and connection pool, so only
        // the cache differs between the two clients.
        OkHttpClient cachedClient = client.newBuilder()
                .cache(new Cache(new File(cacheDir, "sps-bookmarks"), BOOKMARK_CACHE_BYTES))
                .build();

        // One converter factory with a default Gson serves both Retrofit instances.
        GsonConverterFactory converterFactory = GsonConverterFactory.create(new Gson());
        retrofit = new Retrofit.Builder()
                .baseUrl(dataManager.getServerUrl())
                .client(client)
                .addConverterFactory(converterFactory)
                .build();
        // Copies the base URL and converter and swaps in the caching client.
        cachedRetrofit = retrofit.newBuilder()
                .client(cachedClient)
                .build();
    }

    public SpsErrorParser getSpsErrorParser() {
        return errorParser;
    }

    public OkHttpUtils getOkHttpUtils() {
        return okHttpUtils;
    }

    /**
     * Each getter creates a new service proxy on every call; callers may keep the result.
     */
    public AuthService getAuthService() {
        return retrofit.create(AuthService.class);
    }

    public BookmarkingService getBookmarkingService() {
        return retrofit.create(BookmarkingService.class);
    }

    public BookmarkingService getBookmarkingServiceWithCache() {
        return cachedRetrofit.create(BookmarkingService.class);
    }

    public RecentlyWatchedService getRecentlyWatchedService() {
        return retrofit.create(RecentlyWatchedService.class);
    }

    public DownloadService getDownloadService() {
        return retrofit.create(DownloadService.class);
    }

    public HeartbeatService getHeartbeatService() {
        return retrofit.create(HeartbeatService.class);
    }

    public RegisterDeviceService getRegisterDeviceService() {
        return retrofit.create(RegisterDeviceService.class);
    }

    public PlayService getSpsPlayService() {
        return retrofit.create(PlayService.class);
    }
}
