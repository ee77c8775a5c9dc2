package com.sky.core.player.sdk.injection2

import android.net.ConnectivityManager
import org.kodein.type.TypeReference

/**
 * Captures ConnectivityManager, identical to ConnectivityManagerType despite the different name.
 */
class ConnectivityServiceType : TypeReference<ConnectivityManager>()
