/*
 * Holds the string keys, gathered as companion-object values, under which the Conviva add-on names
 * client settings, content and ad metadata, player states, playback metrics and events.
 */
package com.sky.core.player.sdk.addon.conviva.data

import com.conviva.sdk.ConvivaSdkConstants.Events
import com.conviva.sdk.ConvivaSdkConstants.PlayerState

/**
 * Has no instance members, so every key is read through the companion, as in
 * NativeConvivaKeys.GATEWAY_URL.
 */
class NativeConvivaKeys {

    companion object {
        // CLIENT SETTINGS METADATA
        val GATEWAY_URL = "gatewayUrl"
        val LOG_LEVEL = "logLevel"

        /// ASSET METADATA
        val STREAM_URL = "Conviva.streamUrl"
        val ASSET_NAME = "Conviva.assetName"

        // SYSTEM METADATA
        val IS_LIVE = "Conviva.isLive"
        val PLAYER_NAME = "Conviva.playerName"
        val VIEWER_ID = "Conviva.viewerId"
        val DEFAULT_RESOURCE = "Conviva.defaultResource";
        val DURATION = "Conviva.duration"
        val ENCODED_FRAME_RATE = "Conviva.encodedFrameRate"
        /**
         * The constant name and its string differ: the key sent is "Conviva.offlinePlayback", with
         * no "is".
         */
        val IS_OFFLINE_PLAYBACK = "Conviva.offlinePlayback"
        val PREFETCH = "prefetch"

        val FRAMEWORK_NAME = "Conviva.framework"
        val FRAMEWORK_VERSION = "Conviva.frameworkVersion"

        /**
         * These values are whatever toString() of the SDK's PlayerState enum returns, so they
         * follow the linked SDK rather than a literal here. They are fixed once the companion is
         * initialised.
         */
        val PLAYER_STATE_STOPPED: String = PlayerState.STOPPED.toString()
        val PLAYER_STATE_PLAYING: String = PlayerState.PLAYING.toString()
        val PLAYER_STATE_BUFFERING: String = PlayerState.BUFFERING.toString()
        val PLAYER_STATE_PAUSED: String = PlayerState.PAUSED.toString()

        val PLAYER_STATE_UNKNOWN: String = PlayerState.UNKNOWN.toString()

        // Playback statistics keys
        val PLAYBACK_METRIC_PLAYER_STATE = "Conviva.playback_state"

        val PLAYBACK_METRIC_BITRATE = "Conviva.playback_bitrate"

        val PLAYBACK_METRIC_AVG_BITRATE = "Conviva.playback_avg_bitrate"

        val PLAYBACK_METRIC_ENCODED_FRAMERATE = "Conviva.playback_encoded_frame_rate"

        val PLAYBACK_METRIC_PLAY_HEAD_TIME = "Conviva.playback_head_time"

        val PLAYBACK_METRIC_BUFFER_LENGTH = "Conviva.playback_buffer_length"


        val PLAYBACK_METRIC_RESOLUTION = "Conviva.playback_resolution"

        /**
         * The rendered rate uses "playback_frame_rate", while the encoded rate above uses
         * "playback_encoded_frame_rate". Do not swap them.
         */
        val PLAYBACK_METRIC_RENDERED_FRAMERATE = "Conviva.playback_frame_rate"


        val PLAYBACK_METRIC_SEEK_STARTED = "Conviva.playback_seek_started"

        val PLAYBACK_METRIC_SEEK_ENDED = "Conviva.playback_seek_ended"


        val PLAYBACK_METRIC_CDN_IP = "Conviva.playback_cdn_ip"

        val PLAYBACK_METRIC_DROPPED_FRAMES_COUNT = "Conviva.playback_dropped_frames_count"

        // Playback events, taken from the Conviva SDK event names
        val USER_WAIT_STARTED: String = Events.USER_WAIT_STARTED.toString()

        /**
         * Both wait-event names come from toString() of the SDK's Events enum, in the same way as
         * the player states.
         */
        val USER_WAIT_ENDED: String = Events.USER_WAIT_ENDED.toString()

        // Content and Ad metadata
        val METADATA_STREAM_URL = "Conviva.streamUrl"

        /**
         * These metadata keys hold the same strings as STREAM_URL, ASSET_NAME, DEFAULT_RESOURCE,
         * DURATION and ENCODED_FRAME_RATE above, so either name sets the same map entry. Changing
         * one value without the other splits them.
         */
        val METADATA_ASSET_NAME = "Conviva.assetName"

        val METADATA_DEFAULT_RESOURCE = "Conviva.defaultResource"

        val METADATA_DURATION = "Conviva.duration"

        val METADATA_ENCODED_FRAMERATE = "Conviva.encodedFrameRate"

        /**
         * Ad keys use the "c3.ad." namespace instead of "Conviva.".
         */
        val AD_TECHNOLOGY = "c3.ad.technology"

        val AD_ID = "c3.ad.id"

        val AD_SYSTEM = "c3.ad.system"

        val AD_POSITION = "c3.ad.position"

        val AD_IS_SLATE = "c3.ad.isSlate"

        val AD_MEDIA_FILE_API_FRAMEWORK = "c3.ad.mediaFileApiFramework"

        val AD_STITCHER = "c3.ad.adStitcher"

        val AD_CREATIVE_ID = "c3.ad.creativeId"

        val FIRST_AD_ID = "c3.ad.firstAdId"

        val FIRST_AD_SYSTEM = "c3.ad.firstAdSystem"

        val FIRST_AD_CREATIVE_ID = "c3.ad.firstCreativeId"

        val AD_MANAGER_NAME = "c3.ad.adManagerName"

        val AD_MANAGER_VERSION = "c3.ad.adManagerVersion"

        val AD_CATEGORY = "c3.ad.category"

        val AD_CLASSIFICATION = "c3.ad.classification"

        val AD_DAY_PART = "c3.ad.dayPart"

        val AD_SESSION_START_EVENT = "c3.ad.sessionStartEvent"

        val AD_UNIT_NAME = "c3.ad.unitName"

        /**
         * The last three keys have no prefix and mix case: "serialnumber" and "initialconnection"
         * are all lower case, while "contentAssetName" is camel case. Lookups must match the exact
         * spelling.
         */
        val SERIAL_NUMBER = "serialnumber"

        val CONTENT_ASSET_NAME = "contentAssetName"
        val INITIAL_CONNECTION_TYPE = "initialconnection"
    }
}
