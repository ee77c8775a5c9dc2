package com.sky.core.player.sdk.di

import android.net.ConnectivityManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() keeps ConnectivityManager as the generic type at runtime.
 */
internal class ConnectivityManagerBindType : TypeToken<ConnectivityManager> by generic<ConnectivityManager>()
