package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.playback.ContentType

/**
 * onSuccess receives the started session's wrapper, and onError receives the failure cause.
 */
class SessionWrapperObserver (private val playbackType: ContentType, val onSuccess: ((session : SessionWrapper) -> Unit), val onError: ((Throwable)-> Unit))
