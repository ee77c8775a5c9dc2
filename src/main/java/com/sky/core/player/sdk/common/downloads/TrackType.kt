/*
 * The kinds of track a download stream carries: video, audio, subtitle and image.
 */
package com.sky.core.player.sdk.common.downloads

enum class TrackType {
    VIDEO,
    AUDIO,
    SUBTITLE,
    IMAGE,
}
