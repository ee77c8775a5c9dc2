/*
 * Defines a fixed set of short string error codes as public constants on a class that only ever
 * has its one INSTANCE. Nothing is computed here: callers read the fields directly. Each field is
 * a static final String set from a literal, so Java inlines the value into compiled callers, and
 * changing a value means rebuilding those callers. Every value is distinct, so a code string maps
 * back to exactly one constant.
 */
package com.sky.core.player.sdk.common;

import org.jetbrains.annotations.NotNull;

public final class CommonErrorCodeMapping {

    /**
     * The sole instance, since the constructor below is private; the constants are static, so
     * reading them never needs it.
     */
    @NotNull
    public static final CommonErrorCodeMapping INSTANCE = new CommonErrorCodeMapping();

    /**
     * Every value here is three to five uppercase letters; keep any new code distinct from all
     * existing values, or two constant names would report as the same code.
     */
    @NotNull
    public static final String TEST_ERROR_CODE = "TEST";
    @NotNull
    public static final String OVP_ERROR_CODE = "OEC";
    @NotNull
    public static final String HEARTBEAT_ERROR_CODE = "HEC";
    @NotNull
    public static final String BOOKMARKING_CODE = "BMC";
    @NotNull
    public static final String UNKNOWN_PLAYER_ERROR_CODE = "UPE";
    @NotNull
    public static final String PLAYBACK_EVENT_BOUNDARY_ERROR_CODE = "PEB";
    @NotNull
    public static final String EXTERNAL_DISPLAY_DETECTED_CODE = "EDD";
    @NotNull
    public static final String MEDIA_DRM_EXCEPTION_CODE = "AMD";
    @NotNull
    public static final String MEDIA_CRYPTO_EXCEPTION_CODE = "AMCR";
    @NotNull
    public static final String MEDIA_CODEC_CODE = "AMCO";
    @NotNull
    public static final String DRM_ACTIVATION_CODE = "DAC";
    @NotNull
    public static final String EXOPLAYER_BEHIND_LIVE_WINDOW_EXCEPTION = "EBLW";
    @NotNull
    public static final String EXOPLAYER_TIMEOUT_EXCEPTION_CODE = "ETE";
    @NotNull
    public static final String EXOPLAYER_SUBTITLE_DECODER_EXCEPTION_CODE = "ESDE";
    @NotNull
    public static final String EXOPLAYER_MEDIA_CODEC_DECODER_EXCEPTION_CODE = "EMCD";
    @NotNull
    public static final String EXOPLAYER_DECODER_INITIALIZATION_CODE = "EDI";
    @NotNull
    public static final String EXOPLAYER_PARSER_EXCEPTION_CODE = "EPEC";
    @NotNull
    public static final String EXOPLAYER_HTTP_DATA_SOURCE_CODE = "EHDS";
    @NotNull
    public static final String EXOPLAYER_DRM_SESSION_CODE = "EDS";
    @NotNull
    public static final String EXOPLAYER_MEDIA_CODEC_VIDEO_DECODER_EXCEPTION_CODE = "EMCVD";
    @NotNull
    public static final String LIVE_PREROLL_STALLED_CODE = "LPS";
    /**
     * Codes named after Java exception and error types; which thrown type maps to which code is
     * decided wherever these are read, not here.
     */
    @NotNull
    public static final String ARRAY_INDEX_OUT_OF_BOUNDS_EXCEPTION_CODE = "JAOB";
    @NotNull
    public static final String NULL_POINTER_EXCEPTION_CODE = "JNP";
    @NotNull
    public static final String ILLEGAL_ARGUMENT_EXCEPTION_CODE = "JIAR";
    @NotNull
    public static final String EOF_EXCEPTION_CODE = "JEOF";
    @NotNull
    public static final String ILLEGAL_ACCESS_ERROR_CODE = "JIAC";
    @NotNull
    public static final String ILLEGAL_STATE_EXCEPTION_CODE = "JIS";
    @NotNull
    public static final String NOT_PROVISIONED_EXCEPTION_CODE = "ANP";
    @NotNull
    public static final String XML_PULL_PARSER_EXCEPTION_CODE = "XPP";
    @NotNull
    public static final String EXOPLAYER_EGL_SURFACE_TEXTURE_GL_EXCEPTION_CODE = "EESTG";
    /**
     * MAIN_CONTENT_STALLED_CODE and AD_STALLED_CODE hold separate values, so a stall in main
     * content and a stall in an ad report differently.
     */
    @NotNull
    public static final String MAIN_CONTENT_STALLED_CODE = "MCS";
    @NotNull
    public static final String AD_STALLED_CODE = "ASC";
    @NotNull
    public static final String EXOPLAYER_INVALID_RESPONSE_CODE = "EIRC";
    @NotNull
    public static final String EXOPLAYER_UNEXPECTED_LOADER_EXCEPTION_CODE = "EULE";
    @NotNull
    public static final String EXOPLAYER_DASH_MANIFEST_STALE_EXCEPTION_CODE = "EDMS";
    @NotNull
    public static final String ANDROID_RESOURCE_BUSY_CODE = "ARB";
    @NotNull
    public static final String NO_CONNECTION_CODE = "NCC";
    @NotNull
    public static final String CDN_SWITCHING_CODE = "CDNS";
    @NotNull
    public static final String INVALID_AD_CODE = "IAD";
    @NotNull
    public static final String BUFFERING_LIMIT_CODE = "BLC";
    @NotNull
    public static final String AUDIO_SINK_INITIALIZATION_EXCEPTION_CODE = "ASI";
    @NotNull
    public static final String EXOPLAYER_AUDIO_SINK_WRITE_EXCEPTION_CODE = "EASW";
    @NotNull
    public static final String INTERNAL_PLAYER_ERROR_CODE = "IPE";

    /**
     * Private, so INSTANCE stays the only instance of this class.
     */
    private CommonErrorCodeMapping() {
    }
}
