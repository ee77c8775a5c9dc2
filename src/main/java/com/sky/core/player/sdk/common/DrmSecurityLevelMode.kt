package com.sky.core.player.sdk.common

/** How a download or a session picks its DRM security level; the callers name only the allow-list mode. */
enum class DrmSecurityLevelMode {
    INTERNAL_ALLOWLIST
}
