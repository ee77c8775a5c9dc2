/*
 * Constants for hardware checks: minimum memory class and processor count, and the 3840×2160 UHD
 * resolution.
 */
package com.sky.core.player.sdk.util;

public final class HardwareCapabilitiesImplKt {
   public static final int MIN_MEMORY_CLASS = 128;
   public static final int MIN_PROCESSORS = 4;
   public static final int PHYSICAL_WIDTH_UHD = 3840;
   public static final int PHYSICAL_HEIGHT_UHD = 2160;
}
