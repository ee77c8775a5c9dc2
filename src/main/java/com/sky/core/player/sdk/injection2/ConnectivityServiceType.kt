/*
 * Kodein type token for ConnectivityManager, the same type ConnectivityManagerType captures.
 */
package com.sky.core.player.sdk.injection2

import android.net.ConnectivityManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ConnectivityServiceType : TypeToken<ConnectivityManager> by generic<ConnectivityManager>()
