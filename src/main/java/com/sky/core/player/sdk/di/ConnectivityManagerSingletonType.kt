package com.sky.core.player.sdk.di

import android.net.ConnectivityManager
import org.kodein.type.TypeReference

/**
 * Captures the same ConnectivityManager type as ConnectivityManagerBindType, in a separate class.
 */
internal class ConnectivityManagerSingletonType : TypeReference<ConnectivityManager>()
