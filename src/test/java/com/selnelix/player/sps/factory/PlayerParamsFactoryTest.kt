/*
 * Checks the VOD params factory returned by SpsPlaybackFactory.create, which turns video metadata,
 * a PlaybackPrepModel and an optional ad config into PlayerParams. An SpsApi proxy answers the two
 * stored ids. A shared AdSmartConfig holds different linear and VOD values, so the ad assertions
 * show which pair was picked. One test resumes from a bookmark with ads, and the other opts out of
 * bookmarks with no ad config.
 */
package com.selnelix.player.sps.factory

import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.player.config.ads.AdSmartConfig
import com.selnelix.player.model.ContentIdType
import com.selnelix.player.model.ResumePolicy
import com.selnelix.player.model.VideoMetaData
import com.selnelix.player.sps.SpsApi
import com.selnelix.playout.PlaybackPrepModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerParamsFactoryTest {

    // the SPS manager's stored ids, as the vault would hand them back
    private val spsApi = Proxy.newProxyInstance(SpsApi::class.java.classLoader, arrayOf(SpsApi::class.java)) { _, method, _ ->
        when (method.name) {
            "getConvivaProfileId" -> "conviva-profile"
            "getVelnodexId" -> "velnodex-id"
            else -> null
        }
    } as SpsApi

    /**
     * Linear and VOD get distinct csid and network values, so the advertising assertions prove the
     * VOD pair is the one copied.
     */
    private val adConfig = AdSmartConfig.defaultBuilder()
        .setCsidVod("csid-vod").setVodNetworkId("network-vod")
        .setCsidLinear("csid-linear").setLinearNetworkId("network-linear")
        .setVelnoDexFeatures("features")
        .setLinearAdsEnabled(false).setVodAdsEnabled(true)
        .build()

    @Test
    fun aVodWithABookmarkResumesThereAndCarriesItsAdTargeting() {
        val video = VideoMetaData.builderWithDefaults()
            .setVideoType(PlayerContentType.VOD_OTT)
            .setAssetId("asset-1")
            .setServiceKey("variant-1")
            .setColorPalette(ColorPalette.builder().build())
            .classification("15")
            .build()

        // The prep model's 90 comes back as playPosition 90000, so the factory multiplies it by
        // 1000. Only the second flag differs from the opt-out test, and here it is false.
        val params = SpsPlaybackFactory.create(PlayerContentType.VOD_OTT)
            .create(video, PlaybackPrepModel.create(false, false, 90, true), adConfig, spsApi)

        // a provider variant id wins over the asset id, and the id type says so
        assertEquals("variant-1", params.contentId)
        assertEquals(ContentIdType.PROVIDER_VARIANT_ID, params.ovpType)
        assertEquals(ResumePolicy.ALWAYS_PLAY_VOD_FROM_BOOKMARK, params.resumeStrategy)
        // 90 from the prep model times 1000 gives 90000 milliseconds.
        assertEquals(90000L, params.playPosition)
        val ads = params.playerSessionMetadata!!.advertisingData!!
        // Version takes the first stored id and playUrl the second. Network id and csid are the
        // VOD values, and the ad content id is the service key, not the asset id.
        assertEquals(listOf("conviva-profile", "velnodex-id", "network-vod", "csid-vod", "variant-1"),
            listOf(ads.version, ads.playUrl, ads.networkId, ads.csid, ads.contentId))
        // No input here sets the buffering limit, so this pins the value the factory itself
        // supplies.
        assertEquals(60000L, params.playerSessionMetadata!!.bufferingLimitInMilliseconds)
    }

    @Test
    fun optingOutOfBookmarksPlaysFromTheBeginning() {
        val video = VideoMetaData.builderWithDefaults()
            .setVideoType(PlayerContentType.VOD_OTT)
            .setAssetId("asset-1")
            .setColorPalette(ColorPalette.builder().build())
            .classification("15")
            .build()

        // Passing null for the ad config and true as the second prep flag is what changes the id
        // type, the resume policy and the advertising data.
        val params = SpsPlaybackFactory.create(PlayerContentType.VOD_OTT)
            .create(video, PlaybackPrepModel.create(false, true, 90, true), null, spsApi)

        // Without a service key, the asset id becomes the content id.
        assertEquals("asset-1", params.contentId)
        assertEquals(ContentIdType.ASSET_ID, params.ovpType)
        assertEquals(ResumePolicy.ALWAYS_PLAY_VOD_FROM_BEGINNING, params.resumeStrategy)
        // Session metadata is still present, as the non-null assertion requires, but it carries no
        // advertising data when the ad config is null.
        assertEquals(null, params.playerSessionMetadata!!.advertisingData)
    }
}
