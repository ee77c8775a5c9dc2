/*
 * Returns true only for a CDN_FAILOVER error on an SSAI-modified session whose resultCode is
 * nonzero. A zero resultCode or any other error code gives false.
 */
package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.error.PlayerErrorCode
import com.sky.core.player.addon.common.playback.PlaybackRequest

fun PlaybackRequest.PlaybackSession.SsaiModifiedSession.hasVelnoDexBootstrapErrorCode(error: CommonPlayerError): Boolean =
    error.code == PlayerErrorCode.CDN_FAILOVER.code && resultCode != 0
