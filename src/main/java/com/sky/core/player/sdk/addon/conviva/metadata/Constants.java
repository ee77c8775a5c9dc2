/*
 * Holds string constants for the Conviva metadata. Some are names of fields, some are fixed values
 * such as ad positions, stitchers and technologies, and some are placeholders like NA and UNKNOWN.
 * Several constant names do not match their string values, so a maintainer must look at the value,
 * not the name.
 */
package com.sky.core.player.sdk.addon.conviva.metadata;

import org.jetbrains.annotations.NotNull;

public final class Constants {
    /**
     * Strings beginning with "c3.ad." follow a dotted scheme, while most other ad strings are flat
     * words in mixed case.
     */
    @NotNull
    public static final String AD_ADVERTISER = "c3.ad.advertiser";
    @NotNull
    public static final String AD_ADVERTISER_CATEGORY = "c3.ad.advertiserCategory";
    @NotNull
    public static final String AD_ADVERTISER_ID = "c3.ad.advertiserId";
    @NotNull
    public static final String AD_ADVERTISER_NAME = "c3.ad.advertiserName";
    @NotNull
    public static final String AD_AM_ABTESTID = "am_abtestid";
    @NotNull
    public static final String AD_AM_ABVRTD = "am_abvrtd";
    @NotNull
    public static final String AD_BOOTSTRAP_URL = "bootstrapurl";
    @NotNull
    public static final String AD_BREAK_ID = "c3.ad.breakId";
    /**
     * The value is "mrmCampaignID", not "campaignId", so a search for the text must use the value.
     */
    @NotNull
    public static final String AD_CAMPAIGN_ID = "mrmCampaignID";
    @NotNull
    public static final String AD_CAMPAIGN_NAME = "c3.ad.campaignName";
    @NotNull
    public static final String AD_CA_ID = "caid";
    @NotNull
    public static final String AD_CREATIVE_DURATION = "creativeDuration";
    @NotNull
    public static final String AD_CREATIVE_ID = "c3.ad.creativeId";
    @NotNull
    public static final String AD_CREATIVE_NAME = "c3.ad.creativeName";
    @NotNull
    public static final String AD_CSID = "csid";
    @NotNull
    public static final String AD_DEAL_ID = "dealid";
    @NotNull
    public static final String AD_DEAL_TYPE = "dealtype";
    @NotNull
    public static final String AD_MARKET_UNIFIED_AD_ID = "MarketUnifiedAdId";
    @NotNull
    public static final String AD_MRM_PLACEMENT_ID = "mrmPlacementID";
    @NotNull
    public static final String AD_MRM_RESELLER_ID = "mrmResellerID";
    @NotNull
    public static final String AD_MRM_SITESECTION_ID = "mrmSiteSectionID";
    @NotNull
    public static final String AD_PLACEMENT_NAME = "placementName";
    /**
     * These three are fixed position labels, written with a capital letter and a hyphen as shown.
     */
    @NotNull
    public static final String AD_POSITION_MIDROLL = "Mid-roll";
    @NotNull
    public static final String AD_POSITION_POSTROLL = "Post-roll";
    @NotNull
    public static final String AD_POSITION_PREROLL = "Pre-roll";
    @NotNull
    public static final String AD_RENDITION_ID = "renditionID";
    @NotNull
    public static final String AD_RESELLER_NAME = "resellerName";
    @NotNull
    public static final String AD_SEQUENCE = "c3.ad.sequence";
    @NotNull
    public static final String AD_SITESECTION = "siteSection";
    @NotNull
    public static final String AD_SITESECTION_TAG = "siteSectionTag";
    @NotNull
    public static final String AD_SLATE = "Slate";
    @NotNull
    public static final String AD_SOURCE_URL = "sourceurl";
    /**
     * Upper-case values for the stitcher and technology names. Any comparison against them must
     * match that case.
     */
    @NotNull
    public static final String AD_STITCHER_MEDIATAILOR = "MEDIATAILOR";
    @NotNull
    public static final String AD_STITCHER_VELNODEX = "VELNODEX";
    @NotNull
    public static final String AD_TECHNOLOGY_CSAI = "CSAI";
    @NotNull
    public static final String AD_TECHNOLOGY_SSAI = "SSAI";
    @NotNull
    public static final String AD_THIRD_PARTY_TAG_PROVIDER = "thirdPartyTagProvider";
    @NotNull
    public static final String AD_TYPE = "c3.ad.type";
    @NotNull
    public static final String AD_VCID2 = "vcid2";
    @NotNull
    public static final String AD_VIDEO_FORMAT = "videoformat";
    @NotNull
    public static final String API_FRAMEWORK = "apiFramework";
    @NotNull
    public static final String APP_CPU_LOAD = "appCpuLoad";
    @NotNull
    public static final String APP_VERSION = "appversion";
    @NotNull
    public static final String BRIGHTLINE_API_FRAMEWORK = "brightline";
    /**
     * The name and the value differ: the constant is BUFFER_HEALTH but it holds
     * "bufferedDuration". MEMORY_LOAD holding "averageUsedMemory" is another such case.
     */
    @NotNull
    public static final String BUFFER_HEALTH = "bufferedDuration";
    @NotNull
    public static final String CONTENT_NAME = "contentname";
    @NotNull
    public static final String COPPA_APPLIES = "coppaApplies";
    /**
     * A single instance of a class that holds only static constants.
     */
    @NotNull
    public static final Constants INSTANCE = new Constants();
    @NotNull
    public static final String ESTIMATED_BANDWIDTH = "estimatedBandwidth";
    @NotNull
    public static final String FREEWHEEL_PLAYER_PROFILE = "fwplayerprofile";
    @NotNull
    public static final String MEMORY_LOAD = "averageUsedMemory";
    /**
     * The short placeholder "NA", separate from the longer "UNKNOWN" below.
     */
    @NotNull
    public static final String NOT_APPLICABLE = "NA";
    @NotNull
    public static final String OUT_OF_HOME = "outofhome";
    /**
     * Held as the string "true", not as a boolean, so it is passed and compared as text.
     */
    @NotNull
    public static final String OUT_OF_HOME_VALUE = "true";
    @NotNull
    public static final String PLAYBACK_POSITION = "playbackPosition";
    @NotNull
    public static final String SYSTEM_CPU_LOAD = "systemCpuLoad";
    @NotNull
    public static final String UNKNOWN = "UNKNOWN";
}
