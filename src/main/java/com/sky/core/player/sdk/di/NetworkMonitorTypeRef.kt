/*
 * Kodein type token for the NetworkMonitor type, not the NetworkMonitorImpl that
 * NetworkMonitorFactory returns.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.NetworkMonitor
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class NetworkMonitorTypeRef : TypeToken<NetworkMonitor> by generic<NetworkMonitor>()
