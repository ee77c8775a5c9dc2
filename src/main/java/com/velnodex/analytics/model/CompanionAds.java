/*
 * Groups an advert's companion creatives with the required attribute as given, and turns a missing
 * list into an empty one.
 */
package com.velnodex.analytics.model;

import java.util.Collections;
import java.util.List;

public class CompanionAds
{
    private final String required;
    private final List<CompanionAd> creatives;

    /**
     * Used by Advert when no companions were parsed.
     */
    CompanionAds()
    {
        this.required = null;
        this.creatives = Collections.emptyList();
    }

    public CompanionAds(String required, List<CompanionAd> creatives)
    {
        this.required = required;
        // The unmodifiable wrapper is a view, so later changes to the caller's list still show
        // through.
        this.creatives = creatives == null ? Collections.<CompanionAd>emptyList() : Collections.unmodifiableList(creatives);
    }

    @Override
    public String toString()
    {
        StringBuilder summary = new StringBuilder();
        // Prints nothing without creatives. Otherwise an unset required value prints as "null".
        if (!creatives.isEmpty())
        {
            summary.append("\n*Companion Ads, required:");
            summary.append(this.required);

            summary.append("\n");
            summary.append("**Companion Creatives:");
            for (CompanionAd ca : creatives)
                summary.append(ca.toString());
        }

        return summary.toString();
    }

    List<CompanionAd> getCreatives()
    {
        return Collections.unmodifiableList(creatives);
    }
}
