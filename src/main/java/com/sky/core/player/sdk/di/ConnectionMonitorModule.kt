/*
 * Kodein module of Android networking dependencies: a fresh Timer and an internet-capable
 * NetworkRequest per lookup, plus one shared ConnectivityManager.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.Timer
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

internal val connectionMonitorModule: DI.Module = DI.Module("ConnectionMonitor") {
    // Bound with provider rather than singleton, so each injection gets its own Timer.
    bind<Timer>() with provider {
        Timer()
    }

    bind<NetworkRequest>() with provider {
        NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
    }

    bind<ConnectivityManager>() with singleton {
        // Needs a Context bound in the same container; the manager is resolved on first use and
        // then cached.
        instance<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
}
