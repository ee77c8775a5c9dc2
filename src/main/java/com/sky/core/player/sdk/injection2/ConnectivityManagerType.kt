package com.sky.core.player.sdk.injection2

import android.net.ConnectivityManager
import org.kodein.type.TypeReference

/**
 * Captures ConnectivityManager, the same type ConnectivityServiceType captures.
 */
class ConnectivityManagerType : TypeReference<ConnectivityManager>()
