/*
 * Kodein type token for NetworkRequest, the same type NetworkRequestType captures.
 */
package com.sky.core.player.sdk.injection2

import android.net.NetworkRequest
import org.kodein.type.TypeToken
import org.kodein.type.generic

class NetworkCallbackRequestType : TypeToken<NetworkRequest> by generic<NetworkRequest>()
