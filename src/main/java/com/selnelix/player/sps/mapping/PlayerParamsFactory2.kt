/*
 * Builds the PlayerParams for one video from its metadata, its playback-prep bookmark data,
 * optional ad configuration and SPS identifiers. create feeds everything through private helpers
 * that pick the content id and its id type, correct the content type for short-form assets,
 * convert the bookmark from seconds to milliseconds and choose a resume policy. The same resume
 * policy decision sets the builder's resume strategy and the session start time of downloads, so
 * both follow one set of rules. The only state shared between calls is the video type fixed at
 * construction.
 */
package com.selnelix.player.sps.mapping

import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.player.config.ads.AdSmartConfig
import com.selnelix.player.model.AdvertisingData
import com.selnelix.player.model.ContentIdType
import com.selnelix.player.model.PlayerParams
import com.selnelix.player.model.PlayerSessionMetadata
import com.selnelix.player.model.ResumePolicy
import com.selnelix.player.model.VideoMetaData
import com.selnelix.player.sps.SpsApi
import com.selnelix.playout.PlaybackPrepModel
import java.util.concurrent.TimeUnit

/**
 * This class build a [PlayerParams] object for each video type
 * @param videoType, This will be set at creation time and will have final access variable
 * @see PlayerParamsFactory
 */
internal class PlayerParamsFactory2 constructor(private val videoType: PlayerContentType) : PlayerParamsFactory {

    /**
     * The bookmark offset is computed here for the play position and again inside the session
     * metadata; both read the same bookmark.
     */
    override fun create(videoMetaData: VideoMetaData,
                        playbackPrepModel: PlaybackPrepModel,
                        config: AdSmartConfig?,
                        spsService: SpsApi
    ): PlayerParams = PlayerParams.builder()
            .setContentId(chooseId(getContentId(videoMetaData), videoMetaData.category))
            .setRecordId(videoMetaData.endTime)
            .setUrl(videoMetaData.brandName)
            .setVideoType(getCorrectedVideoType(videoMetaData))
            .setPlayPosition(getStartOffsetMillis(playbackPrepModel))
            .setResumeStrategy(getPlayAction(videoMetaData, playbackPrepModel))
            .setBuffering(false)
            .setLinearPinEnabled(playbackPrepModel.isLinearPinPromptEnabled)
            .setOvpType(getContentIdType(videoMetaData))
            .setPlayerSessionMetadata(buildPlayerSessionMetaData(videoMetaData, playbackPrepModel, config, spsService))
            .build()

    /**
     * For linear OTT the category replaces the id and may be null; every other type uses the
     * service key or asset id from getContentId.
     */
    private fun chooseId(id: String, category: String?): String? {
        return if (videoType.isLinearOtt()) category else id
    }

    private fun getContentId(videoData: VideoMetaData): String {
        // A non-empty service key wins, otherwise the asset id is used; getContentIdType applies
        // the same test, so the id type matches this choice.
        return if (!videoData.serviceKey.isNullOrEmpty()) videoData.serviceKey else videoData.assetId
    }

    private fun getContentIdType(videoData: VideoMetaData): ContentIdType {
        return if (!videoData.serviceKey.isNullOrEmpty()) ContentIdType.PROVIDER_VARIANT_ID else ContentIdType.ASSET_ID
    }

    private fun getCorrectedVideoType(videoData: VideoMetaData): PlayerContentType? {
        // Short-form assets, recognised by their device profile, play as PREVIEW whatever their
        // stated video type.
        return if (ContentType.TYPE_ASSET_SHORTFORM == videoData.deviceProfile) {
            PlayerContentType.PREVIEW
        } else {
            videoData.videoType
        }
    }

    /**
     * Fields are passed by position, so their order must match the PlayerSessionMetadata
     * constructor; the trailing null and false fill the two parameters before the buffering limit.
     */
    private fun buildPlayerSessionMetaData(videoData: VideoMetaData,
                                           resumePoint: PlaybackPrepModel,
                                           config: AdSmartConfig?,
                                           spsVideo: SpsApi): PlayerSessionMetadata = PlayerSessionMetadata(
            videoData.language,
            videoData.duration,
            getPlayerStartTime(getStartOffsetMillis(resumePoint), videoData, resumePoint),
            videoData.deviceProfile,
            videoData.episodeNumber,
            videoData.logoUrl,
            videoData.analyticsId,
            videoData.rating,
            videoData.logoUrl,
            videoData.synopsis,
            videoData.posterUrl,
            videoData.backgroundUrl,
            videoData.seriesId,
            buildAdvertisingData(videoData, config, spsVideo),
            null,
            false,
            bufferingLimitInMilliseconds = when (videoData.videoType) {
                // The buffering limit is one minute for VOD OTT and 15 seconds for linear OTT;
                // other types get null.
                PlayerContentType.VOD_OTT -> 60000L
                PlayerContentType.LINEAR_OTT -> 15000L
                else -> null
            }
    )

