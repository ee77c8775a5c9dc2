package com.sky.core.player.sdk.di

import android.net.ConnectivityManager
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps ConnectivityManager as the generic type at runtime.
 */
internal class ConnectivityManagerBindType : TypeReference<ConnectivityManager>()
