package com.sky.core.player.sdk.injection2

import android.net.ConnectivityManager
import android.net.NetworkRequest
import java.util.Timer
import org.kodein.di.DI
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

/**
 * Binds the timer, the network request and the connectivity service.
 */
internal object ServiceBindings2 : (DI.b_2) -> Unit {

    /**
     * Timer and NetworkRequest use the org.kodein.di.a.n form, which takes no argument.
     * ConnectivityManager uses the org.kodein.di.a.v form with a_6 and true, matching the
     * BookmarkManager binding in SingleBindings.
     */
    override fun invoke(builder: DI.b_2) {
        val timerBinder = builder.a(
            typeToken(TimerBindingTypeReference().superType) as TypeToken<Timer>,
            null,
            null
        )
        // contextBuilder and scopeBuilder are two casts of the same builder. The first serves both
        // provider bindings and the second the ConnectivityManager binding.
        val contextBuilder = builder as DI.a_2.a_3<Any>
        timerBinder.a(org.kodein.di.a.n(
            contextBuilder.a(),
            typeToken(TimerTypeReference().superType) as TypeToken<Timer>,
            TimerProvider
        ))
        val networkRequestBinder = builder.a(
            typeToken(NetworkRequestBindingTypeReference().superType) as TypeToken<NetworkRequest>,
            null,
            null
        )
        networkRequestBinder.a(org.kodein.di.a.n(
            contextBuilder.a(),
            typeToken(NetworkRequestTypeReference().superType) as TypeToken<NetworkRequest>,
            NetworkRequestProvider
        ))
        val connectivityBinder = builder.a(
            typeToken(ConnectivityManagerBindingTypeReference().superType) as TypeToken<ConnectivityManager>,
            null,
            null
        )
        val scopeBuilder = builder as DI.a_2.b_2<Any>
        connectivityBinder.a(org.kodein.di.a.v(
            scopeBuilder.b(),
            scopeBuilder.a(),
            typeToken(ConnectivityManagerTypeReference().superType) as TypeToken<ConnectivityManager>,
            org.kodein.di.a.x.a_6,
            true,
            ConnectivityManagerProvider
        ))
    }
}
