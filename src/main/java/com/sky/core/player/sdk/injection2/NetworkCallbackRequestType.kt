package com.sky.core.player.sdk.injection2

import android.net.NetworkRequest
import org.kodein.type.TypeReference

/**
 * Captures NetworkRequest, identical to NetworkRequestType despite the different name.
 */
class NetworkCallbackRequestType : TypeReference<NetworkRequest>()