    /**
     * Only downloads get a start time: 0 when the resume policy is play from beginning, otherwise
     * the bookmark offset. For example, a 90 s bookmark that is not opted out and not past
     * data.position gives 90000. Streams get null.
     */
    private fun getPlayerStartTime(startOffsetMillis: Long, videoData: VideoMetaData, resumePoint: PlaybackPrepModel): Long? {
        return if (isDownload(videoData)) {
            if (getPlayAction(videoData, resumePoint) == ResumePolicy.ALWAYS_PLAY_VOD_FROM_BEGINNING) {
                VALUE_PLAY_FROM_BEGINNING
            } else {
                startOffsetMillis
            }
        } else {
            null
        }
    }

    private fun buildAdvertisingData(videoData: VideoMetaData,
                                     config: AdSmartConfig?,
                                     spsData: SpsApi): AdvertisingData? {
        val contentId = getContentId(videoData)
        // Without ad configuration no advertising data is built at all.
        if (config == null) {
            return null
        }
        // Types other than linear or VOD OTT keep an empty csid and network id.
        var csid = ""
        var networkId = ""
        if (videoData.videoType == PlayerContentType.LINEAR_OTT) {
            csid = config.csidLinear
            networkId = config.linearNetworkId
        } else if (videoData.videoType == PlayerContentType.VOD_OTT) {
            csid = config.csidVod
            networkId = config.vodNetworkId
        }
        return AdvertisingData(
                spsData.convivaProfileId,
                spsData.velnodexId,
                networkId,
                csid,
                contentId,
                config.velnoDexFeatures,
                config.isLinearAdsEnabled,
                config.isVodAdsEnabled
        )
    }

    /**
     * Play-from-beginning is checked first, so it overrides a resumable bookmark; resuming from
     * the bookmark applies only to VOD OTT.
     */
    private fun getPlayAction(videoData: VideoMetaData, resumePoint: PlaybackPrepModel): ResumePolicy {
        return when {
            shouldPlayFromBeginning(videoData, resumePoint) -> ResumePolicy.ALWAYS_PLAY_VOD_FROM_BEGINNING
            shouldResume(videoData, resumePoint) -> ResumePolicy.ALWAYS_PLAY_VOD_FROM_BOOKMARK
            else -> ResumePolicy.NONE
        }
    }

    private fun shouldResume(data: VideoMetaData, resumePoint: PlaybackPrepModel): Boolean =
            resumePoint.shouldResume() && data.videoType == PlayerContentType.VOD_OTT


    /**
     * Any one of three conditions forces a start from zero: the user opted out of bookmarks, or,
     * for downloads only, the bookmark lies past the item's position or within its first minute.
     */
    private fun shouldPlayFromBeginning(data: VideoMetaData, resumePoint: PlaybackPrepModel): Boolean =
            isForcedStart(resumePoint) || isBookmarkRestorable(data, resumePoint) || isBookmarkNearStart(data, resumePoint)

    /**
     * The offset is in milliseconds here; a 45 s bookmark gives 45000, which is below 60000, so a
     * download restarts from zero.
     */
    protected fun isBookmarkNearStart(videoMetaData: VideoMetaData, playbackPrepModel: PlaybackPrepModel): Boolean =
            isDownload(videoMetaData) && getStartOffsetMillis(playbackPrepModel) < NEAR_START_THRESHOLD_DOWNLOADS

    protected fun isForcedStart(playbackPrepModel: PlaybackPrepModel): Boolean = playbackPrepModel.isBookmarkOptedOut

    protected fun isBookmarkRestorable(videoMetaData: VideoMetaData, playbackPrepModel: PlaybackPrepModel): Boolean =
            isDownload(videoMetaData) && isPastBookmarkThreshold(getStartOffsetMillis(playbackPrepModel), videoMetaData)

    private fun isDownload(data: VideoMetaData): Boolean = data.videoType == PlayerContentType.DOWNLOADS

    /**
     * Converts the bookmark back to whole seconds and compares it with data.position as seconds;
     * for example, a bookmark of 120 s against position 100 gives true.
     */
    private fun isPastBookmarkThreshold(startOffset: Long, data: VideoMetaData): Boolean =
            TimeUnit.MILLISECONDS.toSeconds(startOffset) > data.position

    /**
     * The bookmark is in seconds; for example, 90 becomes 90000 ms.
     */
    private fun getStartOffsetMillis(resumePoint: PlaybackPrepModel): Long = TimeUnit.SECONDS.toMillis(resumePoint.bookmark.toLong())

    companion object {
        // Start time reported for downloads that must play from the beginning.
        const val VALUE_PLAY_FROM_BEGINNING: Long = 0
        // One minute in milliseconds; download bookmarks below this restart from zero.
        const private val NEAR_START_THRESHOLD_DOWNLOADS: Long = 60000
    }
}
