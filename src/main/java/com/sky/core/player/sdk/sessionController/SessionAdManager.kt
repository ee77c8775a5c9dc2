/*
 * Declares ad handling for a session: fetchAds suspends while fetching ads for a playout, reports
 * progress through a callback and returns a PlayoutResponse paired with the fetch result;
 * configureAdSession sets up the ad session from item, options and metadata; toAdResponse derives
 * a nullable AdSession from a playout.
 */
package com.sky.core.player.sdk.sessionController

import ads.AdsFetchResult
import com.sky.core.player.sdk.addon.AddonManager
import media.AdSession
import metadata.SessionMetadata
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.data.UserMetadata

interface SessionAdManager {
    suspend fun fetchAds(
        playoutResponse: PlayoutResponse,
        sessionItem: SessionItem,
        enableAdId: Boolean,
        isPrefetch: Boolean,
        onFetchingAdsEvent: (AddonManager.AdsFetchEvent) -> Unit
    ): Pair<PlayoutResponse, AdsFetchResult>

    fun configureAdSession(
        sessionItem: SessionItem,
        sessionOptions: SessionOptions,
        clientData: UserMetadata?,
        sessionMetadata: SessionMetadata?
    )

    fun toAdResponse(playoutResponse: PlayoutResponse): AdSession?
}
