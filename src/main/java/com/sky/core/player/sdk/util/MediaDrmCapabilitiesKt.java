package com.sky.core.player.sdk.util;

import org.jetbrains.annotations.NotNull;

/**
 * Property names and values used when querying media DRM capabilities.
 */
public final class MediaDrmCapabilitiesKt {
   /**
    * Exact, case-sensitive strings. A change in spelling names a different property or value.
    */
   @NotNull
   public static final String CV_HDCP_DISCONNECTED = "Disconnected";
   @NotNull
   public static final String MAX_HDCP_LEVEL_PROPERTY = "maxHdcpLevel";
   @NotNull
   public static final String SECURITY_LEVEL_PROPERTY = "securityLevel";
   @NotNull
   public static final String HDCP_LEVEL_PROPERTY = "hdcpLevel";
}
