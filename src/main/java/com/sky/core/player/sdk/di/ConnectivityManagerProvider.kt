/*
 * Creates the Android ConnectivityManager system service for Kodein from the application Context
 * bound under the "APPLICATION_CONTEXT" tag.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import android.net.ConnectivityManager
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.direct
import org.kodein.di.instance

internal object ConnectivityManagerProvider : (NoArgBindingDI<out Any>) -> ConnectivityManager {
    override fun invoke(di: NoArgBindingDI<out Any>): ConnectivityManager {
        return createConnectivityManager(di)
    }

    fun createConnectivityManager(di: NoArgBindingDI<out Any>): ConnectivityManager {
        // The Context is resolved through the enclosing container, so one must be bound with that
        // exact tag or resolution fails.
        val androidCtx: Context = di.di.direct.instance("APPLICATION_CONTEXT")
        return androidCtx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
}
