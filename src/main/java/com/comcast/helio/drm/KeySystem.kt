package com.comcast.helio.drm

/** The DRM key systems that Helio plays: each has its scheme UUID (KeySystemKt). */
enum class KeySystem {
    Widevine,
    PlayReady
}
