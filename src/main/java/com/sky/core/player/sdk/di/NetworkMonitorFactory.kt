package com.sky.core.player.sdk.di

import android.content.Context
import com.sky.core.player.sdk.util.NetworkMonitorImpl
import org.kodein.di.bindings.BindingDI

/**
 * Factory for creating NetworkMonitor instances from Context in Kodein DI.
 */
internal object NetworkMonitorFactory : (BindingDI<Any>, Context) -> NetworkMonitorImpl {
    override fun invoke(di: BindingDI<Any>, context: Context): NetworkMonitorImpl {
        // Hands on the application context, never the given one, so a short-lived Activity is not
        // passed in.
        return NetworkMonitorImpl(context.applicationContext)
    }
}
