package com.sky.core.player.sdk.injection2

import android.net.NetworkRequest
import org.kodein.type.TypeReference

/**
 * Captures NetworkRequest, the same type NetworkCallbackRequestType captures.
 */
class NetworkRequestType: TypeReference<NetworkRequest>()
