package com.velnodex.android.hls.analytic.advert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents CompanionAds element in VAST xml response.
 */
public final class CompanionAds {

    // Indicates to the video player whether it must render all companion banners or just one
    public final String mRequired;
    // Companion creatives of this element
    public final List<CompanionCreative> mCompanions;

    // Setup and initialise an empty CompanionAds object if none present in the VAST linear ad
    public CompanionAds() {
        super();

        mRequired = null;
        // An empty, immutable list makes toString return an empty string. mRequired stays null.
        mCompanions = Collections.emptyList();
    }

    /**
     * CompanionAds object defined by a CompanionAds. Supplemental creative content to be shown
     * alongside the video content, represented by the AdBreak
     *
     * @param required   Indicates to the video player whether it must render all companion banners or just one
     * @param companions the companion creatives, or null for none
     */
    public CompanionAds(final String required, final ArrayList<CompanionCreative> companions) {
        super();

        mRequired = required;
        // unmodifiableList wraps the list without copying it. This object cannot change the list,
        // but later changes by the caller show through. Null becomes an immutable empty list, so
        // mCompanions is never null.
        mCompanions = (companions == null) ? Collections.<CompanionCreative>emptyList() : Collections.unmodifiableList(companions);
    }

    /**
     * @return String representation of Companion object
     */
    @Override
    public final String toString() {

        StringBuilder output = new StringBuilder();
        int tabs = 1;

        // valid adBreak
        if (!mCompanions.isEmpty()) {
            output.append("\n");
            for (int i = 1; i <= tabs; i++) {
                output.append("*");
            }
            output.append("Companion Ads, required:");
            output.append(mRequired);
            output.append("\n");
            for (int i = 1; i <= tabs + 1; i++) {
                output.append("*");
            }
            output.append("Companion Creatives:");
            // Each creative supplies its own leading line break and indentation.
            for (CompanionCreative c : mCompanions) {
                output.append(c.toString());
            }
        }

        return output.toString();
    }
}
