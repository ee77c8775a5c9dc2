/*
 * Sealed base type whose subclasses carry a nullable, overridable playback type.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.model.PlaybackType

sealed class SessionItemWrapper(open val playbackType: PlaybackType?)
