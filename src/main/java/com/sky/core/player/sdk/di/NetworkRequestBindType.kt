package com.sky.core.player.sdk.di

import android.net.NetworkRequest
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() keeps NetworkRequest as the generic type at runtime.
 */
internal class NetworkRequestBindType : TypeToken<NetworkRequest> by generic<NetworkRequest>()
