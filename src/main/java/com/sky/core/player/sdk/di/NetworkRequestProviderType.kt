/*
 * Kodein TypeToken for NetworkRequest, built by delegating to generic().
 */
package com.sky.core.player.sdk.di

import android.net.NetworkRequest
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class NetworkRequestProviderType : TypeToken<NetworkRequest> by generic<NetworkRequest>()
