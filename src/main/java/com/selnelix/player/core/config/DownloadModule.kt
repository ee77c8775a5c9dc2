package com.selnelix.player.core.config

import android.content.Context
import com.selnelix.corecomponents.util.image.ImagePreloader
import com.selnelix.downloads.Downloads
import com.selnelix.downloads.DownloadsComponent
import com.selnelix.ovp.OvpSessionApi
import com.selnelix.player.core.OvpPlaybackApi
import com.selnelix.player.core.control.PlayerSdkWrapper
import com.selnelix.player.core.drm.DrmLicenseManager
import com.selnelix.player.core.mapper.OvpResponseMapper
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.ovp.OvpServiceMarker

class DownloadModule {

    /**
     * Shared inside the player module. Every DrmLicenseManager built by createDownloader wraps this
     * same instance.
     */
    internal val playerGateway: PlayerSdkWrapper by lazy {
        PlayerSdkWrapper(CoreSDK.getOrCreateInstance())
    }

    private val eventsHub: OvpResponseMapper by lazy {
        OvpResponseMapper()
    }

    fun createDownloader(context: Context, enabled: Boolean, imageSaver: ImagePreloader): Downloads {
        return DownloadsComponent(context, enabled, DrmLicenseManager(playerGateway), imageSaver)
    }

    /**
     * Each call returns a new OvpPlaybackApi, but all of them share this module's single
     * OvpResponseMapper.
     */
    fun createPlaybackApi(ovpApi: OvpSessionApi): OvpServiceMarker {
        return OvpPlaybackApi(
            eventTranslator = eventsHub,
            ovpApi = ovpApi
        )
    }
}
