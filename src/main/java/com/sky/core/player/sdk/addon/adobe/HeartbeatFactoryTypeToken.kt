/*
 * Kodein type token for AdobeMediaHeartbeatFactory, reachable from public inline functions.
 */
package com.sky.core.player.sdk.addon.adobe
import org.kodein.type.TypeToken
import org.kodein.type.generic


@PublishedApi
internal class HeartbeatFactoryTypeToken : TypeToken<AdobeMediaHeartbeatFactory> by generic<AdobeMediaHeartbeatFactory>()
