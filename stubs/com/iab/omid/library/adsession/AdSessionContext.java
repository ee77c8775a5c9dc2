// Stand-in for the IAB Open Measurement SDK (ad viewability measurement vendor SDK, not served): the context of a native ad session: partner, service script and verification scripts.
package com.iab.omid.library.adsession;

import java.util.ArrayList;
import java.util.List;

public final class AdSessionContext {
    private final Partner partner;
    private final String omidJsScriptContent;
    private final List<VerificationScriptResource> verificationScriptResources;
    private final String contentUrl;
    private final String customReferenceData;

    private AdSessionContext(Partner partner, String omidJsScriptContent, List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        this.partner = partner;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = new ArrayList<>(resources);
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent, List<VerificationScriptResource> verificationScriptResources, String contentUrl, String customReferenceData) {
        if (partner == null) throw new IllegalArgumentException("Partner is null");
        if (omidJsScriptContent == null) throw new IllegalArgumentException("OM SDK JS script content is null");
        if (verificationScriptResources == null) throw new IllegalArgumentException("VerificationScriptResources is null");
        return new AdSessionContext(partner, omidJsScriptContent, verificationScriptResources, contentUrl, customReferenceData);
    }

}
