package com.sky.core.player.sdk.injection2

import android.net.ConnectivityManager
import android.net.NetworkRequest
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider
import org.kodein.di.singleton
import java.util.Timer

/**
 * Binds the timer, the network request and the connectivity service.
 */
internal object ServiceBindings2 : (DI.Builder) -> Unit {

    /**
     * Timer and NetworkRequest are providers, built anew on every lookup. ConnectivityManager is a
     * singleton, like the BookmarkManager binding in SingleBindings.
     */
    override fun invoke(builder: DI.Builder) {
        builder.bind<Timer>() with builder.provider(creator = TimerProvider)
        builder.bind<NetworkRequest>() with builder.provider(creator = NetworkRequestProvider)
        builder.bind<ConnectivityManager>() with builder.singleton(creator = ConnectivityManagerProvider.instance)
    }
}
