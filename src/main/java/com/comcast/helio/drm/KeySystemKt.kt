/*
 * Maps a KeySystem value to ExoPlayer's DRM scheme UUID for Widevine or PlayReady.
 */
@file:JvmName("KeySystemKt")

package com.comcast.helio.drm

import com.google.android.exoplayer2.C
import java.util.UUID

val KeySystem.uuid: UUID
  get() {
    return when (this) {
      KeySystem.Widevine -> C.WIDEVINE_UUID
      KeySystem.PlayReady -> C.PLAYREADY_UUID
    }
  }
