/*
 * Collects fixed string keys for offline download metadata, covering DRM type, security level,
 * stream and license URLs, progress percentage and stream keys, behind one shared instance.
 */
package com.sky.core.player.sdk.downloads;

import org.jetbrains.annotations.NotNull;

public final class OfflineKeys {
    @NotNull
    public static final String keyDrmType = "drm-type";

    @NotNull
    public static final String keyDrmSecurityLevelType = "drm-security-level-type";

    @NotNull
    public static final String keyStreamUrl = "streamUrl";

    @NotNull
    public static final String keyDrmLicenseUrl = "key-drm-license-url";

    @NotNull
    public static final String keyProgressPercentage = "progressPercentage";

    @NotNull
    public static final String keyStreamKeys = "stream-keys";

    @NotNull
    public static final OfflineKeys INSTANCE = new OfflineKeys();
}
