/*
 * Kodein type token for ConnectivityManager; ConnectivityServiceType captures the same type.
 */
package com.sky.core.player.sdk.injection2

import android.net.ConnectivityManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ConnectivityManagerType : TypeToken<ConnectivityManager> by generic<ConnectivityManager>()
