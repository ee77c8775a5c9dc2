/*
 * Registers with React Native's OkHttpClientProvider a factory for clients that use React's cookie
 * jar and share one disk cache.
 */
package com.selnelix.app_init;

import android.content.Context;

import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.modules.network.ReactCookieJarContainer;

import io.reactivex.Completable;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * OKHttp initialisation
 */
public class HttpClientInit {

    private Context context;

    private Cache cache;

    HttpClientInit(Context context) {
        this.context = context;
    }

    public Completable start() {
        return Completable.fromAction(this::setupHttpClient);
    }

    private void setupHttpClient() {
        // Only the factory is set here; clients are built later, whenever the provider asks for
        // one.
        OkHttpClientProvider.setOkHttpClientFactory(this::buildHttpClient);
    }

    private OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder()
                .cache(getCache())
                .cookieJar(new ReactCookieJarContainer())
                .build();
    }

    /**
     * synchronized so that builds running at the same time still get one lazily created Cache,
     * sized 200L * 1024 * 1024 = 209,715,200 bytes and kept in the app cache directory.
     */
    private synchronized Cache getCache() {
        if (cache == null) {
            cache = new Cache(context.getCacheDir(), 200L * 1024 * 1024);
        }
        return cache;
    }
}
