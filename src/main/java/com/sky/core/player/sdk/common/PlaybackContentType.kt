/*
 * Distinguishes main content from adverts in what is being played.
 */
package com.sky.core.player.sdk.common

enum class PlaybackContentType {
    MainContent,
    Advert
}
