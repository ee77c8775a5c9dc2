/*
 * Kodein TypeToken for ConnectivityManager, taking its type information from generic().
 */
package com.sky.core.player.sdk.di

import android.net.ConnectivityManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class ConnectivityManagerSingletonType : TypeToken<ConnectivityManager> by generic<ConnectivityManager>()
