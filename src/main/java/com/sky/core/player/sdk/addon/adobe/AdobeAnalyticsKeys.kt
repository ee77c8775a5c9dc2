package com.sky.core.player.sdk.addon.adobe

/**
 * Groups the metadata keys used in Adobe tracking.
 */
class AdobeAnalyticsKeys {

    /**
     * Enum keys for Identity tracking.
     *
     * @property key The string key corresponding to the user/device identity metadata.
     */
    enum class IdentityKey(val key: String) {
        TrackingID("trackingid"),
        PersonaId("personaid")
    }

    /**
     * Enum keys for Playhead tracking.
     *
     * @property key The string key corresponding to the playhead position metadata.
     */
    enum class PlayheadKey(val key: String) {
        Playhead("playhead")
    }

    /**
     * Enum keys for Player Information tracking.
     *
     * @property key The string key corresponding to the player information metadata.
     */
    enum class PlayerInfoKey(val key: String) {
        PlayerName("playerName"),
        PlayerVersion("playerVersion")
    }

    /**
     * Enum keys for Advertisement tracking.
     *
     * @property key The string key corresponding to the advertisement metadata.
     */
    enum class AdvertKey(val key: String) {
        /**
         * Uses Adobe's dotted a.media key namespace, unlike the plain custom keys in the other
         * groups.
         */
        AdvertPlayerName("a.media.ad.playerName")
    }

    /**
     * Enum keys for Application Information tracking.
     *
     * @property key The string key corresponding to the application information metadata.
     */
    enum class AppInfoKey(val key: String) {
        Name("appName"),
        Version("appVersion"),
        Platform("platform")
    }

    /**
     * Enum keys for Video Metadata.
     *
     * @property key The string key corresponding to the video metadata.
     */
    enum class VideoTimeKey(val key: String) {
        /**
         * Date, day, hour and minute relate to the zone reported under the TimeZone key.
         */
        Date("videodate"),
        Day("videoday"),
        Hour("videohour"),
        Minute("videominute"),

        /**
         * The time zone for time-specific properties
         */
        TimeZone("videoTimeZone")
    }

    /**
     * Enum keys for Video Metadata.
     *
     * @property key The string key corresponding to the video metadata.
     */
    enum class VideoMetadataKey(val key: String) {
        Gtm("videogtm"),
        SportCategory("videoSport"),
        SportLeague("videoLeague"),
        Network("videoNetwork"),
        Program("videoProgram"),
        SeasonNumber("videoSeason"),
        EpisodeNumber("videoEpisode"),
        EpisodeTitle("videoEpisodeTitle"),
        Status("videostatus"),
        StreamSubType("subtype"),
        /**
         * Map keys are case-sensitive, so the mixed casing here (Genre, videoTimeZone, videogtm)
         * has to be kept exactly.
         */
        Genre("Genre"),
        Language("language"),
        VideoInitiate("videoinitiate"),
        VideoExperience("videoexperience"),
        VideoPlaylist("videoplaylist"),
        VideoItemNumber("videoitemnumber"),
        VideoCuration("videocuration"),
        CoppaApplies("coppa"),
        Channel("channel"),
        Name("name"),
        FirstAirDate("videoFirstAirDate"),
        PublishDate("videoPubDate"),
        StartTime("startTime"),
        /**
         * These are metadata keys. They are separate from the stream type given to the media
         * object and the channel given to the heartbeat config.
         */
        StreamType("streamType"),
        MediaId("mediaId"),
        Position("position"),
        Asset("asset"),
        Length("length"),
        StreamId("streamid"),
        Screen("screen");
    }
}
