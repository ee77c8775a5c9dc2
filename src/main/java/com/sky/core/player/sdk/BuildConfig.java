package com.sky.core.player.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.sky.core.player.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "helioPlayer";
  public static final String advertStrategy = "SSAI";
  public static final Boolean VERBOSE_LOGS = false;
  public static final String preferredMediaType = "application/dash+xml";
  public static final Boolean timelineEnabled = VERBOSE_LOGS;
  public static final String drm = "Widevine";
  public static final String playerVersionString = "2.17.0";
  public static final long VERSION_CODE = 1L;
  public static final String VERSION_NAME = "4.2.0.0-eu";
}
