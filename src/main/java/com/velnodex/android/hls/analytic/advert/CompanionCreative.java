package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;

import com.velnodex.android.xml.XmlNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Creative for CompanionAds. Supplemental content to a linear Creative.
 */
public final class CompanionCreative extends Creative {

    public final String mAltText;
    public final String mIdentifier;
    // API Framework is so the client knows which API framework the companion creative supports.
    public final String mApiFramework;
    public final int mWidth;
    public final int mHeight;
    public final int mExpandedWidth;
    public final int mExpandedHeight;
    public final int mAssetWidth;
    public final int mAssetHeight;
    // List of tracking report.
    public final Map<String, TrackingReport> mTrackingMap;
    // List resource for the ad, which could be Static, iframe or html content such as javascript
    public final Map<Resource.ResourceType, Resource> mResources;

    /**
     * The CompanionCreative with the properties as defined in the VAST linear ad.
     *
     * @param adId           The ad id
     * @param identifier     Identifier of the companion element
     * @param adSystem       Ad system or publisher of the Advertisement
     * @param sequence       Sequence of the creative
     * @param creativeId     The creative id for the ad
     * @param altText        Alternative text that the video player should display if the companion content is unavailable.
     * @param clickThrough   Click-through and click tracking of the creative
     * @param trackerMap     Map of tracking event (start, complete etc.) representing key to TrackingReport representing a list of assets that must all be triggered for that event
     * @param resourceMap    Map of resources of the creative by resource type
     * @param width          Width
     * @param height         Height
     * @param expandedWidth  Expanded width
     * @param expandedHeight Expanded height
     * @param assetWidth     Asset width
     * @param assetHeight    Asset height
     * @param apiFramework   API framework supported by the creative
     * @param parent         xml DOM node representing parent Creative element
     */
    public CompanionCreative(final String adId,
                      final String identifier,
                      final String adSystem, final int sequence,
                      final String creativeId,
                      final String altText,
                      final VideoClicks clickThrough,
                      final HashMap<String, TrackingReport> trackerMap,
                      final HashMap<Resource.ResourceType, Resource> resourceMap,
                      final int width, final int height, final int expandedWidth, final int expandedHeight, final int assetWidth, final int assetHeight,
                      final String apiFramework,
                      final XmlNode parent) {
        super(adId, adSystem, sequence,
                creativeId, clickThrough, parent);

        mIdentifier = identifier;
        mAltText = altText;

        mApiFramework = apiFramework;

        mWidth = width;
        mHeight = height;
        mExpandedWidth = expandedWidth;
        mExpandedHeight = expandedHeight;
        mAssetWidth = assetWidth;
        mAssetHeight = assetHeight;
        // Initialise the properties with either supplied parameters or empty.
        mTrackingMap = (trackerMap == null) ? Collections.<String, TrackingReport>emptyMap() : trackerMap;
        // Both maps are kept as passed, neither copied nor wrapped, so the caller's later changes
        // appear here. Null becomes an immutable empty map, so neither field is ever null.
        mResources = (resourceMap == null) ? Collections.<Resource.ResourceType, Resource>emptyMap() : resourceMap;
    }

    /**
     * @return String representation of CompanionCreative object
     */
    @Override
    public final String toString() {

        final int indent = 1;
        final StringBuilder output = new StringBuilder();

        output.append("\n");
        for (int i = 1; i <= indent; i++) {
            output.append("*");
        }
        output.append("Companion creative - (w:");
        // Null identifier or alt text is appended as "null". Dimensions print as plain ints.
        output.append(mWidth);
        output.append(",h:");
        output.append(mHeight);
        output.append(",xw:");
        output.append(mExpandedWidth);
        output.append(",xh:");
        output.append(mExpandedHeight);
        output.append(",aw:");
        output.append(mAssetWidth);
        output.append(",ah:");
        output.append(mAssetHeight);
        output.append(",identifier:");
        output.append(mIdentifier);
        output.append(",altText:");
        output.append(mAltText);
        // TextUtils.isEmpty treats null and "" alike. Either one prints a single space instead of
        // the APIFramework line.
        output.append((TextUtils.isEmpty(mApiFramework)) ? " " : "\n - APIFramework:" + mApiFramework);

        // HashMap iteration order is unspecified, so resource lines may appear in any order.
        final Iterator<Entry<Resource.ResourceType, Resource>> itRes = mResources.entrySet().iterator();
        while (itRes.hasNext()) {
            final Entry<Resource.ResourceType, Resource> entry = itRes.next();
            // The key decides the cast. A STATIC entry must hold a StaticResource and an HTML
            // entry an HtmlResource, or ClassCastException is thrown. Other resource types print
            // nothing.
            if (entry.getKey() == Resource.ResourceType.STATIC) {
                final StaticResource res = (StaticResource) entry.getValue();
                output.append("\n - Static Resource, MIME type:");
                output.append(res.mCreativeType);
                output.append(", Url:");
                output.append(entry.getValue().getUrl());
            } else if (entry.getKey() == Resource.ResourceType.HTML) {
                final HtmlResource res = (HtmlResource) entry.getValue();
                output.append("\n - HTML Resource ");
                // Only the encoding flag is printed, never the HTML content itself.
                output.append((res.mEncoded) ? "(encoded data)" : "(unencoded)");
            } else if (entry.getKey() == Resource.ResourceType.IFRAME) {
                output.append("\n - IFrame Resource, Url: ");
                output.append(entry.getValue().getUrl());
            }
        }

        // Tracking events
        if (mTrackingMap.size() > 0) {
            output.append("\n");
            // indent + 1 is 2. That gives two spaces before the header, then "  " twice, four
            // spaces, before each URL.
            for (int i = 1; i <= indent + 1; i++) {
                output.append(" ");
            }
            output.append("**Tracking events - ");
            for (Entry<String, TrackingReport> entry : mTrackingMap.entrySet()) {
                // An event whose report has no URLs adds no line at all.
                for (String s : entry.getValue().getTrackingUrls()) {
                    output.append("\n");
                    for (int i = 1; i <= indent + 1; i++) {
                        output.append("  ");
                    }
                    output.append("(");
                    output.append(entry.getKey());
                    output.append(") Url:");
                    output.append(s);
                }
            }
        }

        // Creative's own text always comes last, after the resources and tracking events.
        output.append(super.toString());

        return output.toString();
    }

}
