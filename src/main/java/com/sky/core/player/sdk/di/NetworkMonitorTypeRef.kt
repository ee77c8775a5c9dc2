package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.NetworkMonitor
import org.kodein.type.TypeReference

/**
 * Token for the NetworkMonitor interface, though NetworkMonitorFactory returns NetworkMonitorImpl.
 */
internal class NetworkMonitorTypeRef : TypeReference<NetworkMonitor>()
