package com.sky.core.player.sdk.addon.comscore

/**
 * A collection of keys used for the ComScore [StreamingMetadata] fields.
 */
enum class StreamingMetadataKey(val label: String) {
    /**
     * Denotes whether the tracked user has opted into advertising tracking or not.
     *
     * - **1:** Tracked user has consented to advertising tracking.
     * - **0:** Tracked user has not consented to advertising tracking.
     */
    AdvertisingTrackingUserConsent("cs_ucfr"),
    /**
     * The name of the underlying platform that the player is being used on.
     */
    PlatformName("ns_ap_pfm"),
    /**
     * The current platform version.
     */
    PlatformVersion("ns_ap_pfv"),
    /**
     * The model of the device being used.
     */
    DeviceModel("ns_ap_device"),
    /**
     * A publisher specific unique identifier for the device.
     */
    PublisherSpecificUniqueDeviceId("ns_ap_id"),
    /**
     * A unique identifier for the content being played.
     */
    ContentId("ns_st_ci"),
    /**
     * The length of the content.
     */
    AssetLength("ns_st_cl"),
    /**
     * The content publisher or content protection organization.
     */
    PublisherBrand("ns_st_pu"),
    /**
     * The full title of the content's program.
     */
    ProgramTitle("ns_st_pr"),
    /**
     * A unique identifier the program being playing.
     */
    ProgramId("ns_st_tpt"),
    /**
     * The full title of the content's episode.
     */
    EpisodeTitle("ns_st_ep"),
    /**
     * A unique identifier the program's episode that is being played.
     */
    EpisodeId("ns_st_tep"),
    /**
     * The number for the content's season.
     */
    SeasonNumber("ns_st_sn"),
    /**
     * The episode number of the content e.g S1 E13 would be "13".
     */
    EpisodeNumber("ns_st_en"),
    /**
     * The genre of the content e.g Mystery, Thriller, Sci-Fi etc.
     */
    ContentGenre("ns_st_ge"),
    /**
     * Whether or not the content contains ads.
     *
     * - **1:** The content contains ads.
     * - **0:** The content does not contain ads.
     */
    AdvertisementLoadFlag("ns_st_ia"),
    /**
     * The date that the video first went out in digital/SVOD spaces.
     */
    DigitalAirdate("ns_st_ddt"),
    /**
     * The date that the video first went out in TV/MVPD spaces.
     */
    TVAirdate("ns_st_tdt"),
    /**
     * The short name of the station that the program went out on.
     */
    StationTitle("ns_st_st"),
    /**
     * Nielsen's VideoMetrix format is used for this metadata value.
     */
    VideoMetrixDictC3("c3"),
    /**
     * Nielsen's VideoMetrix format is used for this metadata value.
     */
    VideoMetrixDictC4("c4"),
    /**
     * Nielsen's VideoMetrix format is used for this metadata value. This should be {MPAA Rating}_{TV Rating}_{Full Genre List}
     */
    VideoMetrixDictC6("c6"),
    /**
     * Whether the episode of the content is a full episode or a clip.
     */
    CompleteEpisodeFlag("ns_st_ce"),
    /**
     * The feed type of the content.
     */
    FeedType("ns_st_ft"),
    /**
     * The complete URL for the ad tags delivered to the client.
     */
    AdTagUrl("cs_ad_tu")
}
