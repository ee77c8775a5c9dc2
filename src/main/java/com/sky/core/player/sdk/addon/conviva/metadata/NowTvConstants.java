/*
 * Holds extra Conviva metadata strings for a second set of fields. Some are field names, such as
 * channel, season, episode and device, and some are fixed values such as OTT, STB and VOD. They
 * are used in the same way as the shared Constants class.
 */
package com.sky.core.player.sdk.addon.conviva.metadata;

import org.jetbrains.annotations.NotNull;

public final class NowTvConstants {
    @NotNull
    public static final String ADSMART = "adsmart";
    /**
     * The value is "vcid", which differs from Constants.AD_VCID2 ("vcid2"), so the two must not be
     * swapped.
     */
    @NotNull
    public static final String AD_VCID = "vcid";
    @NotNull
    public static final String ASSET_ENCODING_INFO = "assetEncInfo";
    @NotNull
    public static final String CHANNEL_NAME = "channelname";
    @NotNull
    public static final String CONTENT_TYPE = "contenttype";
    @NotNull
    public static final String DEVICE_ID = "deviceid";
    @NotNull
    public static final String EPISODE = "episode";
    @NotNull
    public static final String EVENT_ID = "eventid";
    @NotNull
    public static final NowTvConstants INSTANCE = new NowTvConstants();
    /**
     * OTT, STB and VOD are upper-case fixed values, unlike the lower-case names around them.
     */
    @NotNull
    public static final String OTT = "OTT";
    @NotNull
    public static final String SEASON = "season";
    @NotNull
    public static final String SOURCE = "source";
    @NotNull
    public static final String STB = "STB";
    @NotNull
    public static final String VOD = "VOD";
}
