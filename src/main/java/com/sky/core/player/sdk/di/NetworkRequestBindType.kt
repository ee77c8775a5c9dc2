package com.sky.core.player.sdk.di

import android.net.NetworkRequest
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps NetworkRequest as the generic type at runtime.
 */
internal class NetworkRequestBindType : TypeReference<NetworkRequest>()
