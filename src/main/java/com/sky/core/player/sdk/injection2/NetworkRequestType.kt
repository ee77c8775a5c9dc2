/*
 * Kodein type token for NetworkRequest, like NetworkCallbackRequestType.
 */
package com.sky.core.player.sdk.injection2

import android.net.NetworkRequest
import org.kodein.type.TypeToken
import org.kodein.type.generic

class NetworkRequestType: TypeToken<NetworkRequest> by generic<NetworkRequest>()
