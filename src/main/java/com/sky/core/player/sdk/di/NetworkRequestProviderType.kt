package com.sky.core.player.sdk.di

import android.net.NetworkRequest
import org.kodein.type.TypeReference

/**
 * Captures the same NetworkRequest type as NetworkRequestBindType, in a separate class.
 */
internal class NetworkRequestProviderType : TypeReference<NetworkRequest>()
