/*
 * Collects string constants that name VAST XML elements and attributes, such as Extensions,
 * CreativeParameters and AdVerifications, on a single shared instance.
 */
package com.sky.core.player.sdk.addon.velnodex;

import org.jetbrains.annotations.NotNull;

public final class VastAttributes {
    @NotNull
    public static final String AD_VERIFICATIONS = "AdVerifications";
    @NotNull
    public static final String ATTR_NAME = "name";
    @NotNull
    public static final String ATTR_TYPE = "type";
    @NotNull
    public static final String FREEWHEEL = "FreeWheel";
    /**
     * Created once in the static initializer. The class declares no constructor, so the implicit
     * public one still allows other instances to be made.
     */
    @NotNull
    public static final VastAttributes INSTANCE;
    @NotNull
    public static final String JAVASCRIPT_RESOURCE = "JavaScriptResource";
    @NotNull
    public static final String TAG_CREATIVE_PARAMETER = "CreativeParameter";
    @NotNull
    public static final String TAG_CREATIVE_PARAMETERS = "CreativeParameters";
    /**
     * Singular and plural pairs such as TAG_EXTENSION and TAG_EXTENSIONS name a VAST child element
     * and its container element.
     */
    @NotNull
    public static final String TAG_EXTENSION = "Extension";
    @NotNull
    public static final String TAG_EXTENSIONS = "Extensions";
    @NotNull
    public static final String VENDOR = "vendor";
    @NotNull
    public static final String VERIFICATION = "Verification";
    @NotNull
    public static final String VERIFICATION_PARAMETERS = "VerificationParameters";

    static {
        VastAttributes vastAttributes = new VastAttributes();
        INSTANCE = vastAttributes;
    }
}
